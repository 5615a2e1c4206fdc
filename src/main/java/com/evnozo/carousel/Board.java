/*
 * A textured square that draws through the engine's GL renderer, with an animated pose and a base
 * scale for each axis. The constructor builds the quad mesh and the material, and both are named
 * after the board index. On each drawFace call the board picks a texture from the flag. If that
 * texture is valid, it pushes the matrix, refreshes the pose, applies the transform, binds the
 * texture with the combined alpha, draws and pops. Textures set from a bitmap or a resource go
 * through Engine.textureFactory.
 */
package com.evnozo.carousel;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.evnozo.Engine;
import com.evnozo.kernel.DisplayConfig;
import com.evnozo.kernel.Material;
import com.evnozo.kernel.Mesh;
import com.evnozo.kernel.TextureInfo;
import com.evnozo.kernel.animation.AnimatedPose;

@SuppressLint("NewApi")
public class Board extends AnimatedPose {

	public Mesh mesh;
	public Material material;

	/**
	 * Base scales, held between 0 and 1 by the setters; refresh passes them to writeToState.
	 */
	private float baseScaleX = 1f;
	private float baseScaleY = 1f;
	private float baseScaleZ = 1f;

	private float[] matrix;

	protected TextureInfo texture = null;

	protected TextureInfo alternateTexture = null;

	protected TextureInfo highlightTexture = null;
	
	private boolean visible = true;
	
	private float size = 0.5f;
	
	/**
	 * Starts true so the first refresh writes the pose; refresh clears it after writing.
	 */
	boolean needsUpdate = true;

	public Board(int index) {
		mesh = new Mesh();
		material = new Material();
		createMesh(index);
		initMaterial(index);
		setScaleX(1f);
		setScaleY(1f);
		setScaleZ(1f);
		
	}

	/**
	 * Advances animations. While any animation runs or an update is pending, it writes the base
	 * scales into the pose and requests another frame, so a running animation keeps frames coming
	 * until it ends.
	 */
	private void refresh() {
		updateAnimations();
		if (this.isAnimating() || this.needsUpdate) {
			this.writeToState(this.baseScaleX, this.baseScaleY, this.baseScaleZ, 1, 1,
					1);
			this.needsUpdate = false;
			flush();
		}
	}
	
	public TextureInfo getTexture(){
		return texture;
	}

	/**
	 * Accepts 0 to 1 inclusive; 1.2 or -0.1 throws a RuntimeException and keeps the old value.
	 */
	public void setScaleX(float x) {
		if (x < 0f || x > 1f)
			throw new RuntimeException(
					"please keep the value bettween 0.0f - 1.0f");
		this.baseScaleX = x;
	}

	/**
	 * Flag 0 uses the normal texture. Otherwise bit 2 picks the highlight texture and outranks bit
	 * 1, which picks the alternate; a missing choice falls back to the normal texture. Flag 3
	 * gives the highlight, flag 1 the alternate and flag 4 the normal texture.
	 */
	public void drawFace(float inheritedAlpha, float actorAlpha, int flag) {
		if (flag == 0)
			material.texture = texture;
		else if ((flag & 2) != 0) {
			if (highlightTexture != null)
				material.texture = highlightTexture;
			else
				material.texture = texture;
		} else if ((flag & 1) != 0) {
			if (alternateTexture != null)
				material.texture = alternateTexture;
			else
				material.texture = texture;
		} else
			material.texture = texture;
		// While the chosen texture is null or invalid, nothing is drawn and the pose is not
		// refreshed.
		if (material.texture != null && material.texture.isValid()) {
			Engine.GlRenderer.pushMatrix();
			// refresh runs before applyTransform, so the pose written this frame is the one
			// applied.
			refresh();
			applyTransform();
			bindTexture(inheritedAlpha, actorAlpha, alpha);
			drawMesh();
			Engine.GlRenderer.popMatrix();
		}
	}

