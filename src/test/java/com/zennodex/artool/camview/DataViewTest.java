/*
 * Runs DataView against one POI marker north of a fixed position. It draws into an off-screen
 * 480×800 bitmap while the test sets the rotation matrix itself. It checks that freezing keeps the
 * marker's screen point through a turn and that unfreezing moves it. It also checks that two quick
 * clicks on the marker are handled one per draw, the first one also selecting the marker in GData.
 */
package com.zennodex.artool.camview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.widget.ImageView;

import com.zennodex.artool.camview.data.DATASOURCES;
import com.zennodex.artool.camview.data.DataSource;
import com.zennodex.artool.camview.gui.PaintScreen;
import com.zennodex.artool.data.GData;
import com.zennodex.artool.data.Poi;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fennelor.com.ctrlsoft.ui.R;

/** DataView's rules on the AR stand-ins: freezing, and one queued event per frame. */
@RunWith(RobolectricTestRunner.class)
public class DataViewTest {

	@Test
	public void frozenMarkersStayPutAndOneClickIsTakenPerFrame() {
		Context app = RuntimeEnvironment.getApplication();
		// The same icon setup as CamViewActivity.onCreate, done before any marker is drawn.
		DataSource.setInfo_window(R.drawable.ar_info_window);
		DataSource.setInfo_radar(R.drawable.ar_radar);
		DataSource.setInfo_no_pic(R.drawable.ar_no_pic);
		DataSource.createIcons(app.getResources());
		Location here = new Location("gps");
		here.setLatitude(23.02);
		here.setLongitude(113.12);
		MixContext ctx = new MixContext(app);
		ctx.curLoc = here;
		Poi poi = new Poi();
		poi.setName("得心斋酒家");
		final int[] calls = { 0 };
		// About 300 m due north.
		Marker m = new POIMarker(23.0227, 113.12, 0, poi, DATASOURCES.DEFAULT, c -> calls[0]++);
		DataView view = new DataView(ctx);
		view.doStart(Arrays.asList(m), here);
		// The same size as the canvas below, so marker points land inside the bitmap.
		view.init(480, 800);
		PaintScreen dw = new PaintScreen(new ImageView(app));
		dw.setWidth(480);
		dw.setHeight(800);
		dw.setCanvas(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

		face(ctx, 0);
		view.draw(dw);
		assertTrue(m.isVisible && m.isLookingAt());
		PointF seen = new PointF(m.cMarker.x, m.cMarker.y);
		view.setFrozen(true);
		// Turned 10° clockwise while frozen, cMarker must keep the point seen when facing north.
		face(ctx, 10);
		view.draw(dw);
		assertEquals(seen, m.cMarker);
		view.setFrozen(false);
		view.draw(dw);
		// Turning right moves a marker to the north leftward on screen, here by more than 50 px.
		assertTrue(m.cMarker.x < seen.x - 50);

		// Two clicks before a draw: the first draw handles one and the next draw handles the
		// other.
		view.clickEvent(m.cMarker.x, m.cMarker.y);
		view.clickEvent(m.cMarker.x, m.cMarker.y);
		view.draw(dw);
		assertEquals(1, calls[0]);
		assertSame(m, GData.getInstance().getSelectMarker());
		view.draw(dw);
		assertEquals(2, calls[0]);
	}

	/** The phone upright, its camera turned deg clockwise from north. */
	private static void face(MixContext ctx, double deg) {
		// Row by row, deg 0 gives (1,0,0), (0,0,1), (0,-1,0).
		float s = (float) Math.sin(Math.toRadians(deg)), c = (float) Math.cos(Math.toRadians(deg));
		ctx.rotationM.set(c, -s, 0, 0, 0, 1, -s, -c, 0);
	}
}
