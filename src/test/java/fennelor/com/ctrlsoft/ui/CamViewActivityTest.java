/*
 * Runs the merchant map's AR path end to end: it registers accelerometer and magnetometer sensors,
 * turns on the front-light preference, fixes the location, widens the query to the outermost
 * range, then builds CamViewActivity from the intent the AR button started. Calling surfaceCreated
 * and drawing a frame make the camera view place markers from the sensor readings, and the markers
 * are then read from the static DataView.dataHandler through marker(). A touch on the faced marker
 * must open its MyPoiDiaLog, and pausing the screen must turn the light off again.
 */
package fennelor.com.ctrlsoft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennodex.artool.camera.FrontLight;
import com.zennodex.artool.camview.DataView;
import com.zennodex.artool.camview.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import fennelor.com.ctrlsoft.StandInServer;

/**
 * The merchant map's AR button with the merchants beyond 2.5 km of where the user stands: facing
 * 大旗头农家菜 (about 2.9 km), 容桂金榜牛乳店 is behind and 皂幕山农庄 lies the same way beyond the 3 km
 * radius.
 */
@RunWith(RobolectricTestRunner.class)
public class CamViewActivityTest {

	@Test
	public void facedMerchantIsShownAndOpensItsDialog() {
		StandInServer.use();
		Context app = RuntimeEnvironment.getApplication();
		// Both sensors are added before any activity is built, so they exist when the screens
		// register for them.
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(acc);
		sensors.addSensor(mag);
		// commit writes synchronously, so the preference is stored before the AR screen starts and
		// FrontLight.on can be asserted right after surfaceCreated.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("camera_front_light", true).commit();

		// Clears a chosen merchant that other tests may have left in static state.
		SJMapActivity.SetMSubdealer(null);
		final SJMapActivity map = Robolectric.buildActivity(SJMapActivity.class).setup().get();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(23.028);
		here.setLongitude(113.122);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// markers returns null until a marker exists, so this waits for the first query's results.
		StandInServer.await(() -> SJMapActivityTest.markers(map.mMapView));
		StandInServer.tap(map.spinnerRangeTextIB);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5); // 2500米以外
		// Rerunning the query with the new range; waiting for this name shows the beyond-2.5 km
		// results have arrived.
		StandInServer.tap(map.spinnerQueryIB);
		StandInServer.await(() -> String.valueOf(SJMapActivityTest.markers(map.mMapView)).contains("大旗头农家菜"));
		// faced stays null if no row has this name, and the parseDouble calls below then throw.
		MSubdealer faced = null;
		for (MSubdealer s : map.arrayList)
			if (s.Name.equals("大旗头农家菜"))
				faced = s;

		StandInServer.tap(map.arBtn);
		Intent started = shadowOf(map).getNextStartedActivity();
		assertEquals(CamViewActivity.class.getName(), started.getComponent().getClassName());
		// Building from the captured intent gives the AR screen whatever extras the button put in
		// it.
		ActivityController<CamViewActivity> screen = Robolectric.buildActivity(CamViewActivity.class, started).setup();
		CamViewActivity cam = screen.get();
		// Robolectric creates no real surface, so surfaceCreated is called by hand before the
		// light is checked.
		cam.surfaceCreated(cam.camview.getHolder());
		assertTrue(FrontLight.on);

		// The phone upright, its camera turned to the faced merchant's bearing.
		float[] res = new float[2];
		// Location.distanceBetween puts the initial bearing in degrees from here to the merchant
		// into res[1].
		Location.distanceBetween(23.028, 113.122, Double.parseDouble(faced.Latitude),
				Double.parseDouble(faced.Longitude), res);
		double b = Math.toRadians(res[1]);
		// Gravity along +y stands the phone upright.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc,
				new float[] { 0, 9.81f, 0 }).build());
		// The horizontal field part turns with the bearing; for b = 0 the vector is (0, -40, -20).
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag,
				new float[] { (float) (-20 * Math.sin(b)), -40, (float) (-20 * Math.cos(b)) }).build());
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Drawing a 480 by 800 frame brings the markers up to date with the readings before they
		// are inspected.
		cam.augView.draw(new Canvas(frame));

		Marker front = marker("大旗头农家菜"), behind = marker("容桂金榜牛乳店"), far = marker("皂幕山农庄");
		// The faced marker must be visible and looked at, which also shows the iv_tip image; the
		// one behind and the one beyond 3 km stay hidden.
		assertTrue(front.isVisible && front.isLookingAt());
		assertEquals(View.VISIBLE, cam.findViewById(R.id.iv_tip).getVisibility());
		assertFalse(behind.isVisible);
		assertFalse(far.isVisible);

		// The touch lands on the marker's drawn position; a second draw and idling the main looper
		// let the view act on it and show the dialog.
		cam.augView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				front.cMarker.x, front.cMarker.y, 0));
		cam.augView.draw(new Canvas(frame));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyPoiDiaLog && dialog.isShowing());
		assertEquals("大旗头农家菜", ((TextView) dialog.findViewById(R.id.poi_title)).getText().toString());
		assertEquals("三水区乐平镇大旗头村", ((TextView) dialog.findViewById(R.id.poi_addr)).getText().toString());

		dialog.dismiss();
		// Pausing the screen must switch the light off.
		screen.pause();
		assertFalse(FrontLight.on);
	}

	/**
	 * Linear search of the shared static handler by POI name; throwing AssertionError makes a
	 * missing marker fail the test with its name.
	 */
	private static Marker marker(String name) {
		for (int i = 0; i < DataView.dataHandler.getMarkerCount(); i++)
			if (DataView.dataHandler.getMarker(i).poi.getName().equals(name))
				return DataView.dataHandler.getMarker(i);
		throw new AssertionError(name + " has no marker");
	}
}
