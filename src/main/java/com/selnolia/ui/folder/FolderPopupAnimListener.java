package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

/**
 * Lifecycle listener for FolderPopup's exit animation. When the animation ends, it removes the
 * popup's scene, requests a redraw and detaches itself so the popup can be shown and dismissed
 * again.
 */
class FolderPopupAnimListener implements AnimationListener
{	
	final FolderPopup owner;
	
	FolderPopupAnimListener(FolderPopup owner){
		this.owner=owner;
	}
	
	@Override
	public void onAnimationStart(Actor sender)
	{
	
	}

	@Override
	public void onAnimationEnd(Actor sender)
	{
		Engine.getInstance().removeScene(owner);
		Engine.getInstance().requestRender();
		owner.setLifecycleListener(null);
	}

	@Override
	public void onAnimationRepeat(Actor sender)
	{
	
	}
}
