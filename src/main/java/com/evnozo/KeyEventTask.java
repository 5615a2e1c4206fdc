package com.evnozo;

import android.view.KeyEvent;

/**
 * Passes the key event to inputHandler.onKeyEvent, with no null check.
 */
class KeyEventTask implements Runnable {
    final TarotView view;
    private final KeyEvent event;

    KeyEventTask(TarotView view, KeyEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        view.inputHandler.onKeyEvent(event);
    }
}
