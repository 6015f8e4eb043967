/*
 * Stand-in for the map library's VMapProjection: decodes a quad key (one digit 0-3 per level,
 * bit 0 for x, bit 1 for y, highest level first) to tile x, y.
 */
package com.sydedex.minimap.map.vmap;

import android.graphics.Point;

public class VMapProjection {
	public static Point QuadKeyToTile(String quadKey) {
		int x = 0, y = 0;
		for (int i = 0; i < quadKey.length(); i++) {
			int digit = quadKey.charAt(i) - '0';
			x = (x << 1) | (digit & 1);
			y = (y << 1) | ((digit >> 1) & 1);
		}
		return new Point(x, y);
	}
}
