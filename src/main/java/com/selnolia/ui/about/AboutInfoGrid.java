package com.selnolia.ui.about;

import com.evnozo.carousel.VerticalGrid;

/**
 * Vertical grid of the about scene's info rows. It holds the page whose rows it shows.
 */
class AboutInfoGrid extends VerticalGrid {

	final AboutPage page;

	AboutInfoGrid(AboutPage page) {
		this.page = page;
	}

}
