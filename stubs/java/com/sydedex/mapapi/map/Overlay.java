/*
 * Stand-in for the map library's Overlay: something MapView draws over the map (shadow pass,
 * then normal pass) and asks about taps. The defaults draw nothing and handle nothing.
 */
package com.sydedex.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sydedex.mapapi.core.GeoPoint;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
		return false;
	}

	public boolean onTrackballEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	/** Draws the drawable with its bounds placed at (x, y); nothing in the shadow pass. */
	protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
		if (!shadow) {
			drawMarker(canvas, drawable, x, y);
		}
	}

	/** Draws the drawable with its bounds placed at (x, y). */
	protected static void drawMarker(Canvas canvas, Drawable drawable, int x, int y) {
		canvas.save();
		canvas.translate(x, y);
		drawable.draw(canvas);
		canvas.restore();
	}

	/** An overlay whose items a point can snap to. */
	public interface Snappable {
		boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView);
	}
}
