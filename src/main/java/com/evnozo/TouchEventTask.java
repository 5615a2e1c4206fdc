/*
 * Runnable that hands one captured MotionEvent to the view's input handler's handleTouch.
 */
package com.evnozo;

import android.view.MotionEvent;

class TouchEventTask implements Runnable {
    final TarotView view;
    private final MotionEvent event;

    TouchEventTask(TarotView view, MotionEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        // view.inputHandler must already be set when this runs.
        view.inputHandler.handleTouch(event);
    }
}
