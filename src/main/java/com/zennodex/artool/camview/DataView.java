/*
 * Draws geographic markers over the camera view once per frame. doStart loads the marker list into
 * the shared static DataHandler. init must run before draw, because it creates the viewport that
 * draw projects markers through. Each draw copies the device rotation from MixContext into the
 * viewport and stops if there is no current location. It then projects the markers inside the
 * radius, shows the tip icon when one is looked at, draws the markers and the radar, and handles
 * at most one queued click or key event. Other threads add events through methods that lock
 * eventQueue.
 */
package com.zennodex.artool.camview;

import android.graphics.Bitmap;
import android.location.Location;

import com.zennodex.artool.camview.data.DATASOURCES;
import com.zennodex.artool.camview.data.DataHandler;
import com.zennodex.artool.camview.data.DataSource;
import com.zennodex.artool.camview.gui.PaintScreen;
import com.zennodex.artool.camview.gui.Radar;
import com.zennodex.artool.camview.render.Viewport;

import java.util.ArrayList;
import java.util.List;

public class DataView {
	public static DataHandler dataHandler = new DataHandler();
	private MixContext mixContext;
	private DetailsState detailsState = new DetailsState();
	private boolean frozen;
	private boolean launcherStarted;
	private boolean inited;
	private float radius = 2;
	private int currentPageSize = 0;
	/**
	 * Holds clicks and key presses until the next draw call; access is synchronized on the list
	 * itself.
	 */
	private ArrayList<Event> eventQueue = new ArrayList<Event>();
	private Viewport viewport;
	private int width;
	private int height;
	public static List listMarker;
	// 计算坐标
	private double bitmapDiagonalSq;

	private int labelOffset;

	private Location lastLocation;
	private Radar radar = new Radar();
	private Arrow topArrow = new Arrow();
	private Arrow bottomArrow = new Arrow();
	private float arrowX = 10;
	private float arrowY = 20;

	private float viewOffsetX = 0;
	private float viewOffsetY = 0;

	public DataView(MixContext ctx) {
		mixContext = ctx;
		Bitmap bitmap = DataSource.getBitmap(DATASOURCES.DEFAULT);
		// 计算坐标
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// Squared diagonal of the default marker bitmap. For a 32x32 bitmap it is 2048, so two
		// labels closer than about 45 pixels count as overlapping.
		bitmapDiagonalSq = bitmapWidth * bitmapWidth + bitmapHeight
				* bitmapHeight;
		labelOffset = bitmapHeight;
	}

	/**
	 * The D-pad arrows pan the view by 10 pixels per press; the center and camera keys toggle
	 * frozen, which stops markers from being reprojected.
	 */
	private void handleKeyEvent(KeyEvent e) {
		if (e.keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP) {
			viewOffsetY -= 10;
		} else if (e.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
			viewOffsetY += 10;
		} else if (e.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER) {
			frozen = !frozen;
		} else if (e.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT) {
			viewOffsetX -= 10;
		} else if (e.keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT) {
			viewOffsetX += 10;
		} else if (e.keyCode == android.view.KeyEvent.KEYCODE_CAMERA) {
			frozen = !frozen;
		}
	}

	/**
	 * Markers are tried in index order, and the first whose fClick returns true ends the loop, so
	 * at most one marker handles a click.
	 */
	boolean handleClickEvent(ClickEvent e) {
		boolean evtHandled = false;

		// Handle event.
		for (int i = 0; i < dataHandler.getMarkerCount() && !evtHandled; i++) {
			Marker pm = dataHandler.getMarker(i);
			evtHandled = pm.fClick(e.x, e.y, mixContext, detailsState);
		}
		return evtHandled;
	}

	public boolean checkMarker() {
		boolean markerFound = false;
		for (int i = 0; i < dataHandler.getMarkerCount(); i++) {
			Marker ma = dataHandler.getMarker(i);
			// getDistance divided by 1000 is compared with radius. With radius 2, a distance of
			// 1500 gives 1.5 and the marker is kept; 2500 gives 2.5 and it is skipped.
			if (!ma.isActive() || !(ma.getDistance() / 1000f < radius))
				continue;
			if (!frozen)
				ma.calcPaint(viewport, viewOffsetX, viewOffsetY);
			if (ma.isLookingAt()) {
				markerFound = true;
				break;
			}
		}

		return markerFound;
	}

	public void clearEvents() {
		synchronized (eventQueue) {
			eventQueue.clear();
		}
	}

	public void clickEvent(float x, float y) {
		synchronized (eventQueue) {
			eventQueue.add(new ClickEvent(x, y));
		}
	}

	/**
	 * Replaces all markers with the new list and records the location as the last download point
	 * before the handler computes distances from it.
	 */
	public void doStart(List list, Location location) {
		DataView.listMarker = list;
		lastLocation = location;
		mixContext.setLocationAtLastDownload(location);
		dataHandler.clearData();
		dataHandler.addMarkers(list);
		dataHandler.onLocationChanged(location);
	}

