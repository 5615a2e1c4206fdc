/*
 * Sets the least EGL config this chooser takes: 8-bit red, green and blue, 16-bit depth, with no
 * alpha or stencil needed. It builds the attribute list from those sizes, searches with it, and
 * checks each candidate against the same minimums.
 */
package com.evnozo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 默认的EGL配置
 */
public class DefaultEglConfigChooser extends BaseConfigChooser {

    /**
     * Minimum bit sizes; acceptsConfig rejects any config with a smaller component.
     */
    private int alphaSize, blueSize, depthSize, greenSize, redSize, stencilSize;
    int[] configAttribs = null;

    public DefaultEglConfigChooser(EglHolder context) {
        super(context);
        redSize = 8;
        greenSize = 8;
        blueSize = 8;
        alphaSize = 0;
        depthSize = 16;
        stencilSize = 0;
        // Key and value pairs ended by EGL_NONE as EGL requires; they are built from the sizes
        // just assigned, so those assignments must come first.
        configAttribs = new int[] {EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize, EGL10.EGL_NONE};
    }

    @Override
    public EGLConfig chooseConfig(int openGLVersion, EGL10 egl, EGLDisplay display) {
        // Replaces the stored list with what buildAttribs returns, so a later call starts from the
        // list built here.
        configAttribs = buildAttribs(openGLVersion, configAttribs);
        return findConfig(configAttribs, egl, display);
    }

    @Override
    public boolean acceptsConfig(int configIndex, int depthSize, int stencilSize, int sampleBuffers, int samples,
                                      int redSize, int greenSize, int blueSize, int alphaSize) {
        // Every size must be at least its minimum; a 5-6-5 colour config fails because red 5 is
        // below 8. The index and sample arguments are not checked.
        boolean result = true;
        result &= depthSize >= this.depthSize;
        result &= stencilSize >= this.stencilSize;
        result &= redSize >= this.redSize;
        result &= greenSize >= this.greenSize;
        result &= blueSize >= this.blueSize;
        result &= alphaSize >= this.alphaSize;
        return result;
    }
}
