/*
 * Stand-in for the AR library's GData: the singleton that carries the markers, the user's
 * location and the radius from the map screen to the camera view, and the marker last clicked.
 */
package com.zennodex.artool.data;

import android.location.Location;

import com.zennodex.artool.camview.Marker;

import java.util.List;

public class GData {
	private static GData instance;

	private List<Marker> marketList;
	private Location location;
	private float radius;
	private Marker selectMarker;

	public static synchronized GData getInstance() {
		if (instance == null)
			instance = new GData();
		return instance;
	}

	public List<Marker> getMarketList() {
		return marketList;
	}

	public void setMarketList(List<Marker> list) {
		marketList = list;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/** In kilometres, as DataView.setRadius takes it. */
	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public Marker getSelectMarker() {
		return selectMarker;
	}

	public void setSelectMarker(Marker marker) {
		selectMarker = marker;
	}
}
