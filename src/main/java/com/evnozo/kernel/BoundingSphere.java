/*
 * Fits a sphere around the box between two opposite corners, centered on the box's midpoint with
 * half its diagonal as the radius.
 */
package com.evnozo.kernel;

public class BoundingSphere implements Cloneable {
	public Vector32 center = new Vector32();
	public float radius = 0.0f;

	protected BoundingSphere copy() {
		BoundingSphere sphere;
		try {
			sphere = (BoundingSphere) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			sphere = new BoundingSphere();
		}
		// The center vector is copied so the clone and the original do not share it.
		sphere.center = this.center.copyVector();
		return sphere;
	}

	public void setFromBounds(float x1, float y1, float z1, float x2, float y2, float z2) {
		float w = x2 - x1;
		float h = y2 - y1;
		float d = z2 - z1;
		center.x = x1 + (w / 2);
		center.y = y1 + (h / 2);
		center.z = z1 + (d / 2);

		// For a 2 by 2 by 1 box, sqrt(4 + 4 + 1) / 2 gives a radius of 1.5.
		radius = (float) (Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2) + Math.pow(d, 2)) / 2);
	}

	@Override
	protected Object clone() {
		return this.copy();
	}
}
