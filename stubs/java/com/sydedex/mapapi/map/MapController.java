/*
 * Stand-in for the map library's MapController: keeps its MapView's centre and zoom level
 * (bounded by the view's min and max level) and redraws the view when they change.
 */
package com.sydedex.mapapi.map;

import com.sydedex.mapapi.core.GeoPoint;

public class MapController {
	private final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.onMapMoved();
	}

	/** Moves at once: this stand-in does not animate. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int setZoom(int level) {
		zoom = Math.max(mapView.getMinZoomLevel(), Math.min(mapView.getMaxZoomLevel(), level));
		mapView.onMapMoved();
		return zoom;
	}
}
