package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;

/**
 * Keeps owner.fallbackItem pointing at the item entered most recently. Both callbacks return false.
 */
class FocusTracker implements ActorStateListener
{	
	final FolderGridAdapter owner;

	FocusTracker(FolderGridAdapter owner)
	{
		this.owner=owner;
	}	
	
	@Override
	public boolean onExit(Actor sender)
	{
		return false;
	}
	
	@Override
	public boolean onEnter(Actor sender)
	{
		// This overwrites the stored item on every enter, and no exit ever clears it.
		this.owner.fallbackItem=sender;
		return false;
	}
}
