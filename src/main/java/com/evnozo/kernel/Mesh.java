/*
 * Holds one shape's vertex, normal, color, texture-coordinate and index buffers for OpenGL ES 2.0,
 * drawn as a triangle strip unless drawMode is changed.
 */
package com.evnozo.kernel;

import android.opengl.GLES20;

import com.evnozo.Engine;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Mesh 
{
	public String name = null;
	/**
	 * Takes a GLES20 primitive constant such as GL_TRIANGLES or GL_TRIANGLE_STRIP.
	 */
	public int drawMode = GLES20.GL_TRIANGLE_STRIP;
	public boolean visible = true;
	
	/**
	 * Each buffer is null until its setter, or a direct assignment, fills it.
	 */
	public FloatBuffer vertices = null;
	public FloatBuffer normals = null;
	public FloatBuffer colors = null;
	public FloatBuffer texCoords = null;
	public ShortBuffer indices = null;
	
	public Mesh()
	{
		
	}
	
	/**
	 * Each setter replaces the previous buffer with a new one built by Engine.textureFactory
	 * from the given array.
	 */
	public void setVertices(float[] array) {
		vertices = Engine.textureFactory.createFloatBuffer(array);
	}

	public void setIndices(short[] array) {
		indices = Engine.textureFactory.createShortBuffer(array);
	}

	public void setNormals(float[] array) {
		normals = Engine.textureFactory.createFloatBuffer(array);
	}

	public void setTexCoords(float[] array) {
		texCoords = Engine.textureFactory.createFloatBuffer(array);
	}

	
}
