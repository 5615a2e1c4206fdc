/*
 * Gives focus feedback for the search button. On enter it swaps the icon, shows the search box
 * growing from zero width and shifts the main layer 20 units left of 805; on exit it reverses
 * these steps.
 */
package com.selnolia.ui.home.carousel;

import com.evnozo.Actor;
import com.evnozo.ActorStateListener;
import com.evnozo.carousel.ExpandBase;
import com.selnolia.ui.R;

class SearchFocusListener implements ActorStateListener {
	final LauncherView launcher;
	private final ExpandBase searchBox;
	
	SearchFocusListener(LauncherView launcher, ExpandBase searchBox) {
		this.launcher = launcher;
		this.searchBox = searchBox;
	}
	
	@Override
	public boolean onEnter(Actor actor) {
		// Setting the x scale to 0 first makes animateScale widen the box from nothing.
		searchBox.setScale(0, 1.0f, 1.0f);
		searchBox.animateScale(1.0f, 1.0f, 1.0f);
		launcher.searchButton.setImageResource(R.drawable.search_fouce);
		searchBox.setVisible(true);
		launcher.mainLayer.startPositionAnimation(805 - 20, 420f, 0,
				2, 0.8f, true, true);
		return false;
	}
	
	@Override
	public boolean onExit(Actor actor) {
		launcher.searchButton.setImageResource(R.drawable.search);
		searchBox.setVisible(false);
		launcher.mainLayer.startPositionAnimation(805, 420f, 0,
				2, 0.8f, true, true);
		return false;
	}
};
