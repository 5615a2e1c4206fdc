/*
 * OpenGL ES 2.0 renderer. onSurfaceCreated turns on depth testing and alpha blending, builds the
 * shader program from the vertex.sh and frag.sh assets and looks up its locations, so it must run
 * on the GL thread before any draw or bind. Transforms go through the MatrixState stack: callers
 * push, translate, rotate and scale, and drawMesh sends the final matrix as uMVPMatrix before an
 * indexed draw. Textures are uploaded from bitmaps with mipmaps, the stencil helpers set up
 * masking passes, and captureFrame reads the framebuffer back into a bitmap.
 */
package com.evnozo.render;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.evnozo.Engine;
import com.evnozo.kernel.Material;
import com.evnozo.kernel.Mesh;
import com.evnozo.kernel.TextureInfo;
import com.evnozo.kernel.ViewState;
import com.evnozo.kernel.animation.AnimatedPose;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class GlRenderer extends RenderBase {
	String vertexShaderSource;
	String fragmentShaderSource;

	int mvpMatrixLocation;
	int positionLocation;
	int colorLocation;
	int texCoordLocation;
	int alphaLocation;

	int program;
	private GL10 gl;

	private Bitmap readPixels(int x, int y, int w, int h, GL10 gl) {
		int b[] = new int[w * h];
		int bt[] = new int[w * h];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);

		GLES20.glReadPixels(x, y, w, h, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, ib);

		// flip rows vertically and swap the red and blue channels
		for (int i = 0, k = 0; i < h; i++, k++) {
			for (int j = 0; j < w; j++) {
				int pix = b[i * w + j];
				// Swaps the red and blue bytes and keeps alpha and green, so 0xFF112233 becomes
				// 0xFF332211.
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				// GL rows start at the bottom, so row i moves to row h - 1 - i; with h = 3, row 0
				// lands in row 2.
				bt[(h - k - 1) * w + j] = pix1;
			}
		}
		return Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
	}

	@Override
	public Bitmap captureFrame(int width, int height) {
		return readPixels(0, 0, width, height, this.gl);
	}

	@Override
	public TextureInfo uploadTexture(Bitmap bitmap) {
		TextureInfo texInfo = new TextureInfo();
		int[] texture = new int[1];
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		// The min filter samples mipmaps, so the glGenerateMipmap call below is needed for the
		// texture to be complete.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
				GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
				GLES20.GL_CLAMP_TO_EDGE);
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		int[] out = new int[width * height];
		bitmap.getPixels(out, 0, width, 0, 0, width, height);
		byte[] chars = new byte[out.length * 4];
		// Repacks each ARGB int into R, G, B and A bytes for GL_RGBA, so 0x80FF0000 becomes FF 00
		// 00 80.
		for (int i = 0, k = 0; i < out.length; ++i, k += 4) {
			int color = out[i];
			chars[k] = (byte) ((color >> 16) & 0xFF); // Red
			chars[k + 1] = (byte) ((color >> 8) & 0xFF); // Green
			chars[k + 2] = (byte) ((color >> 0) & 0xFF); // Blue
			chars[k + 3] = (byte) (color >> 24); // Alpha
		}
		java.nio.ByteBuffer buffer = ByteBuffer.wrap(chars);

		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
				bitmap.getWidth(), bitmap.getHeight(), 0, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, buffer);
		GLES20.glDisable(GLES20.GL_TEXTURE_2D);
		GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		texInfo.setWidth(width);
		texInfo.setHeight(height);
		texInfo.setTextureId(texture[0]);
		// The bitmap is recycled here, so callers must not read or draw it after the upload.
		bitmap.recycle();
		return texInfo;
	}

	/**
	 * Pushes the matrix that popMatrix pops. Board.drawFace calls the pair around each draw so
	 * one board's transform does not carry into the next.
	 */
	@Override
	public void pushMatrix() {
		MatrixState.pushMatrix();
	}

	@Override
	public void applyMatrices(float aspectRatio, float cotFov, float zoomX,
			float zoomY, float near, float far, float offsetX, float offsetY,
			float offsetZ) {
		MatrixState.setCamera(aspectRatio, cotFov, zoomX, zoomY, near, far, offsetX, offsetY,
				offsetZ);
	}

	@Override
	public void bindMaterialTexture(float inheritedAlpha, float actorAlpha,
			float boardAlpha, Material mat) {
		// Binds the texture on unit 0 and sets uT to the material alpha times the three alphas,
		// for example 0.99999 * 1 * 0.5 * 1, which is about 0.5. With no valid texture, nothing is
		// bound and uT keeps its last value.
		if (mat.texture != null && mat.texture.isValid()) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
					mat.texture.getTextureId());
			GLES20.glUniform1f(alphaLocation, mat.getAlpha() * inheritedAlpha * actorAlpha * boardAlpha);
		}
	}

	@Override
	public void enableStencilWrite(int ref) {
		// Every fragment passes the stencil test, and ref is written wherever the depth test also
		// passes.
		GLES20.glStencilFunc(GLES20.GL_ALWAYS, ref, 0xFF);
		GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_REPLACE);
	}

	@Override
	public void setViewport(int viewportX, int viewportY, float nearClip,
			float farClip, float depth, float priority, float zIndex) {
		// nearClip and farClip serve as the viewport width and height, and their ratio sets the
		// frustum width. For 1280 by 720 the ratio is about 1.78, so left and right are about
		// -0.44 and 0.44, with bottom and top at ±0.25; priority and zIndex become the near and
		// far planes.
		GLES20.glViewport(viewportX, viewportY, (int) nearClip, (int) farClip);
		MatrixState.setViewport(viewportX, viewportY, (int) nearClip, (int) farClip);
		float aspectRatio = nearClip / farClip;
		MatrixState.setInitStack();
		float left = -aspectRatio / 4.0f, right = aspectRatio / 4.0f, bottom = -0.25f, top = 0.25f, nearPlane = priority, farPlane = zIndex;
		MatrixState.setProjectFrustum(left, right, bottom, top, nearPlane, farPlane);
	}

	/**
	 * Order matters: translate, then rotate about X, Y and Z by the angles in rotation, then scale.
	 * Reordering changes where the mesh lands.
	 */
	@Override
	public void applyTransform(AnimatedPose transformMatrix) {
		MatrixState.translate(transformMatrix.position.x,
				transformMatrix.position.y,
				transformMatrix.position.z);
		MatrixState.rotate(
				transformMatrix.rotation.x,
				1.0f,
				0.0f,
				0.0f);
		MatrixState.rotate(
				transformMatrix.rotation.y,
				0.0f, 1.0f,
				0.0f);
		MatrixState.rotate(
				transformMatrix.rotation.z,
				0.0f,
				0.0f, 1.0f);
		MatrixState.scale(
				transformMatrix.scale.x,
				transformMatrix.scale.y,
				transformMatrix.scale.z);
	}

	@Override
	public void drawMesh(Mesh mesh, float[] transformMatrix) {
		// Uploads MatrixState's final matrix on every call, so the matrix state must already hold
		// the object's transform.
		GLES20.glUseProgram(this.program);
		GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false,
				MatrixState.getFinalMatrix(transformMatrix), 0);
				
		if (mesh.vertices != null) {
			// Three floats per vertex with a 12-byte stride; rewind makes GL read from the first
			// vertex whatever the buffer position was.
			GLES20.glVertexAttribPointer(this.positionLocation, 3, GLES20.GL_FLOAT, false, 12, mesh.vertices.rewind());
			GLES20.glEnableVertexAttribArray(this.positionLocation);
		}
		if (mesh.normals != null) {
			// mesh.normals feeds the aTexCoor attribute as two floats per vertex with an 8-byte
			// stride.
			GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, mesh.normals);
			GLES20.glEnableVertexAttribArray(this.texCoordLocation);
		}
		if (mesh.indices != null) {
			// The count is the buffer's capacity, so all six indices of a board are drawn and both
			// triangles appear.
			GLES20.glDrawElements(mesh.drawMode, mesh.indices.capacity(),
					GLES20.GL_UNSIGNED_SHORT, mesh.indices.rewind());
		}
	}

	@Override
	public void applyRenderState(ViewState state) {
		MatrixState.applyViewState(state);
	}

	@Override
	public void onSurfaceCreated(GL10 gl) {
		this.gl = gl;

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GL10.GL_BLEND);
		// A fragment with alpha 0.5 mixes half and half with the colour already behind it.
		GLES20.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		vertexShaderSource = ShaderUtil.loadFromAssetsFile("vertex.sh", Engine.textureFactory.getContext().getResources());
		fragmentShaderSource = ShaderUtil.loadFromAssetsFile("frag.sh", Engine.textureFactory.getContext()
				.getResources());
		program = ShaderUtil.createProgram(vertexShaderSource, fragmentShaderSource);

		positionLocation = GLES20.glGetAttribLocation(program,
				"aPosition");
		colorLocation = GLES20.glGetAttribLocation(program,
				"aColor");
		texCoordLocation = GLES20.glGetAttribLocation(program,
				"aTexCoor");
		mvpMatrixLocation = GLES20
				.glGetUniformLocation(program, "uMVPMatrix");
		alphaLocation = GLES20.glGetUniformLocation(program, "uT");
	}

	@Override
	public void deleteTextures(int[] textureIds) {
		GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
	}

	@Override
	public void popMatrix() {
		MatrixState.popMatrix();
	}

	@Override
	public void clearFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT
				| GLES20.GL_STENCIL_BUFFER_BIT);
	}

	@Override
	public void applyTransformAlt(AnimatedPose transformMatrix) {
		MatrixState.translate(transformMatrix.position.x, transformMatrix.position.y, transformMatrix.position.z);
		MatrixState.rotate(transformMatrix.rotation.x, 1.0f, 0.0f, 0.0f);
		MatrixState.rotate(transformMatrix.rotation.y, 0.0f, 1.0f,0.0f);
		MatrixState.rotate(transformMatrix.rotation.z, 0.0f, 0.0f, 1.0f);
		MatrixState.scale(transformMatrix.scale.x,
				transformMatrix.scale.y, 
				transformMatrix.scale.z);
	}

	@Override
	public void applyStencilTest(int ref) {
		// Draws only where the stencil equals ref and leaves the buffer unchanged.
		GLES20.glStencilFunc(GLES20.GL_EQUAL, ref, 0xFF);
		GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
	}

	@Override
	public void restoreRenderState(ViewState state) {
		MatrixState.restoreViewState(state);
	}

	@Override
	public void disableDepthTest() {
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
	}

	@Override
	public void incrementStencil(int ref) {
		// Draws only where the stencil equals ref and raises those values by one, marking a nested
		// level.
		GLES20.glStencilFunc(GLES20.GL_EQUAL, ref, 0xFF);
		GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_INCR);
	}

	@Override
	public void applyScale(AnimatedPose transformMatrix) {
		MatrixState.scale(
				transformMatrix.scale.x,
				transformMatrix.scale.y,
				transformMatrix.scale.z);
	}

	@Override
	public void applyOverlayState(ViewState state) {
		MatrixState.applyOverlayViewState(state);
	}

	@Override
	public void enableDepthTest() {
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
	}

	@Override
	public void maskStencilLevel(int ref) {
		// Limits drawing to stencil value ref + 1, the level incrementStencil(ref) leaves: after
		// incrementStencil(1) over stencil 1, maskStencilLevel(1) draws only there.
		GLES20.glStencilFunc(GLES20.GL_EQUAL, ref + 1, 0xFF);
		GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
	}

	@Override
	public void enableStencilTest() {
		// Clearing before enabling makes each masking pass start from stencil 0.
		GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
		GLES20.glEnable(GLES20.GL_STENCIL_TEST);
	}

	@Override
	public void disableStencilTest() {
		// Clearing after disabling leaves a zeroed stencil for the next pass.
		GLES20.glDisable(GLES20.GL_STENCIL_TEST);
		GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
	}
}
