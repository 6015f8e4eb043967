/*
 * Stand-in for the map library's CanvasDrawer: draws onto the canvas a BitmapCanvas gives it.
 */
package com.sydedex.mapapi.map;

import android.graphics.Canvas;

interface CanvasDrawer {
	void drawTo(Canvas canvas);
}
