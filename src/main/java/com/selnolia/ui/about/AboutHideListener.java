/*
 * Finishes the About page's dismissal once its hide animation ends. The scene is removed from the
 * engine, this listener is detached, and closing is cleared so dismiss can run again.
 */
package com.selnolia.ui.about;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class AboutHideListener implements AnimationListener {

	final AboutPage page;

	AboutHideListener(AboutPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationStart(Actor reference) {
	}

	@Override
	public void onAnimationEnd(Actor reference) {
		Engine.getInstance().removeScene(page);
		page.setLifecycleListener(null);
		page.closing = false;
	}

	@Override
	public void onAnimationRepeat(Actor reference) {
	}

}