	public void draw(PaintScreen dw) {
		// 初始化matrix
		mixContext.getRM(viewport.transform);

		// 获取当前用户定位
		try {
			lastLocation = mixContext.getCurrentLocation();
			if (lastLocation == null) {
				/* We don't have a location fix yet */
				return;
			}
		} catch (Exception ex) {
			return;
		}
		// Any exception while reading the location also ends the frame without drawing.
		detailsState.update(viewport.transform);

		// 判断当前是否可见
		boolean markerFound = false;
		for (int i = 0; i < dataHandler.getMarkerCount(); i++) {
			Marker ma = dataHandler.getMarker(i);
			if (!ma.isActive() || !(ma.getDistance() / 1000f < radius))
				continue;
			if (!frozen)
				ma.calcPaint(viewport, viewOffsetX, viewOffsetY);
			if (ma.isLookingAt()) {
				markerFound = true;
				break;
			}
		}

		// The tip icon shows when any in-range marker is being looked at; the loop stops at the
		// first such marker.
		dw.setIvTipVisible(markerFound);

		// 画出标注的物品
		for (int i = 0; i < dataHandler.getMarkerCount(); i++) {
			Marker ma = dataHandler.getMarker(i);
			if (!ma.isActive() || !(ma.getDistance() / 1000f < radius))
				continue;
			if (!frozen)
				ma.calcPaint(viewport, viewOffsetX, viewOffsetY);

			// Shift labels that overlap an earlier visible marker on this page
			for (int j = currentPageSize * 10; j < i; j++) {
				// The scan starts at currentPageSize * 10. With pageSize 2, only markers 20
				// through i-1 are compared, and markers with index 20 or lower are never shifted.
				Marker marker = dataHandler.getMarker(j);
				float dx = ma.cMarker.x
						- marker.cMarker.x;
				float dy = ma.cMarker.y
						- marker.cMarker.y;
				if (dx * dx + dy * dy < bitmapDiagonalSq) {
					if (marker.isVisible && ma.isVisible) {
						// The label moves up by one bitmap height for each earlier overlapping
						// visible marker, so it can move several times.
						if (!frozen)
							ma.cMarker.y -= labelOffset;
					}
				}
			}
			ma.draw(dw);
		}

		Bitmap bitmap = DataSource.getRadarBitmap();
		dw.paintBitmap(bitmap, 0.0F, 0.0F);
		radar.view = this;
		radar.setCenter(bitmap.getWidth() / 2);
		// The radar is centered at half its bitmap width and turned against the view rotation.
		dw.paintObj(radar, 0.0F, 0.0F, -detailsState.getRotation(), 1.0F);

		Event e = null;
		synchronized (eventQueue) {
			if (eventQueue.size() > 0) {
				e = eventQueue.get(0);
				eventQueue.remove(0);
			}
		}
		if (e != null) {
			switch (e.type) {
			// Type 0 is a click and type 1 is a key press; any other type is dropped.
			case 0:
				handleClickEvent((ClickEvent) e);
				break;
			case 1:
				handleKeyEvent((KeyEvent) e);
				break;
			}
		}
		// Details state drops back to IDLE after every frame.
		detailsState.state = DetailsState.IDLE;
	}

	public MixContext getContext() {
		return mixContext;
	}

	public DataHandler getDataHandler() {
		return dataHandler;
	}

	public float getRadius() {
		return radius;
	}

	public void init(int widthInit, int heightInit) {
		try {
			width = widthInit;
			height = heightInit;
			viewport = new Viewport(width, height, true);
			viewport.setViewAngle(Viewport.VIEW_ANGLE);
			topArrow.set(0, -Radar.RADIUS);
			topArrow.rotate(Viewport.VIEW_ANGLE / 2.0f);
			// Each arrow is a radar-radius vector turned by half the view angle, one each way, and
			// then moved to the radar center at (arrowX + RADIUS, arrowY + RADIUS).
			topArrow.add(arrowX + Radar.RADIUS, arrowY + Radar.RADIUS);
			bottomArrow.set(0, -Radar.RADIUS);
			bottomArrow.rotate(-Viewport.VIEW_ANGLE / 2.0f);
			bottomArrow.add(arrowX + Radar.RADIUS, arrowY + Radar.RADIUS);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// These run even if setup threw, so inited can be true while viewport is unset.
		frozen = false;
		inited = true;
	}

	public boolean isDetailsView() {
		return detailsState.isDetailsView();
	}

	public boolean isFrozen() {
		return this.frozen;
	}

	public boolean isInited() {
		return this.inited;
	}

	public boolean isLauncherStarted() {
		return this.launcherStarted;
	}

	public void keyEvent(int keyCode) {
		synchronized (eventQueue) {
			eventQueue.add(new KeyEvent(keyCode));
		}
	}

	public void setCurrentPageSize(int pageSize) {
		currentPageSize = pageSize;
	}

	public void setDetailsView(boolean d) {
		detailsState.setDetailsView(d);
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}
}
