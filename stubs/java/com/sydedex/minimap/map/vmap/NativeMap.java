/*
 * Stand-in for the map library's native vector map renderer: it keeps the image buffer and the
 * parameters it is given; no vector map is rendered, so paintMap leaves the buffer as it is.
 */
package com.sydedex.minimap.map.vmap;

public class NativeMap {
	byte[] buffer;
	int width, height, centerX, centerY, level, angle;

	public void initMap(byte[] buffer, int width, int height) {
		this.buffer = buffer;
		this.width = width;
		this.height = height;
	}

	public void setMapParameter(int centerX, int centerY, int level, int angle) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.level = level;
		this.angle = angle;
	}

	public void paintMap(NativeMapEngine engine, int mode) {
	}
}
