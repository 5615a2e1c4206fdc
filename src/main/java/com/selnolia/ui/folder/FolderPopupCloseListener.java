package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

/**
 * Update listener on FolderPopup's back button that calls dismiss, which starts the popup's exit
 * animation.
 */
class FolderPopupCloseListener implements ActorUpdateListener
{	
	final FolderPopup owner;
	
	FolderPopupCloseListener(FolderPopup owner){
		this.owner=owner;
	}
	
	@Override
	public void onUpdate(Actor sender)
	{
		owner.dismiss();
	}
}
