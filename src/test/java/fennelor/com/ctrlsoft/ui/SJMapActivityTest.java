/*
 * Exercises the merchant map: the list mode reached from the home screen, the single-merchant mode
 * reached from a merchant's detail, marker taps and the location overlay's first-fix rule. locate
 * feeds a GPS fix through the shadow LocationManager, markers reads merchant names off OverItemT
 * overlays, and tapMarker converts a marker's point to pixels through the map projection and sends
 * a down/up pair there. Tests wait on markers because the query runs only after a fix arrives and
 * the overlays change asynchronously.
 */
package fennelor.com.ctrlsoft.ui;

import static fennelor.com.ctrlsoft.StandInServer.await;
import static fennelor.com.ctrlsoft.StandInServer.next;
import static fennelor.com.ctrlsoft.StandInServer.onScreen;
import static fennelor.com.ctrlsoft.StandInServer.post;
import static fennelor.com.ctrlsoft.StandInServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.OverlayItem;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fennelor.com.ctrlsoft.StandInServer;
import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.model.MyLocationOverlayProxy;

@RunWith(RobolectricTestRunner.class)
public class SJMapActivityTest {

	@Before
	public void server() {
		StandInServer.use();
	}

	static void locate(SJMapActivity map, double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// The fix carries the current time instead of the default of 0.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** The merchant markers' names, or null while there are none. */
	static String markers(MapView map) {
		List<String> names = new ArrayList<String>();
		// Only OverItemT overlays count, so the location overlay is skipped; several of them are
		// concatenated in overlay order.
		for (Overlay o : map.getOverlays())
			if (o instanceof OverItemT)
				for (int i = 0; i < ((OverItemT) o).size(); i++)
					names.add(((OverItemT) o).getItem(i).getTitle());
		// Null rather than an empty string lets await keep waiting until a marker exists.
		return names.isEmpty() ? null : String.join(",", names);
	}

	/** A finger tap just above the point, on its marker. */
	static void tapMarker(SJMapActivity map, String name) {
		// The merchant overlay is taken to be the last overlay added.
		OverItemT items = (OverItemT) map.mMapView.getOverlays().get(map.mMapView.getOverlays().size() - 1);
		for (int i = 0; i < items.size(); i++) {
			OverlayItem item = items.getItem(i);
			// Every item with the name is tapped, so two same-named markers would both receive
			// touches.
			if (item.getTitle().equals(name)) {
				Point p = map.mMapView.getProjection().toPixels(item.getPoint(), null);
				map.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
				// The up follows the down 50 ms later at the same spot, so the map sees a tap, not
				// a drag.
				map.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
			}
		}
	}

	@Test
	public void listModeShowsTheMerchantsNearTheFixAndOpensATappedOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.btn_bottom_dt));
		SJMapActivity map = next(main, SJMapActivity.class);
		tap(map.spinnerQueryIB); // no fix yet: locates again
		locate(map, 23.023, 113.1205);
		// The default range around 23.023, 113.1205 gives two merchants.
		String near = await(() -> markers(map.mMapView));
		assertEquals("得心斋酒家,岭南天地茶楼", near);
		onScreen(map.spinnerQueryIB);

		tap(map.spinnerRangeTextIB);
		// Item 1 of the range dialog is 1000米以内, as the label check confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("1000米以内", map.spinnerRangeTextTV.getText().toString());
		tap(map.spinnerQueryIB);
		assertEquals("得心斋酒家,岭南天地茶楼,大良双皮奶老店,祖庙鱼生馆",
				await(() -> near.equals(markers(map.mMapView)) ? null : markers(map.mMapView)));

		tapMarker(map, "得心斋酒家");
		next(map, SJXXInfoActivity.class);
		// The tapped merchant reaches the detail screen through a static field.
		assertEquals("得心斋酒家", SJXXInfoActivity.msubdealer.Name);
	}

	@Test
	public void singleMerchantModeCentresOnTheMerchantFromItsDetailPage() {
		// One getdtsjxx record, split on *, builds the MSubdealer given to the detail screen.
		String record = post("getkind", "getdtsjxx", "lat", "23.02", "lot", "113.12", "num", "1", "range", "500", "outofrange", "0");
		MSubdealer shop = new MSubdealer(Common.splitString("*", record));
		SJXXInfoActivity.setParameter(shop, null);
		SJXXInfoActivity info = Robolectric.buildActivity(SJXXInfoActivity.class).setup().get();
		tap(info.dtckIB);
		SJMapActivity map = next(info, SJMapActivity.class);
		// The fix lies away from the merchant; myLat being filled shows it arrived, yet the map
		// must still centre on the merchant.
		locate(map, 23.06, 113.15);
		await(() -> map.myLat.length() > 0);

		assertEquals(View.INVISIBLE, map.spinnerQueryIB.getVisibility());
		assertEquals(shop.Name, markers(map.mMapView));
		// Degrees become the integer microdegrees GeoPoint takes, e.g. 23.02 gives 23020000; the
		// projection must place it within one pixel of the view centre.
		GeoPoint at = new GeoPoint((int) (Double.parseDouble(shop.Latitude) * 1E6), (int) (Double.parseDouble(shop.Longitude) * 1E6));
		Point p = map.mMapView.getProjection().toPixels(at, null);
		assertEquals(map.mMapView.getWidth() / 2f, p.x, 1);
		assertEquals(map.mMapView.getHeight() / 2f, p.y, 1);

		tapMarker(map, shop.Name);
		next(map, SJXXInfoActivity.class);
	}

	@Test
	public void aMarkerOpensItsOwnMerchantWhenAnotherHasItsName() {
		String[] two = post("getkind", "getdtsjxx", "lat", "23.023", "lot", "113.1205", "num", "2", "range", "500", "outofrange", "0").split("#");
		MSubdealer first = new MSubdealer(Common.splitString("*", two[0]));
		MSubdealer second = new MSubdealer(Common.splitString("*", two[1]));
		// The second record renamed to the first's name, so only the address tells which marker
		// opened.
		StandInServer.replying(two[0] + "#" + two[1].replace(second.Name, first.Name), new CountDownLatch(0));
		SJMapActivity.SetMSubdealer(null);
		SJMapActivity map = Robolectric.buildActivity(SJMapActivity.class).setup().get();
		locate(map, 23.023, 113.1205);
		await(() -> markers(map.mMapView));

		OverItemT items = (OverItemT) map.mMapView.getOverlays().get(map.mMapView.getOverlays().size() - 1);
		// Item 0 is tapped directly, since tapMarker would touch both same-named markers.
		Point p = map.mMapView.getProjection().toPixels(items.getItem(0).getPoint(), null);
		map.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		map.mMapView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		assertEquals(SJXXInfoActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertEquals(first.Address, SJXXInfoActivity.msubdealer.Address);
		// Exactly one detail screen may have started.
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void aZeroFixIsNotTheFirstFix() {
		Context app = RuntimeEnvironment.getApplication();
		MyLocationOverlayProxy overlay = new MyLocationOverlayProxy(app, new MapView(app, null));
		// A Location with no coordinates set has latitude and longitude 0; the overlay must not
		// count it, so runOnFirstFix returns false.
		overlay.onLocationChanged(new Location(LocationManager.GPS_PROVIDER));
		assertFalse(overlay.runOnFirstFix(() -> {
		}));
	}
}
