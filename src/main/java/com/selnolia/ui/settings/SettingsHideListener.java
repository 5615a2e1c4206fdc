/*
 * Completes the settings page's exit after its hide animation. The scene is removed, this listener
 * is detached so later animations on the page do not remove it again, and exiting is cleared.
 */
package com.selnolia.ui.settings;

import com.evnozo.Actor;
import com.evnozo.Engine;
import com.evnozo.kernel.animation.AnimationListener;

class SettingsHideListener implements AnimationListener {

	final SettingsPage page;

	SettingsHideListener(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void onAnimationStart(Actor reference) {
	}

	@Override
	public void onAnimationEnd(Actor reference) {
		Engine.getInstance().removeScene(page);
		page.setLifecycleListener((AnimationListener) null);
		page.exiting = false;
	}

	@Override
	public void onAnimationRepeat(Actor reference) {
	}

}
