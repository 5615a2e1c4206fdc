/*
 * State listener that, on enter, opens the card at the carousel's centre index by passing it and
 * the entering actor to LauncherView.openItem. It returns false from both callbacks.
 */
package com.selnolia.ui.home.carousel;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.selnolia.ui.appinfo.MainTitleInfo;

class LauncherClickListener implements ActorStateListener {
	final LauncherView launcher;
	
	LauncherClickListener(LauncherView launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public boolean onEnter(Actor actor) {
		int position = this.launcher.carousel.getCenterItemIndex();
		MainTitleInfo info = this.launcher.cardCarousel.getCard(position);
		launcher.openItem(actor, info);
		return false;
	}
	
	@Override
	public boolean onExit(Actor actor) {
		return false;
	}
	
}
