/*
 * A Vector32 whose x, y and z are Euler angles, kept next to a quaternion built from them.
 */
package com.evnozo.kernel;

public class Pose extends Vector32
{
	public Quaternion rotation = new Quaternion();

	public Pose() 
	{
		
	}
	
	public Pose(float x, float y, float z)
	{
		set(x, y, z);
	}
	
	// Stores the Euler angles and rebuilds the rotation quaternion
	public void set(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotation = Quaternion.fromEuler(this.x, this.y, this.z);
	}
	
	public void set(Pose p)
	{
		// Unlike set(x, y, z), this copies only the angles and leaves rotation as it was.
		this.x = p.x;
		this.y = p.y;
		this.z = p.z;
	}
	
}
