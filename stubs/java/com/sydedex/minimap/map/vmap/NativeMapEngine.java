/*
 * Stand-in for the map library's native map engine: keeps rendered tile images by quad key.
 */
package com.sydedex.minimap.map.vmap;

import java.util.HashMap;

public class NativeMapEngine {
	private final HashMap<String, byte[]> tiles = new HashMap<String, byte[]>();

	public synchronized boolean hasBitMapData(String quadKey) {
		return tiles.containsKey(quadKey);
	}

	public synchronized void fillBitmapBufferData(String quadKey, byte[] buffer) {
		byte[] data = tiles.get(quadKey);
		System.arraycopy(data, 0, buffer, 0, Math.min(data.length, buffer.length));
	}

	public synchronized void putBitmapData(String quadKey, byte[] data, int width, int height) {
		tiles.put(quadKey, data.clone());
	}
}
