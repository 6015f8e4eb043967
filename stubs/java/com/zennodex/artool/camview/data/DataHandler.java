/*
 * Stand-in for the AR library's DataHandler: the markers DataView draws, kept nearest first.
 */
package com.zennodex.artool.camview.data;

import android.location.Location;

import com.zennodex.artool.camview.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataHandler {
	private final List<Marker> markerList = new ArrayList<Marker>();

	public void clearData() {
		markerList.clear();
	}

	public void addMarkers(List<? extends Marker> markers) {
		markerList.addAll(markers);
	}

	/**
	 * Every marker works out its distance and offset from the fix; then the nearest first, and
	 * only the first getMaxObjects() of them are active.
	 */
	public void onLocationChanged(Location location) {
		for (Marker m : markerList)
			m.update(location);
		Collections.sort(markerList, new Comparator<Marker>() {
			public int compare(Marker m1, Marker m2) {
				return Double.compare(m1.getDistance(), m2.getDistance());
			}
		});
		for (int i = 0; i < markerList.size(); i++) {
			Marker m = markerList.get(i);
			m.setActive(i < m.getMaxObjects());
		}
	}

	public int getMarkerCount() {
		return markerList.size();
	}

	public Marker getMarker(int index) {
		return markerList.get(index);
	}
}
