/*
 * Carousel type for settings choices; all of its behavior comes from InfiniteCarousel.
 */
package com.selnolia.ui.settings;

import com.evnozo.Container;
import com.evnozo.carousel.InfiniteCarousel;

/**
 * (设置用的滚动选择条) <p/>
 */


public class SettingsRow extends InfiniteCarousel {

	public SettingsRow(SettingsPage page,Container container) {
	}

}
