/*
 * A rotation quaternion stored w first, with the identity (1, 0, 0, 0) as its default. fromEuler
 * builds a unit quaternion from three angles in radians, the static helpers return new instances
 * and leave their inputs unchanged, and toAxisAngle turns a quaternion into an axis and angle.
 */
package com.evnozo.kernel;

public class Quaternion {
	public float w = 1.0f;
	public float x = 0.0f;
	public float y = 0.0f;
	public float z = 0.0f;

	public Quaternion() {
	}

	public Quaternion(float w, float x, float y, float z) {
		this.w = w;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Quaternion fromEuler(float x, float y, float z) {
		Quaternion q = new Quaternion();

		// The formula works on half angles: fromEuler(pi, 0, 0) gives x1 = pi/2, so w is about 0
		// and x is 1, a half turn about x.
		double x1 = x / 2;
		double y1 = y / 2;
		double z1 = z / 2;
		q.w = (float) (Math.cos(x1) * Math.cos(y1) * Math.cos(z1) + Math.sin(x1)
				* Math.sin(y1) * Math.sin(z1));

		q.x = (float) (Math.sin(x1) * Math.cos(y1) * Math.cos(z1) - Math.cos(x1)
				* Math.sin(y1) * Math.sin(z1));

		q.y = (float) (Math.cos(x1) * Math.sin(y1) * Math.cos(z1) + Math.sin(x1)
				* Math.cos(y1) * Math.sin(z1));

		q.z = (float) (Math.cos(x1) * Math.cos(y1) * Math.sin(z1) - Math.sin(x1)
				* Math.sin(y1) * Math.cos(z1));
		q = Quaternion.normalize(q);

		return q;
	}

	public static Quaternion normalize(Quaternion q) {
		// A zero quaternion makes this factor infinite and every component NaN.
		double magnitude = 1.0d / Math.sqrt(Quaternion.lengthSquared(q));
		return Quaternion.scale(q, (float) magnitude);
	}

	public static Quaternion scale(Quaternion q, float s) {
		return new Quaternion(q.w * s, q.x * s, q.y * s, q.z * s);
	}

	public static float lengthSquared(Quaternion q) {
		return (q.w * q.w) + (q.x * q.x) + (q.y * q.y) + (q.z * q.z);
	}

	public static AxisAngle toAxisAngle(Quaternion q) {
		AxisAngle axisAngle = new AxisAngle();

		float vectorLengthSq = (q.x * q.x) + (q.y * q.y) + (q.z * q.z);
		// With no vector part there is no axis, so the result is angle 0 about z.
		if (vectorLengthSq > 0) {
			double invVecMag = 1.0d / Math.sqrt(vectorLengthSq);
			// For (0, 1, 0, 0) this gives 2 * acos(0) = pi about the axis (1, 0, 0).
			axisAngle.angle = (float) (2 * Math.acos(q.w));
			axisAngle.x = q.x * (float) invVecMag;
			axisAngle.y = q.y * (float) invVecMag;
			axisAngle.z = q.z * (float) invVecMag;
		} else {
			axisAngle.angle = 0;
			axisAngle.x = 0;
			axisAngle.y = 0;
			axisAngle.z = 1;
		}

		return axisAngle;
	}

	public AxisAngle toAxisAngle() {
		return Quaternion.toAxisAngle(this);
	}
	
	@Override
	public String toString()
	{
		return "("+w+", "+x+", "+y+", "+z+")";
	}
}
