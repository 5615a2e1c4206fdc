package com.lordelia.gl;

import com.evnozo.TaskRunnable;

class ShowLockDialogTask implements TaskRunnable {
    final TarotRenderer renderer;

    ShowLockDialogTask(TarotRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // Queued by showLockDialog; expects menuScene already created by onCreateScene.
        renderer.menuScene.showLockDialog();
    }
}
