/*
 * Task that forwards a status icon change, an open flag and a position, to the renderer; it does
 * nothing while the renderer is null.
 */
package com.lordelia.gl;

import com.evnozo.TaskRunnable;

class StatusTask implements TaskRunnable {
    final MyTarotView view;
    private final boolean openBtn;
    private final int pos;

    StatusTask(MyTarotView view, boolean openBtn, int pos) {
        this.view = view;
        this.openBtn = openBtn;
        this.pos = pos;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.setStatus(openBtn, pos);
        }
    }
}
