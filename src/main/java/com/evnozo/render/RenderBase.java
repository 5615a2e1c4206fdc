package com.evnozo.render;

import android.graphics.Bitmap;

import com.evnozo.kernel.Material;
import com.evnozo.kernel.Mesh;
import com.evnozo.kernel.TextureInfo;
import com.evnozo.kernel.ViewState;
import com.evnozo.kernel.animation.AnimatedPose;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the engine asks of a renderer: textures, the matrix stack, transforms, mesh drawing, the
 * stencil and depth switches, and the feed of the current matrices into a ViewState.
 */
public abstract class RenderBase {

	public abstract Bitmap captureFrame(int width, int height);

	public abstract TextureInfo uploadTexture(Bitmap bitmap);

	/** Pushes the current matrix. */
	public abstract void pushMatrix();

	/** Places the camera: eye, target and up vector. */
	public abstract void applyMatrices(float eyeX, float eyeY, float eyeZ, float targetX,
			float targetY, float targetZ, float upX, float upY, float upZ);

	public abstract void bindMaterialTexture(float inheritedAlpha, float actorAlpha, float boardAlpha,
			Material mat);

	public abstract void enableStencilWrite(int ref);

	public abstract void setViewport(int viewportX, int viewportY, float nearClip, float farClip,
			float depth, float priority, float zIndex);

	public abstract void applyTransform(AnimatedPose transformMatrix);

	public abstract void drawMesh(Mesh mesh, float[] transformMatrix);

	public abstract void applyRenderState(ViewState state);

	public abstract void onSurfaceCreated(GL10 gl);

	public abstract void deleteTextures(int[] textureIds);

	/** Pops the matrix that pushMatrix pushed. */
	public abstract void popMatrix();

	public abstract void clearFrame(GL10 gl);

	public abstract void applyTransformAlt(AnimatedPose transformMatrix);

	public abstract void applyStencilTest(int ref);

	public abstract void restoreRenderState(ViewState state);

	public abstract void disableDepthTest();

	public abstract void incrementStencil(int ref);

	public abstract void applyScale(AnimatedPose transformMatrix);

	public abstract void applyOverlayState(ViewState state);

	public abstract void enableDepthTest();

	public abstract void maskStencilLevel(int ref);

	public abstract void enableStencilTest();

	public abstract void disableStencilTest();
}
