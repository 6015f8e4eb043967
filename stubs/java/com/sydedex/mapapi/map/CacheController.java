/*
 * Stand-in for the map library's CacheController: holds the bitmap cache a layer's tiles go to.
 */
package com.sydedex.mapapi.map;

class CacheController {
	BitmapCache bitmapCache;

	void setBitmapCache(BitmapCache cache) {
		bitmapCache = cache;
	}
}
