/*
 * Stand-in for the AR library's Arrow: a point on the screen that can be set, turned about the
 * origin and moved.
 */
package com.zennodex.artool.camview;

public class Arrow {
	public float x, y;

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Turns clockwise on the screen by the given degrees. */
	public void rotate(float degrees) {
		double a = Math.toRadians(degrees);
		float nx = (float) (x * Math.cos(a) - y * Math.sin(a));
		y = (float) (x * Math.sin(a) + y * Math.cos(a));
		x = nx;
	}

	public void add(float dx, float dy) {
		x += dx;
		y += dy;
	}
}
