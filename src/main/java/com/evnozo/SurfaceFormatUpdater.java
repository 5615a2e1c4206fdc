/*
 * Runnable that switches the view's surface between transparent and opaque formats according to
 * view.transparent.
 */
package com.evnozo;

import android.graphics.PixelFormat;

class SurfaceFormatUpdater implements Runnable {
    final TarotView view;

    SurfaceFormatUpdater(TarotView tarotView) {
        view = tarotView;
    }

    @Override
    public void run() {
        // The transparent format goes with placing the surface above its window, so see-through
        // pixels show what lies beneath.
        if (view.transparent) {
            view.getHolder().setFormat(PixelFormat.TRANSPARENT);
            view.setZOrderOnTop(true);
        } else {
            view.getHolder().setFormat(PixelFormat.OPAQUE);
            view.setZOrderOnTop(false);
        }
    }
}
