/*
 * Stand-in for the AR library's Matrix: a 3x3 matrix kept row by row. MixContext.rotationM holds
 * the turn from the world's east/north/up axes into the camera's right/up/backward axes.
 */
package com.zennodex.artool.camview.render;

public class Matrix {
	private final float[] m = new float[9];

	public void toIdentity() {
		set(1, 0, 0, 0, 1, 0, 0, 0, 1);
	}

	public void set(Matrix other) {
		set(other.m);
	}

	/** The nine entries, first row first. */
	public void set(float... rowMajor) {
		System.arraycopy(rowMajor, 0, m, 0, 9);
	}

	public float get(int row, int col) {
		return m[row * 3 + col];
	}

	/** v becomes this matrix times v. */
	public void multiply(float[] v) {
		float x = v[0], y = v[1], z = v[2];
		for (int r = 0; r < 3; r++)
			v[r] = m[r * 3] * x + m[r * 3 + 1] * y + m[r * 3 + 2] * z;
	}
}
