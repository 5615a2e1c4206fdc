/*
 * Holds the owning carousel, x and y offsets and source index that showPage attaches to each item.
 */
package com.evnozo.carousel;

class ItemAnchor {
    final CardCarousel owner;
    private float offsetX;
    private float offsetY;
    private int index;

    public ItemAnchor(CardCarousel card, float offsetX, float offsetY, int index) {
        this.owner = card;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.index = index;
    }
}
