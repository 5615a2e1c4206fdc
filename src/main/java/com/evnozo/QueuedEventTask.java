/*
 * GL-thread task that completes a pending single-tap callback and then asks the Engine singleton
 * to render.
 */
package com.evnozo;

class QueuedEventTask implements Runnable {
    final ViewHandler handler;
    private final TapDetector event;

    QueuedEventTask(ViewHandler handler, TapDetector event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void run() {
        // A null detector skips the callback, but the render is still requested.
        if (event != null) {
            event.onClickCompleted();
        }
        Engine.getInstance().requestRender();
    }
}
