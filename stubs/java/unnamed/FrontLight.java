/*
 * Stand-in for the AR library's FrontLight: the camera's front light needs the device's own
 * driver, which is not here, so turning it on does nothing.
 */
package unnamed;

public class FrontLight {
	public static void turnOn() {
	}
}
