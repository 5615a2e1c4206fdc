/*
 * Holds the camera's eye, target and up vectors with its projection settings, and hands them to
 * Engine.GlRenderer: applyLookAt sends the view vectors, setViewport sends the viewport sizes with
 * the field of view and the near and far planes.
 */
package com.evnozo.kernel;

import com.evnozo.Engine;

public class Camera extends Transform 
{
	public Vector32 lookAt = null;
	
	private float fieldOfView = 90.0f;
	private float nearPlane = 0.5f;
	private float farPlane = 1000.0f;
	
	private Vector3 eye = new Vector3();
	private Vector3 up = new Vector3(0.0f, 1.0f, 0.0f);
	
	public Camera()
	{
		// The eye starts one unit along +z, facing the origin with +y as up.
		eye.set(new Vector32(0, 0, 1));
		lookAt = new Vector32(0, 0, 0);
	}
	
        
	public void applyLookAt()
	{
		Engine.GlRenderer.applyMatrices(eye.x,
				eye.y,
				eye.z,
				lookAt.x,
				lookAt.y,
				lookAt.z,
				up.x, 
				up.y,
				up.z);
	}
	
	public void setViewport(int width, int height, float viewportWidth, float viewportHeight)
	{
		Engine.GlRenderer.setViewport(width, height, viewportWidth, viewportHeight, fieldOfView, nearPlane, farPlane);
	}
}
