package com.selnolia.ui.home.board.about;

import com.evnozo.carousel.VerticalGrid;

/**
 * Vertical grid of the about page's info rows. It holds the page whose rows it shows.
 */
class InfoGrid extends VerticalGrid {

	private final AboutPage about;

	InfoGrid(AboutPage about) {
		this.about = about;
	}

}
