/*
 * Stand-in for the map library's Projection: Web Mercator (256-pixel tiles, 256 * 2^zoom pixels
 * round the world) with the MapView's centre at the middle of the view, so that
 * toPixels(fromPixels(x, y)) gives back (x, y).
 */
package com.sydedex.mapapi.map;

import android.graphics.Point;

import com.sydedex.mapapi.core.GeoPoint;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldSize() {
		return 256.0 * (1 << mapView.getZoomLevel());
	}

	private double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360 * worldSize();
	}

	private double worldY(GeoPoint p) {
		double lat = Math.max(-85.05112878, Math.min(85.05112878, p.getLatitudeE6() / 1E6));
		double s = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
	}

	/** World pixel at view pixel (x, y). */
	double[] toWorld(double x, double y) {
		GeoPoint c = mapView.getController().center;
		return new double[] { worldX(c) + x - mapView.getWidth() / 2.0,
				worldY(c) + y - mapView.getHeight() / 2.0 };
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint c = mapView.getController().center;
		out.set((int) Math.round(worldX(in) - worldX(c) + mapView.getWidth() / 2.0),
				(int) Math.round(worldY(in) - worldY(c) + mapView.getHeight() / 2.0));
		return out;
	}

	public GeoPoint fromPixels(double x, double y) {
		double[] w = toWorld(x, y);
		double lon = w[0] / worldSize() * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * w[1] / worldSize()))));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}
}
