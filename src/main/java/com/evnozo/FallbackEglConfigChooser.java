/*
 * Chooses the EGL config for the surface by trying three choosers in turn: multisample, then depth
 * and stencil, then the default. It logs and returns the first config that is not null. If all
 * three fail it returns null, and each call builds new choosers with the same holder and GL
 * version.
 */
package com.evnozo;

import android.opengl.GLSurfaceView;

import com.evnozo.kernel.animation.LogUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * EGL配置选择器
 */
class FallbackEglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    final TarotView view;
    private final EglHolder context;
    private final int openGLVersion;
    FallbackEglConfigChooser(TarotView view, EglHolder context, int openGLVersion) {
        this.view = view;
        this.context = context;
        this.openGLVersion = openGLVersion;
    }

    // 依次尝试各个选择器，直到取得可用的配置
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig config = new MultisampleConfigChooser(context).chooseConfig(openGLVersion, egl, display);
        if(config != null) {
            LogUtil.debug("成功获取理想EGL配置！！");
            return config;
        }

        config = new DepthStencilConfigChooser(context).chooseConfig(openGLVersion, egl, display);
        if(config != null) {
            LogUtil.debug("成功获取自定义的EGL配置！！");
            return config;
        }

        config = new DefaultEglConfigChooser(context).chooseConfig(openGLVersion, egl, display);
        if(config != null) {
            LogUtil.debug("成功获取android默认的EGL配置！！");
            return config;
        }

        return null;
    }
}
