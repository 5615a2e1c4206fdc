/*
 * Lifecycle listener for ClassifyPopup's exit animation. It locks engine input when the animation
 * starts. When it ends, it removes the popup's scene, requests a redraw and detaches itself so a
 * later animation does not repeat the removal.
 */
package com.selnolia.ui.folder;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class ClassifyAnimListener implements AnimationListener
{	
	final ClassifyPopup owner;
	
	ClassifyAnimListener(ClassifyPopup owner){
		this.owner=owner;
	}
	
	@Override
	public void onAnimationStart(Actor sender)
	{
		Engine.getInstance().lockInput();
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
