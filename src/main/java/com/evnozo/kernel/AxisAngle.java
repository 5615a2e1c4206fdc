package com.evnozo.kernel;

/**
 * A rotation as an angle in radians about the unit axis (x, y, z).
 */
public class AxisAngle {
	public float angle;
	public float x;
	public float y;
	public float z;

	public AxisAngle() {
	}
}
