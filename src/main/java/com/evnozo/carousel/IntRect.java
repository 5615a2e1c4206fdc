/*
 * Integer rectangle with a depth, holding a final reference to the widget that owns it.
 */
package com.evnozo.carousel;

public class IntRect {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int depth;
	final Widget owner;
	
	public IntRect(Widget widget, int l, int t, int r, int b, int d) {
		this.owner = widget;
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;
		this.depth = d;
	}
}
