/*
 * Stand-in for the map library's MapViewItem: a view shown on the MapView at a point while the
 * item is shown (the drawable is not used by this stand-in).
 */
package com.sydedex.mapapi.map;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.sydedex.mapapi.core.GeoPoint;

public class MapViewItem {
	protected final MapView mapView;
	protected final View view;
	private final MapView.LayoutParams params;

	public MapViewItem(MapView mapView, View view, GeoPoint point, Drawable drawable, MapView.LayoutParams params) {
		this.mapView = mapView;
		this.view = view;
		this.params = params != null ? params
				: new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, point);
	}

	public void onShow() {
		if (view != null && view.getParent() == null) {
			mapView.addView(view, params);
		}
	}

	public void onHide() {
		if (view != null) {
			mapView.removeView(view);
		}
	}
}
