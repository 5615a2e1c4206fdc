/*
 * Animation callbacks for a SortMenu's dismissal: input is locked when the animation starts, and
 * at the end the menu scene is removed, input unlocked and this listener detached.
 */
package com.selnolia.ui.appmenu;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class DismissAnimListener implements AnimationListener {
	final SortMenu owner;
	
	DismissAnimListener(SortMenu sortMenu){
		owner = sortMenu;
	}
	
	@Override
	public void onAnimationStart(Actor item) {
		Engine.getInstance().lockInput();
	}

	@Override
	public void onAnimationEnd(Actor item) {
		Engine.getInstance().removeScene(owner);
		Engine.getInstance().unlockInput();
		owner.setLifecycleListener(null);
	}
	
	@Override
	public void onAnimationRepeat(Actor item){
	}
	
}
