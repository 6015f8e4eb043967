package com.zennodex.artool.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it.
 */
public final class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	public static final int SDK_VERSION;

	static {
		int sdkVersion;
		try {
			// Build.VERSION.SDK is a string; if it does not parse, 10000 is used so every "newer
			// than" version check passes.
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {
			// Just to be safe
			sdkVersion = Build.VERSION_CODES.CUR_DEVELOPMENT;
		}
		SDK_VERSION = sdkVersion;
	}

	/**
	 * Null until init() runs; get() returns null before then.
	 */
	private static CameraManager instance;

	private final Context context;
	private final ConfigManager configManager;
	private final boolean previewCallbackSupported;
	private final FocusManager focusManager;
	private final PreviewCallbackManager previewCallbackManager;

	private Camera camera;
	private boolean initialized;
	private boolean previewing;

	/**
	 * Initializes this static object with the Context of the calling Activity.
	 * 
	 * @param context
	 *            The Activity which wants to use the camera.
	 */
	public static void init(Context context) {
		// Only the first call creates the instance, so any later context passed in is ignored.
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}

	/**
	 * Gets the CameraManager singleton instance.
	 * 
	 * @return A reference to the CameraManager singleton.
	 */
	public static CameraManager get() {
		return instance;
	}

	private CameraManager(Context context) {

		this.context = context;
		this.configManager = new ConfigManager(context);

		// SDK versions above 3 (Cupcake) do not need the preview callback
		// cleared on stop.
		previewCallbackSupported = Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE;// 3
																			// is
																			// Cupcake
		previewCallbackManager = new PreviewCallbackManager(configManager,
				previewCallbackSupported);
		focusManager = new FocusManager();
	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 * 
	 * @param holder
	 *            The surface object which the camera will draw camera preview
	 *            frames into.
	 * @throws IOException
	 *             Indicates the camera driver failed to open.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {

		// An already open camera is reused; Camera.open() returns null when the device has no
		// back-facing camera.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
		}
		camera.setPreviewDisplay(holder);

		// Parameters are read from the hardware once per open camera; closeDriver() clears the
		// flag so the next open reads them again.
		if (!initialized) {
			initialized = true;
			configManager.initFromCamera(camera);
		}

		// Configuration is applied on every open, not only the first.
		configManager.configureCamera(camera);

		// Check if the preferences say to turn the camera front light on, and
		// turn it on if so
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (prefs.getBoolean("camera_front_light", false)) {
			FrontLight.turnOn();
		}
	}

	/**
	 * Closes the camera driver if still in use, with the front light that openDriver may have lit.
	 */
	public void closeDriver() {

		if (camera != null) {
			FrontLight.turnOff();
			camera.release();
			camera = null;
			initialized = false;
		}
	}

	/**
	 * Asks the camera hardware to begin drawing preview frames to the screen.
	 */
	public void startPreview() {
		// The previewing flag makes repeated start and stop calls no-ops.
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	public void stopPreview() {
		if (camera != null && previewing) {
			// Only on SDK 3 and below is the preview callback cleared before stopping.
			if (!previewCallbackSupported) {
				camera.setPreviewCallback(null);
			}
			camera.stopPreview();
			previewCallbackManager.setHandler(null, 0);
			focusManager.setHandler(null, 0);
			// Cleared last, after both handlers are detached, so a later startPreview() starts the
			// preview again.
			previewing = false;
		}
	}

}
