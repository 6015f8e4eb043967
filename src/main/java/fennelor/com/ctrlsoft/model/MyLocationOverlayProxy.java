/*
 * Queues Runnables until the overlay stores its first accepted fix, then starts each one on its
 * own thread before passing the fix on to the overlay.
 */
package fennelor.com.ctrlsoft.model;

import android.content.Context;
import android.location.Location;

import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.MyLocationOverlay;

import java.util.LinkedList;

public class MyLocationOverlayProxy extends MyLocationOverlay {
	private final LinkedList<Runnable> mRunOnFirstFix = new LinkedList<Runnable>();

	private Location mLocation;

	public MyLocationOverlayProxy(Context context, MapView mapView) {
		super(context, mapView);
	}

	/**
	 * Returns true if a fix is already stored and the runnable has started on a new thread, and
	 * false if it was queued instead.
	 */
	public boolean runOnFirstFix(Runnable runnable) {
		if (mLocation != null) {
			new Thread(runnable).start();
			return true;
		} else {
			mRunOnFirstFix.addLast(runnable);
			return false;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// A fix with zero latitude or longitude is not kept nor passed to the overlay, and queued
		// runnables keep waiting.
		if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
			mLocation = location;
			// Each runnable gets its own thread, so none runs on the thread that delivers the fix.
			for (Runnable runnable : mRunOnFirstFix) {
				new Thread(runnable).start();
			}
			mRunOnFirstFix.clear();
			super.onLocationChanged(location);
		}
	}
}
