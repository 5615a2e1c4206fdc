package com.evnozo.carousel;

/**
 * Focus listener.
 */
public interface PositionChangedListener {
	
	/** Selection has been changed. */
	void onPositionChanged(int position);
}
