/*
 * Single-method callback that hands back one boolean result, such as the outcome of a storage
 * scan.
 */
package com.selnolia.ui.tool;

public interface BooleanCallback {
	public void onResult(boolean b);
}
