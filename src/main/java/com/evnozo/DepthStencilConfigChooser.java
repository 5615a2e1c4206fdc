/*
 * Config chooser that requests 8-bit RGBA, 24-bit depth, 8-bit stencil and 4-sample multisampling,
 * then accepts only configs that meet each of those minimums.
 */
package com.evnozo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class DepthStencilConfigChooser extends BaseConfigChooser {

	private int redSize = 8;
	private int greenSize = 8;
	private int blueSize = 8;
	private int alphaSize = 8;
	private int depthSize = 24;
	private int stencilSize = 8;
	private int sampleBuffers = 1;
	private int samples = 4;
	
	/**
	 * Field initializers run in order, so this array copies the sizes above; changing a size field
	 * afterwards does not change the array.
	 */
	int[] configAttribs = {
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
	

	public DepthStencilConfigChooser(EglHolder val) {
		super(val);
	}

	@Override
	public EGLConfig chooseConfig(int glVersion, EGL10 egl, EGLDisplay display) {
		// The array returned by buildAttribs replaces configAttribs, so a later call starts from
		// that result rather than the initial list.
		configAttribs = buildAttribs(glVersion,configAttribs);
		return findConfig(configAttribs, egl, display);
	}

	@Override
	public boolean acceptsConfig(int configIndex, int depthSize,
			int stencilSize, int sampleBuffers, int samples, int redSize, int greenSize, int blueSize, int alphaSize) {
	    	// Every comparison is evaluated. For example, a config with depth 16 fails because 16
	    	// < 24, while one with depth 32 passes that test; sampleBuffers is never compared.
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
