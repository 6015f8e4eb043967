package unnamed;

import android.os.Handler;

/**
 * Stand-in for the AR library's FocusManager: holds the handler and message an auto-focus result
 * would be sent to; the camera view asks for no focus, so none is sent.
 */
public class FocusManager {
	private Handler handler;
	private int message;

	public void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}
}
