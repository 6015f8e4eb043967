/*
 * Stand-in for the map library's MapActivity: an Activity that hosts a MapView and says which
 * map mode it wants (ignored; this stand-in draws the grid background in every mode).
 */
package com.sydedex.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
	public static final int MAP_MODE_VECTOR = 1;

	protected void setMapMode(int mode) {
	}
}
