/*
 * Stand-in for the AR library's DetailsState: the device's heading in degrees (clockwise from
 * north) taken from the camera's turn each frame, and whether a details view is up.
 */
package com.zennodex.artool.camview;

import com.zennodex.artool.camview.render.Matrix;

public class DetailsState {
	public static final int IDLE = 0;

	public int state = IDLE;
	private float rotation;
	private boolean detailsView;

	/** m turns east/north/up into camera axes; the camera looks along minus its third row. */
	public void update(Matrix m) {
		rotation = (float) Math.toDegrees(Math.atan2(-m.get(2, 0), -m.get(2, 1)));
	}

	public float getRotation() {
		return rotation;
	}

	public boolean isDetailsView() {
		return detailsView;
	}

	public void setDetailsView(boolean detailsView) {
		this.detailsView = detailsView;
	}
}
