/*
 * Stand-in for the AR library's Viewport: the camera view's size, its horizontal view angle and
 * the perspective projection of a point in camera axes onto the screen.
 */
package com.zennodex.artool.camview.render;

import android.graphics.PointF;

public class Viewport {
	/** Horizontal view angle in degrees. */
	public static final float VIEW_ANGLE = 45;

	/** The turn from east/north/up into camera axes, filled from MixContext each frame. */
	public Matrix transform = new Matrix();

	private final int width, height;
	private float dist;

	/** Screen y grows downwards, as on a Canvas (the callers pass yDown true). */
	public Viewport(int width, int height, boolean yDown) {
		this.width = width;
		this.height = height;
		transform.toIdentity();
		setViewAngle(VIEW_ANGLE);
	}

	public void setViewAngle(float degrees) {
		dist = (float) (width / 2 / Math.tan(Math.toRadians(degrees) / 2));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * cam is in camera axes (right, up, backward). Returns false for a point not in front of the
	 * camera, leaving out untouched.
	 */
	public boolean project(float[] cam, PointF out, float addX, float addY) {
		if (cam[2] >= 0)
			return false;
		float k = dist / -cam[2];
		out.x = width / 2f + cam[0] * k + addX;
		out.y = height / 2f - cam[1] * k + addY;
		return true;
	}
}
