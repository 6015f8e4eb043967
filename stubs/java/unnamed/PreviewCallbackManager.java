package unnamed;

import android.os.Handler;

/**
 * Stand-in for the AR library's PreviewCallbackManager: holds the handler and message a preview
 * frame would be sent to; the camera view takes no frames, so none are sent.
 */
public class PreviewCallbackManager {
	private Handler handler;
	private int message;

	public PreviewCallbackManager(ConfigManager configManager, boolean callbackSupported) {
	}

	public void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}
}
