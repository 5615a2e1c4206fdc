package com.evnozo.kernel;

public class DisplayConfig {
	public static boolean enabled = true;
	
	public static float surfaceWidth = 1.0f;
	public static float surfaceHeight = 1.0f;
	
	
	/**
	 * This equals 1/1080; keep it the reciprocal of screenHeight if either changes.
	 */
	public static float inverseScreenHeight = 0.0009259259f;
	public static float screenHeight = 1080.0f;
	/**
	 * The side of a Board at scale 1, in GL units. It equals inverseScreenHeight, so a board
	 * scaled to n pixels is as large as a move of n pixels; keep the two equal.
	 */
	public static float unitSize = inverseScreenHeight;
	public static float dpiX = 160.0f;
	public static float dpiY = 160.0f;
	
	public static float swipeThreshold = 30.0f;
}
