/*
 * Stand-in for the map library's ResourceManager: hands out the library's images by
 * ImageName ordinal. The default marker is a plain placeholder (a solid red dot)
 * drawn in code, since the library's own art is not shipped.
 */
package com.sydedex.mapapi.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ResourceManager {
	public static final ResourceManager instance = new ResourceManager();

	public enum ImageName {
		emarker
	}

	private final Bitmap[] bitmaps = new Bitmap[ImageName.values().length];

	public synchronized Bitmap getBitmap(int imageName) {
		if (bitmaps[imageName] == null) {
			Bitmap b = Bitmap.createBitmap(24, 32, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.RED);
			c.drawCircle(12, 12, 11, p);
			bitmaps[imageName] = b;
		}
		return bitmaps[imageName];
	}
}
