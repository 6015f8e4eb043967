/*
 * Stand-in for the map library's BitmapCanvas: a new bitmap of the size set, which a
 * CanvasDrawer draws into.
 */
package com.sydedex.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class BitmapCanvas {
	private final Bitmap.Config config;
	private Bitmap bitmap;

	BitmapCanvas(Bitmap.Config config) {
		this.config = config;
	}

	void setSize(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, config);
	}

	void draw(CanvasDrawer drawer) {
		drawer.drawTo(new Canvas(bitmap));
	}

	Bitmap getBitmap() {
		return bitmap;
	}
}
