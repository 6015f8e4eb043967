package com.zennodex.artool.camview.render;

/**
 * Stand-in for the AR library's Matrix: a 3x3 matrix by rows a, b, c. MixContext.rotationM holds
 * the turn from the world's east/north/up axes into the camera's right/up/backward axes.
 */
public class Matrix {
	public float a1, a2, a3;
	public float b1, b2, b3;
	public float c1, c2, c3;

	public void toIdentity() {
		set(1, 0, 0, 0, 1, 0, 0, 0, 1);
	}

	public void set(Matrix m) {
		set(m.a1, m.a2, m.a3, m.b1, m.b2, m.b3, m.c1, m.c2, m.c3);
	}

	public void set(float a1, float a2, float a3, float b1, float b2,
			float b3, float c1, float c2, float c3) {
		this.a1 = a1;
		this.a2 = a2;
		this.a3 = a3;
		this.b1 = b1;
		this.b2 = b2;
		this.b3 = b3;
		this.c1 = c1;
		this.c2 = c2;
		this.c3 = c3;
	}

	/** v becomes this matrix times v. */
	public void apply(float[] v) {
		float x = v[0], y = v[1], z = v[2];
		v[0] = a1 * x + a2 * y + a3 * z;
		v[1] = b1 * x + b2 * y + b3 * z;
		v[2] = c1 * x + c2 * y + c3 * z;
	}
}
