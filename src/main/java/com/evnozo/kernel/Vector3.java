/*
 * A Vector32 that can copy the components of any Vector32 and prints itself as {x = ..., y = ...,
 * z = ...}.
 */
package com.evnozo.kernel;

public class Vector3 extends Vector32
{
	public Vector3()
	{
	}
	
	public Vector3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void set(Vector32 v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}
	
	@Override
	public String toString() 
	{
        return "{x = " + this.x + ", y = " + this.y + ", z = " + this.z + "}";
    }
}
