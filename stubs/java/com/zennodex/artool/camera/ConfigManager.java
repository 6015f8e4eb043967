/*
 * Stand-in for the AR library's camera ConfigManager: picks the camera's preview size nearest the
 * screen's and sets it on the camera.
 */
package com.zennodex.artool.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

public class ConfigManager {
	private final Context context;
	private Camera.Size previewSize;

	public ConfigManager(Context context) {
		this.context = context;
	}

	public void initFromCamera(Camera camera) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Camera.Parameters p = camera.getParameters();
		previewSize = p.getPreviewSize();
		if (p.getSupportedPreviewSizes() == null)
			return;
		long best = Long.MAX_VALUE;
		for (Camera.Size s : p.getSupportedPreviewSizes()) {
			long d = Math.abs((long) s.width * s.height - (long) dm.widthPixels
					* dm.heightPixels);
			if (d < best) {
				best = d;
				previewSize = s;
			}
		}
	}

	public void configureCamera(Camera camera) {
		Camera.Parameters p = camera.getParameters();
		p.setPreviewSize(previewSize.width, previewSize.height);
		camera.setParameters(p);
	}
}
