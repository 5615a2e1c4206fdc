/*
 * Runnable that forwards the vertical scroll of one MotionEvent, captured at construction, to the
 * view's input handler.
 */
package com.evnozo;

import android.view.InputDevice;
import android.view.MotionEvent;

class AxisEventTask implements Runnable {
    final TarotView view;
    private final MotionEvent event;

    AxisEventTask(TarotView view, MotionEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        // Only events from a pointer-class source are examined, and of those only ACTION_SCROLL;
        // anything else does nothing.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER)
                != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_SCROLL:
                    float vscroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    // A zero vertical axis value, such as a purely horizontal scroll, is dropped,
                    // and a null handler is tolerated here.
                    if (vscroll != 0 && view.inputHandler != null) {
                        view.inputHandler.handleScroll(vscroll);
                    }
                    break;
            }
        }
    }
}
