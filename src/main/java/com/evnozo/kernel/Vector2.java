/*
 * A mutable 2D float vector with direction constants, a constructor that takes the difference of
 * two PointF values, and a cross-product orientation test.
 */
package com.evnozo.kernel;

import android.graphics.PointF;

public class Vector2 implements Cloneable {
	public static final Vector2 UP = new Vector2(0.0F, 1.0F);
	public static final Vector2 DOWN = new Vector2(0.0F, -1.0F);
	public static final Vector2 LEFT = new Vector2(-1.0F, 0.0F);
	public static final Vector2 RIGHT = new Vector2(1.0F, 0.0F);
	public static final Vector2 ZERO = new Vector2(0.0F, 0.0F);
	public float x = 0.0F;
	public float y = 0.0F;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2(PointF from, PointF to) {
		this.x = (to.x - from.x);
		this.y = (to.y - from.y);
	}

	/**
	 * Sign of the z part of the 2D cross product: (1,0) then (0,1) gives 1*1 - 0*0 = 1, so true;
	 * collinear vectors give 0 and return false.
	 */
	public static boolean isCounterClockwise(Vector2 first,
			Vector2 second) {
		float cross = first.x * second.y - second.x
				* first.y;
		return cross > 0.0F;
	}

	public Vector2 copy() {
		Vector2 copy = null;
		try {
			// Object.clone keeps the runtime class, so on a Vector32 this returns a Vector32 with
			// z already copied.
			copy = (Vector2) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			copy.x = this.x;
			copy.y = this.y;
			return copy;
		}
		return copy;
	}

	public Object clone() {
		return copy();
	}

	public String toString() {
		return "(" + this.x + ", " + this.y + ")";
	}
}
