/*
 * Stand-in for the map library's native vector map renderer: no vector map is rendered, so it
 * keeps nothing it is given and paintMap leaves the buffer as it is.
 */
package com.sydedex.minimap.map.vmap;

public class NativeMap {
	public void initMap(byte[] buffer, int width, int height) {
	}

	public void setMapParameter(int centerX, int centerY, int level, int angle) {
	}

	public void paintMap(NativeMapEngine engine, int mode) {
	}
}
