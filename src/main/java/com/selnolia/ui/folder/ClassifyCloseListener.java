/*
 * Update listener on ClassifyPopup's back button that calls dismiss, which starts the popup's exit
 * animation.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.ActorUpdateListener;

class ClassifyCloseListener implements ActorUpdateListener
{	
	final ClassifyPopup owner;
	
	ClassifyCloseListener(ClassifyPopup owner){
		this.owner=owner;
	}
	
	@Override
	public void onUpdate(Actor sender)
	{
		owner.dismiss();
	}
}
