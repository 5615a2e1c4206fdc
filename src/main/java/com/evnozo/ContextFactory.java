/*
 * Creates and destroys the view's EGL contexts for GLSurfaceView. When the shared EglHolder has
 * eglReady set, each new context is also recorded in that holder, and a fresh TaskExecutor is
 * wired with SharedContextSupplier as its provider and ContextDestroyer as its result listener.
 * Destroying the context then shuts that executor down.
 */
package com.evnozo;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import com.evnozo.kernel.animation.LogUtil;
import com.evnozo.task.TaskExecutor;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class ContextFactory
        implements GLSurfaceView.EGLContextFactory {
    final TarotView view;
    private final EglHolder settings;
    /**
     * Attribute key paired with view.contextClientVersion in the attribute list built by
     * createContext.
     */
    private int contextAttribKey = EGL14.EGL_CONTEXT_CLIENT_VERSION;

    ContextFactory(TarotView view, EglHolder settings) {
        this.view = view;
        this.settings = settings;
        contextAttribKey = EGL14.EGL_CONTEXT_CLIENT_VERSION;
    }

    @Override
    public EGLContext createContext(EGL10 egl,
                                    EGLDisplay display, EGLConfig eglConfig) {
        /** 创建上下文 */
        int contextAttribs[] = {
                contextAttribKey, view.contextClientVersion, EGL10.EGL_NONE
        };
        // A client version of 0 passes no attribute list, so EGL chooses its default client
        // version.
        EGLContext context = egl.eglCreateContext(
                display, eglConfig, EGL10.EGL_NO_CONTEXT,
                view.contextClientVersion == 0 ? null : contextAttribs);
        // The holder is filled before the executor is built, because the supplier reads these
        // fields when it makes shared contexts.
        if (settings.eglReady) {
            settings.egl = egl;
            settings.display = display;
            settings.config = eglConfig;
            settings.context = context;
            view.taskExecutor = new TaskExecutor();
            view
                    .taskExecutor
                    .setTaskProvider(new SharedContextSupplier(
                            ContextFactory.this, settings));
            view.taskExecutor.setResultListener(new ContextDestroyer(this));
        }
        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display,
                               EGLContext context) {
        egl.eglDestroyContext(display, context);
        LogUtil.debugWithTag("devlog", "destroyContext");
        if (settings.eglReady) {
            // Paired with the executor that createContext builds under the same eglReady flag.
            this.view.taskExecutor.shutdown();
        }
    }
}
