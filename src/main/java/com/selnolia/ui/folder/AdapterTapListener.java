/*
 * Filter that passes the tested item to FolderAdapter.onItemEvent and then returns false, so no
 * item passes the filter.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorFilter;

class AdapterTapListener implements ActorFilter
{	
	final FolderAdapter owner;
	AdapterTapListener(FolderAdapter owner)
	{
		this.owner = owner;	
	}
	
	@Override
	public boolean test(Actor sender)
	{
		owner.onItemEvent(sender);
		return false;
	}
}
