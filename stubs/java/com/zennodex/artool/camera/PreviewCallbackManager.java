/*
 * Stand-in for the AR library's PreviewCallbackManager: takes the handler and message a preview
 * frame would be sent to; the camera view takes no frames, so none are sent and none is kept.
 */
package com.zennodex.artool.camera;

import android.os.Handler;

public class PreviewCallbackManager {
	public PreviewCallbackManager(ConfigManager configManager, boolean callbackSupported) {
	}

	public void setHandler(Handler handler, int message) {
	}
}
