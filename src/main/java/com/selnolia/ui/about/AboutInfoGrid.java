package com.selnolia.ui.about;

import com.evnozo.carousel.VerticalGrid;

/**
 * Vertical grid of the about scene's info rows.
 */
class AboutInfoGrid extends VerticalGrid {

	AboutInfoGrid(AboutPage page) {
	}

}
