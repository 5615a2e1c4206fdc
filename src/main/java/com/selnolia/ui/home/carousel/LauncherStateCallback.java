/*
 * Operations for hiding and showing the home items and for starting or stopping the clock.
 */
package com.selnolia.ui.home.carousel;

public interface LauncherStateCallback {
	public abstract void hideItems();
	
	public abstract void showItems();
	
	public abstract void stopClock();
	
	public abstract void startClock();
}