	/**
	 * Builds a square of side 2 * size * unitSize centred on the z axis at z = index * unitSize.
	 * With size 0.5 and index 1, the corners sit at ±0.5 unitSize and z = unitSize; index -1 puts
	 * the square one unit behind.
	 */
	protected void createMesh(int index) {
		mesh = new Mesh();
		
		float h = size;

		float[] vertices = { h * DisplayConfig.unitSize, h * DisplayConfig.unitSize, index * DisplayConfig.unitSize,
				-h * DisplayConfig.unitSize, h * DisplayConfig.unitSize, index * DisplayConfig.unitSize,
				-h * DisplayConfig.unitSize, -h * DisplayConfig.unitSize, index * DisplayConfig.unitSize,
				h * DisplayConfig.unitSize, -h * DisplayConfig.unitSize, index * DisplayConfig.unitSize, };

		float[] texCoordinates = { 0.0f, -0.0f, 1.0f, 0.0f, -0.0f, 1.0f, 0.0f,
				-0.0f, 1.0f, 0.0f, -0.0f, 1.0f, };

		// Eight floats, two for each of the four vertices.
		float[] normals = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, };

		// Two triangles, 0-1-2 and 2-3-0, share the diagonal from vertex 0 to vertex 2 and
		// together cover the square.
		short[] triangles = { 0, 1, 2, 2, 3, 0 };

		mesh.setVertices(vertices);
		mesh.setTexCoords(texCoordinates);
		mesh.setNormals(normals);
		mesh.setIndices(triangles);
		mesh.name = "BoardMaterial" + index;
	}

	public void setTextureFromBitmap(Bitmap bitmap) {
		texture = Engine.textureFactory.createTexture(bitmap);
	}

	/**
	 * The new texture is created before the old one is deleted; pass recycle false while another
	 * board still uses the old texture.
	 */
	public void replaceTexture(Bitmap bitmap, boolean recycle) {
		TextureInfo old = texture;
		texture = Engine.textureFactory.createTexture(bitmap);
		if (recycle)
			Engine.textureFactory.deleteTexture(old);
	}

	/**
	 * Every board gets the same grey lighting values; only the names differ by index.
	 */
	protected void initMaterial(int index) {
		material.name = "BoardMaterial" + index;
		material.setSpecular(0.8f, 0.8f, 0.8f, 1.0f);
		material.setDiffuse(0.8f, 0.8f, 0.8f, 1.0f);
		material.setAmbient(0.8f, 0.8f, 0.8f, 1.0f);
		material.setEmission(0.0f, 0.0f, 0.0f, 1.0f);
		material.setAlpha(0.99999f);
		material.setOpacity(1.5f);
		material.setRoughness(30.0f);
		material.setIntensity(0.3f);
		material.setAttenuation(0.7f, 0.7f, 0.7f, 0.7f);
		material.setLightModel(2);
	}

	public void setScaleZ(float z) {
		if (z < 0f || z > 1f)
			throw new RuntimeException(
					"please keep the value bettween 0.0f - 1.0f");
		this.baseScaleZ = z;
	}

	public void setScaleY(float y) {
		if (y < 0f || y > 1f)
			throw new RuntimeException(
					"please keep the value bettween 0.0f - 1.0f");
		this.baseScaleY = y;
	}

	public void setTexture(TextureInfo texture) {
		this.texture = texture;
	}

	/**
	 * Draws with whatever matrix state is current, so outside drawFace the caller must push and
	 * transform first.
	 */
	public void drawMesh() {
		if (mesh != null)
			Engine.GlRenderer.drawMesh(mesh, matrix);
	}

	public void bindTexture(float inheritedAlpha, float actorAlpha, float alpha) {
		Engine.GlRenderer.bindMaterialTexture(inheritedAlpha, actorAlpha, alpha, material);
	}

	/**
	 * Only asks the engine for a new frame; it draws nothing itself.
	 */
	public void flush() {
		Engine.getInstance().requestRender();
	}

	public void setTextureResource(int texture) {
		this.texture = Engine.textureFactory.loadTexture(texture);
	}
	
	public boolean isVisible(){
		return this.visible;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public void applyTransform(){
		Engine.GlRenderer.applyTransformAlt(this);
	}
}
