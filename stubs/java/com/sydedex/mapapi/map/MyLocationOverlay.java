/*
 * Stand-in for the map library's MyLocationOverlay: the device's location listener (GPS and
 * network providers) while enabled; it keeps the last fix and marks it on the map.
 */
package com.sydedex.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.sydedex.mapapi.core.GeoPoint;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	final MapView.MapCore mapHost;
	private final LocationManager locationManager;
	Location location;

	public MyLocationOverlay(Context context, MapView mapView) {
		mapHost = mapView.getMapCore();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Registers with those of the two providers the device has; false when it has neither. */
	public boolean enableMyLocation() {
		boolean any = false;
		for (String provider : PROVIDERS) {
			if (locationManager.getAllProviders().contains(provider)) {
				locationManager.requestLocationUpdates(provider, 0, 0, this);
				any = true;
			}
		}
		return any;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	/** No compass is drawn by this stand-in. */
	public boolean enableCompass() {
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		mapHost.mapView.postInvalidate();
	}

	/** The last fix, or GeoPoint(0, 0) before any. */
	public GeoPoint getMyLocation() {
		return location == null ? new GeoPoint(0, 0) : toMapPoint(location);
	}

	GeoPoint toMapPoint(Location l) {
		return new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (location != null && !shadow) {
			Point p = mapView.getProjection().toPixels(toMapPoint(location), null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}
}
