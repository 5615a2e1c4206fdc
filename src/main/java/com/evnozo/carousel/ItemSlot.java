/*
 * Holds the owner, offsets and source index of one child; showPage keeps these in child order.
 */
package com.evnozo.carousel;

class ItemSlot {
    final CardCarousel owner;
    private float offsetX;
    private float offsetY;
    private int index;

    public ItemSlot(CardCarousel card, float offsetX, float offsetY, int index) {
        this.owner = card;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.index = index;
    }
}
