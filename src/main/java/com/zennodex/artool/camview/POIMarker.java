/*
 * Marker subclass that reports a maximum of 20 objects and leaves location updates entirely to
 * Marker.
 */
package com.zennodex.artool.camview;

import android.location.Location;

import com.zennodex.artool.camview.data.DATASOURCES;
import com.zennodex.artool.data.Poi;

public class POIMarker extends Marker {

	public static final int MAX_OBJECTS = 20;

	public POIMarker(double latitude, double longitude, double altitude, Poi poi,
			DATASOURCES src, MCallBack callBack) {
		super(latitude, longitude, altitude, poi,src,callBack);
	}

	@Override
	public int getMaxObjects() {
		return MAX_OBJECTS;
	}

	@Override
	public void update(Location curGPSFix) {
		super.update(curGPSFix);

	}


}
