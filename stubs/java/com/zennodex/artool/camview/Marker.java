/*
 * Stand-in for the AR library's Marker, POIMarker's base: one merchant placed on the camera view
 * by its distance and bearing from the user's fix and by where the phone points.
 */
package com.zennodex.artool.camview;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;

import com.zennodex.artool.camview.data.DATASOURCES;
import com.zennodex.artool.camview.data.DataSource;
import com.zennodex.artool.camview.gui.PaintScreen;
import com.zennodex.artool.camview.render.Viewport;
import com.zennodex.artool.data.GData;
import com.zennodex.artool.data.Poi;

public abstract class Marker {
	public Poi poi;
	/** The screen point worked out by calcPaint. */
	public PointF cMarker = new PointF();
	public boolean isVisible;
	/** Offset of the merchant from the fix in metres: east, north, up. */
	public final float[] locVec = new float[3];

	private final double latitude, longitude, altitude;
	private final DATASOURCES src;
	private final MCallBack callBack;
	private double distance;
	private boolean active;
	private boolean lookingAt;

	public Marker(double latitude, double longitude, double altitude, Poi poi,
			DATASOURCES src, MCallBack callBack) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.poi = poi;
		this.src = src;
		this.callBack = callBack;
	}

	public abstract int getMaxObjects();

	public void update(Location curGPSFix) {
		float[] res = new float[2];
		Location.distanceBetween(curGPSFix.getLatitude(), curGPSFix.getLongitude(),
				latitude, longitude, res);
		distance = res[0];
		double bearing = Math.toRadians(res[1]);
		locVec[0] = (float) (distance * Math.sin(bearing));
		locVec[1] = (float) (distance * Math.cos(bearing));
		locVec[2] = (float) (altitude - curGPSFix.getAltitude());
	}

	/**
	 * Turns the offset into the camera's axes and projects it; visible only in front of the
	 * camera and on screen, looked at only within an eighth of the screen from its centre.
	 */
	public void calcPaint(Viewport viewport, float addX, float addY) {
		float[] cam = locVec.clone();
		viewport.transform.multiply(cam);
		isVisible = viewport.project(cam, cMarker, addX, addY);
		float w = viewport.getWidth(), h = viewport.getHeight();
		isVisible = isVisible && cMarker.x >= 0 && cMarker.x <= w
				&& cMarker.y >= 0 && cMarker.y <= h;
		float dx = cMarker.x - w / 2, dy = cMarker.y - h / 2, r = Math.min(w, h) / 8;
		lookingAt = isVisible && dx * dx + dy * dy < r * r;
	}

	public boolean isLookingAt() {
		return lookingAt;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public double getDistance() {
		return distance;
	}

	/** The source's icon centred on the screen point, with the name on it. */
	public void draw(PaintScreen dw) {
		if (!isVisible)
			return;
		Bitmap icon = DataSource.getBitmap(src);
		dw.paintBitmap(icon, cMarker.x - icon.getWidth() / 2f, cMarker.y
				- icon.getHeight() / 2f);
		dw.setColor(DataSource.getColor(src));
		String name = poi.getName();
		dw.paintText(cMarker.x - dw.getTextWidth(name) / 2, cMarker.y
				+ dw.getTextSize() / 3, name);
	}

	/** Claims a click inside the drawn icon: selects this marker and calls back. */
	public boolean fClick(float x, float y, MixContext ctx, DetailsState state) {
		if (!isVisible)
			return false;
		Bitmap icon = DataSource.getBitmap(src);
		if (Math.abs(x - cMarker.x) > icon.getWidth() / 2f
				|| Math.abs(y - cMarker.y) > icon.getHeight() / 2f)
			return false;
		GData.getInstance().setSelectMarker(this);
		callBack.callBack(ctx);
		return true;
	}
}
