/*
 * Runnable that hands one captured MotionEvent to the view's input handler.
 */
package com.evnozo;

import android.view.MotionEvent;

class MotionEventTask implements Runnable {
    final TarotView view;
    private final MotionEvent event;

    MotionEventTask(TarotView tarotView, MotionEvent event) {
        view = tarotView;
        this.event = event;
    }

    @Override
    public void run() {
        // view.inputHandler must already be set when this runs.
        view.inputHandler.handleTouch(event);
    }
}
