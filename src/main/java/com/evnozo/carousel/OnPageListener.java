/*
 * Receives the page PagedGrid scrolls to after moving rows.
 */
package com.evnozo.carousel;

public interface OnPageListener {
    public abstract void onPageChanged(int page);
}
