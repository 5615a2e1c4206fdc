/*
 * Produces EGL contexts that share objects with the context recorded in an EglHolder. Each context
 * is bound to a 1x1 pbuffer and made current on the thread that calls produce, so GL calls on that
 * thread use it.
 */
package com.evnozo;

import android.opengl.EGL14;

import com.evnozo.task.TaskProvider;

class SharedContextSupplier implements TaskProvider {
    final ContextFactory factory;
    private final EglHolder settings;
    private int[] pbufferAttribs;

    SharedContextSupplier(ContextFactory contextFactory,
                          EglHolder settings) {
        factory = contextFactory;
        this.settings = settings;

        // 1x1 的离屏表面, 供共享上下文使用
        pbufferAttribs = new int[]{
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_TEXTURE_TARGET, EGL14.EGL_NO_TEXTURE,
                EGL14.EGL_TEXTURE_FORMAT, EGL14.EGL_NO_TEXTURE,
                EGL14.EGL_NONE
        };
    }

    /**
     * Each call creates a new holder, context and surface, and each set needs its own teardown, of
     * the kind ContextDestroyer performs.
     */
    @Override
    public Object produce() {
        EglHolder res = new EglHolder();
        // With null settings, the returned holder has every EGL field null.
        if (settings != null) {
            res.egl = settings.egl;
            res.config = settings.config;
            res.display = settings.display;
            // Passing settings.context as the share context lets this context use textures and
            // buffers created in the main one.
            res.context = res.egl.eglCreateContext(settings.display,
                    settings.config, settings.context, null);
            res.surface =
                    res.egl.eglCreatePbufferSurface(settings.display,
                            settings.config, pbufferAttribs);
            res.egl
                    .eglMakeCurrent(res.display, res.surface,
                            res.surface, res.context);
        }
        return res;
    }
}
