/*
 * Stand-in for the AR library's Updater: listens to the device's GPS and network fixes on the
 * main looper and keeps the context's curLoc (under its lock) and the markers' distances current.
 */
package com.zennodex.artool.camview;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class Updater implements LocationListener {
	private final MixContext ctx;
	private final LocationManager lm;

	public Updater(MixContext ctx) {
		this.ctx = ctx;
		lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	}

	public void start() {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			try {
				lm.requestLocationUpdates(provider, 1000, 1, this,
						Looper.getMainLooper());
			} catch (SecurityException | IllegalArgumentException e) {
				// 设备没有此定位方式
			}
		}
	}

	public void stop() {
		lm.removeUpdates(this);
	}

	public void onLocationChanged(Location location) {
		Location cur = ctx.curLoc;
		if (cur == null) {
			ctx.curLoc = new Location(location);
		} else {
			synchronized (cur) {
				cur.set(location);
			}
		}
		DataView.dataHandler.onLocationChanged(location);
	}
}
