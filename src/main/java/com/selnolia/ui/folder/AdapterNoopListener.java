/*
 * State listener for folder items whose enter and exit callbacks do nothing and return false. It
 * keeps only a reference to its FolderAdapter.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

class AdapterNoopListener implements ActorStateListener
{	
	final FolderAdapter owner;

	AdapterNoopListener(FolderAdapter owner)
	{
		this.owner=owner;
	}

	@Override
	public boolean onExit(Actor sender) {
		return false;
	}

	@Override
	public boolean onEnter(Actor sender) {
		return false;
	}
}
