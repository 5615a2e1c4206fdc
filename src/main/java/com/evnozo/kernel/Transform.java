/*
 * Groups a node's position, rotation, scale, pivot and offsets with motion vectors and limits, and
 * copies itself deeply so a copy shares none of these objects with its source. clone delegates to
 * deepCopy, so both calls give the same result.
 */
package com.evnozo.kernel;

public class Transform implements Cloneable {
	public Vector3 position = new Vector3();

	public Pose rotation = new Pose();

	public Scale3 scaleState = new Scale3();

	public Vector3 pivot = new Vector3();

	public Pose rotationOffset = new Pose();

	public Scale3 scaleOffset = new Scale3();

	public Vector32 velocity = new Vector32();

	public Vector32 acceleration = new Vector32();

	public Vector32 target = new Vector32();

	public Vector32 min = new Vector32();

	public Vector32 max = new Vector32();

	public Vector32 anchor = new Vector32();

	/**
	 * A primitive, so super.clone copies it directly; it starts at -1.
	 */
	public float speed = -1.0F;

	public Transform deepCopy() {
		Transform copy;
		try {
			// Object.clone first copies every field by reference; each line below then swaps one
			// reference for a fresh object.
			copy = (Transform) super.clone();
			copy.position = (Vector3) this.position.copy();
			copy.rotation = (Pose) this.rotation.copy();
			copy.scaleState = (Scale3) this.scaleState.copy();
			copy.pivot = (Vector3) this.pivot.copy();
			copy.rotationOffset = (Pose) this.rotationOffset.copy();
			copy.scaleOffset = (Scale3) this.scaleOffset.copy();
			// Each Vector32 field gets its own vector, filled through a fresh three-float array.
			copy.velocity = new Vector32();
			copy.velocity.setFromArray(this.velocity.toFloatArray());
			copy.acceleration = new Vector32();
			copy.acceleration.setFromArray(this.acceleration
					.toFloatArray());
			copy.target = new Vector32();
			copy.target.setFromArray(this.target.toFloatArray());
			copy.min = new Vector32();
			copy.min.setFromArray(this.min.toFloatArray());
			copy.max = new Vector32();
			copy.max.setFromArray(this.max.toFloatArray());
			copy.anchor = new Vector32();
			copy.anchor.setFromArray(this.anchor.toFloatArray());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			copy = null;
		}
		return copy;
	}

	public Object clone() {
		return deepCopy();
	}
}
