/*
 * Converts radians to degrees by multiplying by the shared radToDeg factor.
 */
package com.evnozo.kernel;

public class AngleUtil {

	public static float radToDeg = 57.29578f;
	public static float degToRad = 0.017453292f;

	
	
	public static float toDegrees(float r) {
        return radToDeg * r; 
	}
	
}
