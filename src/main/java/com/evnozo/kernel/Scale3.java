/*
 * A Vector32 for scale factors that starts at 1 on each axis, with setters from three floats or
 * another Vector32.
 */
package com.evnozo.kernel;

public class Scale3 extends Vector32
{
	public Scale3()
	{
		x = 1;
		y = 1;
		z = 1;
	}
	
	public Scale3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void set(float x, float y, float z)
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
	
}
