/*
 * Stand-in for the AR library's FocusManager: takes the handler and message an auto-focus result
 * would be sent to; the camera view asks for no focus, so none is sent and none is kept.
 */
package com.zennodex.artool.camera;

import android.os.Handler;

public class FocusManager {
	public void setHandler(Handler handler, int message) {
	}
}
