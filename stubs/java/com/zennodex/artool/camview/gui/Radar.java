/*
 * Stand-in for the AR library's Radar: a dot for each marker within the DataView's radius,
 * placed by its east/north offset, north up before PaintScreen.paintObj turns it.
 */
package com.zennodex.artool.camview.gui;

import android.graphics.Color;

import com.zennodex.artool.camview.DataView;
import com.zennodex.artool.camview.Marker;
import com.zennodex.artool.camview.data.DataHandler;

public class Radar {
	public static final float RADIUS = 40;

	public DataView view;
	private float center = RADIUS;

	public void setCenter(int center) {
		this.center = center;
	}

	public int getWidth() {
		return (int) (center * 2);
	}

	public void paint(PaintScreen dw) {
		float range = view.getRadius() * 1000;
		DataHandler dh = view.getDataHandler();
		dw.setColor(Color.RED);
		for (int i = 0; i < dh.getMarkerCount(); i++) {
			Marker m = dh.getMarker(i);
			if (!(m.getDistance() < range))
				continue;
			dw.paintCircle(center + m.locVec[0] / range * center, center
					- m.locVec[1] / range * center, 3);
		}
	}
}
