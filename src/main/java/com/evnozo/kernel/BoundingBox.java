/*
 * Keeps an axis-aligned box as six extents plus its eight corner points. set stores the extents
 * and builds each corner from them, and copy and clone return a box with its own copies of the
 * corners.
 */
package com.evnozo.kernel;

public class BoundingBox implements Cloneable {

	private static final String label = null;

	private float minX = 0.0f;
	private float maxX = 0.0f;
	private float minY = 0.0f;
	private float maxY = 0.0f;
	private float minZ = 0.0f;
	private float maxZ = 0.0f;

	/**
	 * Each corner takes the min or max extent on each axis, as its name says; all eight stay null
	 * until set is first called.
	 */
	private Vector32 cornerMinXMinYMaxZ = null;
	private Vector32 cornerMinXMinYMinZ = null;
	private Vector32 cornerMaxXMinYMaxZ = null;
	private Vector32 cornerMaxXMinYMinZ = null;
	private Vector32 cornerMinXMaxYMaxZ = null;
	private Vector32 cornerMinXMaxYMinZ = null;
	private Vector32 cornerMaxXMaxYMaxZ = null;
	private Vector32 cornerMaxXMaxYMinZ = null;

	/**
	 * set must have run first, since each corner starts null and is dereferenced here; super.clone
	 * copies the six floats but would share the corner vectors, hence the copyVector calls.
	 */
	protected BoundingBox copy() {
		BoundingBox box;
		try {
			box = (BoundingBox) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			box = new BoundingBox();
		}

		box.cornerMinXMinYMaxZ = this.cornerMinXMinYMaxZ.copyVector();
		box.cornerMinXMinYMinZ = this.cornerMinXMinYMinZ.copyVector();
		box.cornerMaxXMinYMaxZ = this.cornerMaxXMinYMaxZ.copyVector();
		box.cornerMaxXMinYMinZ = this.cornerMaxXMinYMinZ.copyVector();
		box.cornerMinXMaxYMaxZ = this.cornerMinXMaxYMaxZ.copyVector();
		box.cornerMinXMaxYMinZ = this.cornerMinXMaxYMinZ.copyVector();
		box.cornerMaxXMaxYMaxZ = this.cornerMaxXMaxYMaxZ.copyVector();
		box.cornerMaxXMaxYMinZ = this.cornerMaxXMaxYMinZ.copyVector();
		return box;
	}

	/**
	 * The argument order is minX, maxY, maxZ, maxX, minY, minZ, not min then max per axis; for
	 * example set(0, 2, 3, 1, 0, 0) gives a box from (0, 0, 0) to (1, 2, 3).
	 */
	public void set(float minX, float maxY, float maxZ, float maxX, float minY, float minZ) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.minZ = minZ;
		this.maxZ = maxZ;

		cornerMinXMinYMaxZ = new Vector32(this.minX, this.minY, this.maxZ);
		cornerMinXMinYMinZ = new Vector32(this.minX, this.minY, this.minZ);
		cornerMaxXMinYMaxZ = new Vector32(this.maxX, this.minY, this.maxZ);
		cornerMaxXMinYMinZ = new Vector32(this.maxX, this.minY, this.minZ);
		cornerMinXMaxYMaxZ = new Vector32(this.minX, this.maxY, this.maxZ);
		cornerMinXMaxYMinZ = new Vector32(this.minX, this.maxY, this.minZ);
		cornerMaxXMaxYMaxZ = new Vector32(this.maxX, this.maxY, this.maxZ);
		cornerMaxXMaxYMinZ = new Vector32(this.maxX, this.maxY, this.minZ);
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMaxY() {
		return maxY;
	}

	public float getMinY() {
		return minY;
	}

	@Override
	protected Object clone() {
		return this.copy();
	}
}
