/*
 * Feeds a MapView hand-built multi-touch events to check pinch zooming. A pinch cut short by
 * ACTION_CANCEL must leave the zoom level alone and must not spoil the next pinch, which has to
 * raise the zoom by exactly one level.
 */
package com.sydedex.mapapi.map;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchHandlerTest {

	/** An event with one pointer per x, all on the line y = 100. */
	private static MotionEvent touch(int action, float... xs) {
		// Pointer ids follow the array index, so pointer 1 is the second finger.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		// Down time and event time are 0; there is no meta or button state; precision is 1;
		// device, edge flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * The pointer index sits in the action's upper bits. Index 1, shifted by
	 * ACTION_POINTER_INDEX_SHIFT and OR'ed with the action, says that the second finger went down
	 * or up.
	 */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	@Test
	public void aPinchZoomsInAgainAfterACancelledPinch() {
		MapView map = new MapView(RuntimeEnvironment.getApplication(), null);
		int zoom = map.getZoomLevel();

		map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		map.dispatchTouchEvent(touch(SECOND_DOWN, 100, 200));
		// The fingers spread from 100 px apart to 120 px before the cancel.
		map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 210));
		map.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 90, 210));
		assertEquals(zoom, map.getZoomLevel());

		map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		map.dispatchTouchEvent(touch(SECOND_DOWN, 100, 200));
		// The fingers spread from 100 px apart to 200, twice the starting gap, then both lift; the
		// zoom must go up one level.
		map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 250));
		map.dispatchTouchEvent(touch(SECOND_UP, 50, 250));
		map.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50));
		assertEquals(zoom + 1, map.getZoomLevel());
	}
}
