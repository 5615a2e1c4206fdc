/*
 * Holds one x, y, z point; MainAnimationController fills its positions list with three of these.
 */
package com.selnolia.ui.home.carousel;

class ItemPosition {
    final MainAnimationController owner;
    float posX;
    float posY;
    float posZ;

    public ItemPosition(MainAnimationController owner, float x, float y, float z) {
        this.owner = owner;
        posX = x;
        posY = y;
        posZ = z;
    }
}
