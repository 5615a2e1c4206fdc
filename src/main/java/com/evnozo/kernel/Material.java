/*
 * Holds a surface's color and lighting terms as four-float arrays in red, green, blue, alpha
 * order, plus scalar settings. The base color starts opaque white and every other array starts at
 * zero; the getters return the arrays themselves, so writing into one changes the material.
 */
package com.evnozo.kernel;

public class Material {
	public String name = null;
	public TextureInfo texture = null;
	private int lightModel = 2;
	private float[] color = null;
	private float[] ambient = null;
	private float[] diffuse = null;
	private float[] specular = null;
	private float[] emission = null;
	private float[] attenuation = null;

	private float roughness = 0.0F;

	private float opacity = 1.0f;
	private float intensity = 1.0f;
	private float shininess = 60.0f;

	public Material() {
		color = new float[] { 1, 1, 1, 1 };
		ambient = new float[4];
		diffuse = new float[4];
		specular = new float[4];
		emission = new float[4];
		attenuation = new float[4];
	}

	public void setRoughness(float roughness) {
		this.roughness = roughness;
	}

	public void setSpecular(float r, float g, float b, float a) {
		specular[0] = r;
		specular[1] = g;
		specular[2] = b;
		specular[3] = a;
	}

	public void setLightModel(int model) {
		this.lightModel = model;
	}

	public float[] getSpecular() {
		return specular;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public void setAmbient(float r, float g, float b, float a) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
		ambient[3] = a;
	}

	public float[] getAmbient() {
		return ambient;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	public void setDiffuse(float r, float g, float b, float a) {
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;
	}

	public float[] getDiffuse() {
		return diffuse;
	}

	// Applies the alpha to the base color and all lighting components
	public void setAlpha(float alpha) {
		// Attenuation is not touched, and a later setSpecular, setDiffuse, setAmbient or
		// setEmission overwrites its own alpha again: setAlpha(0.5f) then setDiffuse(1, 1, 1, 1)
		// leaves the color alpha at 0.5 but the diffuse alpha at 1.
		color[3] = alpha;
		specular[3] = color[3];
		diffuse[3] = color[3];
		ambient[3] = color[3];
		emission[3] = color[3];
	}

	public void setEmission(float r, float g, float b, float a) {
		emission[0] = r;
		emission[1] = g;
		emission[2] = b;
		emission[3] = a;

	}

	public float[] getEmission() {
		return emission;
	}

	public float getRoughness() {
		return roughness;
	}

	public void setAttenuation(float r, float g, float b, float a) {
		this.attenuation[0] = r;
		this.attenuation[1] = g;
		this.attenuation[2] = b;
		this.attenuation[3] = a;
	}

	/**
	 * Reads only the base color's alpha, which can differ from the lighting arrays' alpha after
	 * their own setters.
	 */
	public float getAlpha() {
		return color[3];
	}


	public float[] getColor() {
		return color;
	}

}
