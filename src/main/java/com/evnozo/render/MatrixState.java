package com.evnozo.render;

import android.opengl.Matrix;

import com.evnozo.kernel.ViewState;

import java.util.Arrays;

/**
 * The matrices GlRenderer draws with: a model matrix with a push/pop stack, the camera (view)
 * matrix, the frustum (projection) matrix and the viewport. Only the GL thread uses it.
 */
public class MatrixState {
	private static float[] projMatrix = new float[16];
	private static float[] viewMatrix = new float[16];
	private static float[] currMatrix = new float[16];
	private static float[] mvpMatrix = new float[16];
	private static float[] tempMatrix = new float[16];

	private static float[][] stack = new float[32][16];
	private static int stackTop = -1;

	private static int[] viewport = new int[4];

	static {
		Matrix.setIdentityM(projMatrix, 0);
		Matrix.setIdentityM(viewMatrix, 0);
		Matrix.setIdentityM(currMatrix, 0);
	}

	/**
	 * Resets the model matrix to identity and empties the stack.
	 */
	public static void setInitStack() {
		Matrix.setIdentityM(currMatrix, 0);
		stackTop = -1;
	}

	public static void pushMatrix() {
		stackTop++;
		if (stackTop == stack.length) {
			stack = Arrays.copyOf(stack, stack.length * 2);
			for (int i = stackTop; i < stack.length; i++) {
				stack[i] = new float[16];
			}
		}
		System.arraycopy(currMatrix, 0, stack[stackTop], 0, 16);
	}

	public static void popMatrix() {
		System.arraycopy(stack[stackTop], 0, currMatrix, 0, 16);
		stackTop--;
	}

	public static void translate(float x, float y, float z) {
		Matrix.translateM(currMatrix, 0, x, y, z);
	}

	/**
	 * angle is in degrees.
	 */
	public static void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(currMatrix, 0, angle, x, y, z);
	}

	public static void scale(float x, float y, float z) {
		Matrix.scaleM(currMatrix, 0, x, y, z);
	}

	public static void setCamera(float eyeX, float eyeY, float eyeZ, float targetX, float targetY,
			float targetZ, float upX, float upY, float upZ) {
		Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, targetX, targetY, targetZ, upX, upY, upZ);
	}

	public static void setProjectFrustum(float left, float right, float bottom, float top,
			float near, float far) {
		Matrix.frustumM(projMatrix, 0, left, right, bottom, top, near, far);
	}

	public static void setViewport(int x, int y, int width, int height) {
		viewport[0] = x;
		viewport[1] = y;
		viewport[2] = width;
		viewport[3] = height;
	}

	/**
	 * Returns projection x view x model. model is the given matrix, or the current model matrix
	 * when it is null. The returned array is reused by the next call.
	 */
	public static float[] getFinalMatrix(float[] model) {
		Matrix.multiplyMM(tempMatrix, 0, viewMatrix, 0, model != null ? model : currMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projMatrix, 0, tempMatrix, 0);
		return mvpMatrix;
	}

	/**
	 * Gives the state the current model matrix. ViewState reads the actor's world position and
	 * scale from it and projects its corners through it (it is gluProject's model matrix).
	 */
	public static void applyViewState(ViewState state) {
		System.arraycopy(currMatrix, 0, state.modelMatrix, 0, 16);
		state.setModelMatrix(state.modelMatrix);
	}

	/**
	 * Gives the state projection x view, which ViewState passes to gluProject as its projection.
	 */
	public static void applyOverlayViewState(ViewState state) {
		Matrix.multiplyMM(state.projViewMatrix, 0, projMatrix, 0, viewMatrix, 0);
		state.setProjViewMatrix(state.projViewMatrix);
	}

	/**
	 * Gives the state the viewport set by setViewport.
	 */
	public static void restoreViewState(ViewState state) {
		System.arraycopy(viewport, 0, state.viewport, 0, 4);
		state.setViewport(state.viewport);
	}
}
