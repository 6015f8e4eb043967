/*
 * Stand-in for the AR library's FrontLight: the camera's front light needs the device's own
 * driver, which is not here, so only whether it is lit is kept.
 */
package com.zennodex.artool.camera;

public class FrontLight {
	public static boolean on;

	public static void turnOn() {
		on = true;
	}

	public static void turnOff() {
		on = false;
	}
}
