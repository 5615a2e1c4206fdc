/*
 * Receives the row offset PagedGrid is centred on after scrolling.
 */
package com.evnozo.carousel;

public interface OnPositionListener {
    public abstract void onPositionChanged(int position);
}
