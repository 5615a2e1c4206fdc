/*
 * Lays out a single column of adapter items on the shared carousel base, each placed at y = -index
 * * itemSize. Drags feed scroller with the negated vertical delta, and applyTransform offsets each
 * item's rect top by the scroll value. D-pad down steps forward one item or, when scroll is
 * locked, sets position 0; up at position 0 is left to the base handler. refresh rebuilds
 * everything through setAdapter.
 */
package com.evnozo.carousel;

import android.view.KeyEvent;

import com.evnozo.Actor;

public class VerticalGrid extends AbstractCarousel {

    @Override
    protected Actor createItem(int index) {
        Actor actor = adapter.getItem(index);
        actor.setSecondaryData(new IntRect(this, 0, index * itemSize, 0,
                index, index));
        // With itemSize 100, index 3 is placed at y -300.
        actor.animatePositionAxes(0.0F, (float) (-index * itemSize),
                0.0F, false, true, false);
        return actor;
    }

    @Override
    protected void onScrollDelta(float dx, float dy) {
        scroller.addDrag(-dy);
    }

    @Override
    protected void applyTransform(Actor actor, IntRect rect, float offset) {
        actor.animatePositionAxes(0.0F, -(rect.top + offset), 0.0F, false,
                true, false);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {


        // With no children every key goes to the base handler.
        if (this.getChildCount() == 0) {
            return super.handleKeyEvent(event);
        }


        boolean keyDown = (event.getAction() == KeyEvent.ACTION_DOWN);

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (keyDown) {
                    if (isScrollLocked()) {
                        setCurrentPosition(0);
                    } else {
                          scrollNextBy(1, false);
                    }

                    return true;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (keyDown) {
                    // At the first position, up is not consumed here but passed to the base
                    // handler.
                    if (position == 0) {
                        return super.handleKeyEvent(event);
                    } else {
                        scrollPreviousBy(-1, false);
                    }

                    return true;
                }

                break;
        }

        return super.handleKeyEvent(event);
    }

    public void setItemSpacing(int height) {
        itemSize = height;
    }

    /**
     * Builds the items again from the adapter, as setAdapter does.
     */
    public void refresh() {
        setAdapter(adapter);
    }
}
