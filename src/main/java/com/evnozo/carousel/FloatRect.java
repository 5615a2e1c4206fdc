/*
 * Rectangle owned by a widget, with float left and top and int right, bottom and depth; the
 * constructor takes bottom, then depth, then right.
 */
package com.evnozo.carousel;

public class FloatRect {
	public float left;
	public float top;
	public int right;
	public int bottom;
	public int depth;
	final Widget owner;
	
	public FloatRect(Widget widget, float l, float t, int b, int d, int r) {
		this.owner = widget;
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;
		this.depth = d;
	}	

}
