/*
 * Stand-in for the map library's BitmapCache: a layer's tile bitmaps by slot. This stand-in
 * renders no tiles, so it stays empty.
 */
package com.sydedex.mapapi.map;

import android.graphics.Bitmap;

import java.util.HashMap;

class BitmapCache {
	private final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	synchronized Bitmap getBitmap(int slot) {
		return bitmaps.get(slot);
	}

	synchronized void clear() {
		bitmaps.clear();
	}
}
