package com.evnozo.carousel;

/**
 * Focus listener.
 */
public interface IndexChangedListener {
	
	/** Selection has been changed. */
	void onIndexChanged(int index);
}
