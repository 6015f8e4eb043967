package com.sydedex.mapapi.map;

/**
 * Stand-in for the map library's CacheController: holds the bitmap cache a layer's tiles go to.
 */
class CacheController {
	BitmapCache bitmapCache;

	void setBitmapCache(BitmapCache cache) {
		bitmapCache = cache;
	}
}
