/*
 * Mutable holder of EGL state (display, config, context, surface) passed between ContextFactory,
 * SharedContextSupplier and ContextDestroyer, along with render flags.
 */
package com.evnozo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglHolder {
    public static int MODE_OFF = 0;
    public static int MODE_ON = 1;

    public EGL10 egl = null;
    public EGLDisplay display = null;
    public EGLConfig config = null;
    public EGLContext context = null;
    public EGLSurface surface = null;
    public Engine renderer;
    public int drawCount = 0;
    public boolean enabled = true;
    /**
     * Defaults to false; ContextFactory records its context and builds a task executor only when
     * this flag is true.
     */
    public boolean eglReady;
    /**
     * Starts out paused; in the code shown, only setPaused changes it.
     */
    private boolean paused = true;
    private float frameTime = 0;
    protected long startTime = 0;
    protected long lastTime = 0;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
