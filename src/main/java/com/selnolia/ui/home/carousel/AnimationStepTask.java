package com.selnolia.ui.home.carousel;

import com.evnozo.TaskRunnable;

/**
 * Runs one step of the idle cycle (an AnimationHandler message code) on the render thread.
 */
class AnimationStepTask implements TaskRunnable {
    final AnimationHandler handler;
    private final int what;

    AnimationStepTask(AnimationHandler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        handler.runStep(what);
    }
}
