/*
 * Stand-in for the map library's OverlayItem: a point with a title and snippet, and its own
 * marker (null when none was set, so the overlay uses its default marker).
 */
package com.sydedex.mapapi.core;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public Drawable getMarker() {
		return mMarker;
	}

	/** stateBitset is not used: the item has one marker for every state. */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}
}
