package com.selnolia.ui.home.board.about;

import com.evnozo.carousel.VerticalGrid;

/**
 * Vertical grid of the about page's info rows.
 */
class InfoGrid extends VerticalGrid {

	InfoGrid(AboutPage about) {
	}

}
