/*
 * Adds a z coordinate to Vector2, with axis constants, exact equality, conversion to and from
 * float arrays, and a copy that returns the subclass.
 */
package com.evnozo.kernel;

public class Vector32 extends Vector2 implements Cloneable {
	public static final Vector32 UP = new Vector32(0.0F, 1.0F, 0.0F);
	public static final Vector32 DOWN = new Vector32(0.0F, -1.0F, 0.0F);
	public static final Vector32 FORWARD = new Vector32(0.0F, 0.0F, 1.0F);
	public static final Vector32 BACK = new Vector32(0.0F, 0.0F, -1.0F);
	public static final Vector32 LEFT = new Vector32(-1.0F, 0.0F, 0.0F);
	public static final Vector32 RIGHT = new Vector32(1.0F, 0.0F, 0.0F);
	public static final Vector32 ZERO = new Vector32(0.0F, 0.0F, 0.0F);
	public float z = 0.0F;

	public Vector32() {
	}

	public Vector32(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Compares with ==, so 0.0 equals -0.0 and any NaN coordinate makes the two vectors unequal.
	 */
	public static boolean isSameVector(Vector32 first,
			Vector32 second) {
		return (first.x == second.x)
				&& (first.y == second.y)
				&& (first.z == second.z);
	}

	@Override
	public Vector2 copy() {
		return copyVector();
	}

	/**
	 * Missing entries become 0 and extra ones are ignored: {4} gives (4,0,0) and {4,5,6,7} gives
	 * (4,5,6); null gives (0,0,0), and so does an empty array, through the final else branch.
	 */
	public void setFromArray(float[] values) {
		if (values == null) {
			this.x = 0.0F;
			this.y = 0.0F;
			this.z = 0.0F;
		} else if (values.length == 1) {
			this.x = values[0];
			this.y = 0.0F;
			this.z = 0.0F;
		} else if (values.length == 2) {
			this.x = values[0];
			this.y = values[1];
			this.z = 0.0F;
		} else if (values.length >= 3) {
			this.x = values[0];
			this.y = values[1];
			this.z = values[2];
		} else {
			this.x = 0.0F;
			this.y = 0.0F;
			this.z = 0.0F;
		}
	}

	public Vector32 copyVector() {
		// Vector2.copy clones this object, so the result is already a Vector32 and the cast holds.
		Vector32 copy = (Vector32) super.copy();
		copy.x = this.x;
		copy.y = this.y;
		copy.z = this.z;
		return copy;
	}

	public boolean isEqualTo(Vector32 other) {
		return isSameVector(this, other);
	}

	public float[] toFloatArray() {
		// Returns a new array on each call, so Transform.deepCopy never hands one array to two
		// vectors.
		return new float[] { this.x, this.y, this.z };
	}

	public String toString() {
		return "(" + this.x + ", " + this.y + ", " + this.z + ")";
	}
}
