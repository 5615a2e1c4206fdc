/*
 * Sends an item's update event to FolderAdapter.onItemEvent, which opens a nested folder or runs
 * the item.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class AdapterSelectListener implements ActorUpdateListener
{	
	final FolderAdapter owner;

	AdapterSelectListener(FolderAdapter owner)
	{
		this.owner=owner;
	}

	@Override
	public void onUpdate(Actor sender) {
		owner.onItemEvent(sender);
	}
}
