package com.lordelia.gl;

import com.evnozo.TaskRunnable;

class InputUpdateTask implements TaskRunnable {
    final TarotRenderer renderer;

    InputUpdateTask(TarotRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // Queued by scheduleInputUpdate; expects menuScene already created by onCreateScene.
        renderer.menuScene.showLockDialog();
    }
}
