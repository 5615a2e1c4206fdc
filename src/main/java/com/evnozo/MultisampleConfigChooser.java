/*
 * Config chooser that also requires window-surface support. It requests 8-bit RGBA, 24-bit depth,
 * 8-bit stencil and 4 samples, then filters the candidates against those same minimums.
 */
package com.evnozo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class MultisampleConfigChooser extends BaseConfigChooser {

	/**
	 * Asks for window surface support, the surface the on-screen view draws to.
	 */
	private int surfaceType = EGL10.EGL_WINDOW_BIT;
	/**
	 * These minimums serve both as the values in configAttribs and as the thresholds in
	 * acceptsConfig.
	 */
	private int redSize = 8;
	private int greenSize = 8;
	private int blueSize = 8;
	private int alphaSize = 8;
	private int depthSize = 24;
	private int stencilSize = 8;
	private int sampleBuffers = 1;
	private int samples = 4;
	/**
	 * Key/value pairs ending in EGL_NONE; the values are copied from the fields at construction,
	 * so later field changes do not reach this list.
	 */
	int[] configAttribs = {
			EGL10.EGL_SURFACE_TYPE, surfaceType,
			EGL10.EGL_ALPHA_SIZE,alphaSize,
			EGL10.EGL_RED_SIZE, redSize,
			EGL10.EGL_GREEN_SIZE, greenSize,
			EGL10.EGL_BLUE_SIZE, blueSize,
			EGL10.EGL_DEPTH_SIZE, depthSize,
			EGL10.EGL_STENCIL_SIZE, stencilSize,
			EGL10.EGL_SAMPLE_BUFFERS, sampleBuffers,
			EGL10.EGL_SAMPLES, samples,
			EGL10.EGL_NONE
	};
	

	public MultisampleConfigChooser(EglHolder val) {
		super(val);
	}

	@Override
	public EGLConfig chooseConfig(int glVersion, EGL10 egl, EGLDisplay display) {
		// The result of buildAttribs replaces configAttribs, so each repeated call builds from the
		// previous result.
		configAttribs = buildAttribs(glVersion,configAttribs);
		return findConfig(configAttribs, egl, display);
	}

	/**
	 * Example: a config with depth 24, stencil 8, 4 samples and 8/8/8/8 colour passes; the same
	 * config with 2 samples fails because 2 < 4.
	 */
	@Override
	public boolean acceptsConfig(int configIndex, int depthSize,
			int stencilSize, int sampleBuffers, int samples, int redSize, int greenSize, int blueSize, int alphaSize) {
	    	// The non-short-circuit & evaluates every comparison. A config passes only when each
	    	// size meets or exceeds its minimum. sampleBuffers and configIndex are not compared.
	    	boolean attribTest =
	    		true
	    		& depthSize >= this.depthSize
	    		& stencilSize >= this.stencilSize
	    		& samples >= this.samples
	    		& redSize >= this.redSize
	    		& greenSize >= this.greenSize
			    & blueSize >= this.blueSize
			    & alphaSize >= this.alphaSize
			    ;

	    	return attribTest;
	}
	
}
