/*
 * Stand-in for the map library's Layer: a layer draws itself onto the map and frees its data
 * when it is removed.
 */
package com.sydedex.mapapi.map;

import android.graphics.Canvas;

public abstract class Layer {
	protected abstract void drawLayer(Canvas canvas);

	protected abstract void closeLayer();
}
