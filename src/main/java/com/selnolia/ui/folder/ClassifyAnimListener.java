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
	
	/**
	 * A frame is started when the exit animation starts. When it ends, the popup is removed, a
	 * redraw is requested, and this listener is cleared.
	 */
	@Override
	public void onStart(Actor sender)
	{
		Engine.getInstance().beginFrame();
	}

	@Override
	public void onEnd(Actor sender)
	{
		Engine.getInstance().removeActor(owner);
		Engine.getInstance().requestRender();
		owner.setLifecycleListener(null);
	}

	@Override
	public void onCancel(Actor sender)
	{
	}
}
