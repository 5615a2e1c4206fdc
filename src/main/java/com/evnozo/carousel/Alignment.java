/*
 * Three vertical alignment choices: top, center and bottom.
 */
package com.evnozo.carousel;

enum Alignment {
	TOP, CENTER, BOTTOM
}
