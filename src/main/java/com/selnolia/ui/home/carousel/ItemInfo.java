/*
 * Holds, as each carousel child's secondary data, its resting x offset, its unbounded logical
 * index and its wrapped adapter index.
 */
package com.selnolia.ui.home.carousel;

class ItemInfo {
    final CarouselView carousel;
    int offset;
    int index;
    int adapterIndex;

    public ItemInfo(CarouselView carousel, int offset, int index, int adapterIndex) {
        this.carousel = carousel;
        this.offset = offset;
        this.index = index;
        this.adapterIndex = adapterIndex;
    }
}
