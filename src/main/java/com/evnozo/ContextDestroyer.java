/*
 * Result listener that tears down the EGL context and surface held in an EglHolder result.
 */
package com.evnozo;

import com.evnozo.task.ResultListener;

class ContextDestroyer
        implements ResultListener {
    final ContextFactory factory;

    ContextDestroyer(ContextFactory factory) {
        this.factory = factory;
    }

    @Override
    public void accept(Object res) {
        // The result must be an EglHolder, or the cast throws; the context is destroyed before its
        // surface.
        EglHolder sharedSettings = (EglHolder) res;
        sharedSettings.egl.eglDestroyContext(
                sharedSettings.display, sharedSettings.context);
        sharedSettings.egl
                .eglDestroySurface(sharedSettings.display, sharedSettings.surface);
    }
}
