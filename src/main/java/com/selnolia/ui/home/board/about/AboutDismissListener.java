/*
 * Completes the about page's close animation: when it ends, the page is removed from the engine,
 * this listener is detached, and closing is cleared so closePage can run again.
 */
package com.selnolia.ui.home.board.about;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class AboutDismissListener implements AnimationListener {

	private final AboutPage about;

	AboutDismissListener(AboutPage about) {
		this.about = about;
	}

	@Override
	public void onAnimationStart(Actor actor) {

	}

	@Override
	public void onAnimationEnd(Actor actor) {
		Engine.getInstance().removeScene(about);
		about.setLifecycleListener(null);
		about.closing = false;
	}

	@Override
	public void onAnimationRepeat(Actor actor) {

	}

}
