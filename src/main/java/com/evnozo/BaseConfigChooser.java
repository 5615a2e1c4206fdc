package com.evnozo;

import android.opengl.EGL14;
import android.opengl.EGLExt;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Base of the EGL config choosers FallbackEglConfigChooser tries in turn. chooseConfig returns
 * null when no config passes, so the next chooser can be tried.
 */
public abstract class BaseConfigChooser {

    public BaseConfigChooser(EglHolder holder) {
    }

    public abstract EGLConfig chooseConfig(int glVersion, EGL10 egl, EGLDisplay display);

    /**
     * Sizes are those of one config, in the order it is read: depth, stencil, sample buffers,
     * samples, red, green, blue, alpha.
     */
    public abstract boolean acceptsConfig(int configIndex, int depthSize, int stencilSize, int sampleBuffers,
                                          int samples, int redSize, int greenSize, int blueSize, int alphaSize);

    /**
     * For GL ES 2 and 3, adds the matching EGL_RENDERABLE_TYPE before EGL_NONE; other versions
     * get the list unchanged.
     */
    protected int[] buildAttribs(int glVersion, int[] attribs) {
        if (glVersion != 2 && glVersion != 3) {
            return attribs;
        }
        int len = attribs.length;
        int[] result = new int[len + 2];
        System.arraycopy(attribs, 0, result, 0, len - 1);
        result[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
        result[len] = glVersion == 2 ? EGL14.EGL_OPENGL_ES2_BIT : EGLExt.EGL_OPENGL_ES3_BIT_KHR;
        result[len + 1] = EGL10.EGL_NONE;
        return result;
    }

    /**
     * Returns the first config matching the attribute list that acceptsConfig passes, or null.
     */
    protected EGLConfig findConfig(int[] attribs, EGL10 egl, EGLDisplay display) {
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attribs, null, 0, count) || count[0] <= 0) {
            return null;
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        if (!egl.eglChooseConfig(display, attribs, configs, configs.length, count)) {
            return null;
        }
        for (int i = 0; i < count[0]; i++) {
            EGLConfig config = configs[i];
            if (config != null && acceptsConfig(i,
                    getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE),
                    getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE),
                    getAttrib(egl, display, config, EGL10.EGL_SAMPLE_BUFFERS),
                    getAttrib(egl, display, config, EGL10.EGL_SAMPLES),
                    getAttrib(egl, display, config, EGL10.EGL_RED_SIZE),
                    getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE),
                    getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE),
                    getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE))) {
                return config;
            }
        }
        return null;
    }

    private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
