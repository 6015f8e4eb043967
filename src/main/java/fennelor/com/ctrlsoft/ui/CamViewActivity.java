/*
 * Builds the AR screen: a camera preview with an AugmentedView stacked above it, fed by a DataView
 * loaded from GData's merchant list, location and radius. onSensorChanged combines accelerometer
 * and magnetometer readings into the shared MixContext.rotationM, and each reading redraws the
 * overlay. Touches, keys and the freeze button also go to dataView and trigger a redraw. The
 * camera opens only once its surface exists, either straight away in onResume or later from
 * surfaceCreated. onPause stops the sensors and the updater and closes the camera.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.mobclick.android.MobclickAgent;
import com.zennodex.artool.camera.CameraManager;
import com.zennodex.artool.camview.DataView;
import com.zennodex.artool.camview.MixContext;
import com.zennodex.artool.camview.data.DataSource;
import com.zennodex.artool.camview.gui.PaintScreen;
import com.zennodex.artool.data.GData;

import fennelor.com.ctrlsoft.model.CommonUI;

/**
 * 实景: the merchants in GData drawn over the camera preview where the phone points.
 */
public class CamViewActivity extends Activity implements SurfaceHolder.Callback,
		SensorEventListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * Static fields, replaced on every onCreate, so they always hold the latest instance's
	 * objects.
	 */
	static PaintScreen dWindow;
	static DataView dataView;

	MixContext mixContext;
	AugmentedView augView;
	SurfaceView camview;
	ImageButton exitBtn, frozenBtn;
	/**
	 * True between surfaceCreated and surfaceDestroyed. It tells onResume whether the camera can
	 * open now or must wait for the callback.
	 */
	boolean hasSurface;

	SensorManager sensorManager;
	/**
	 * The latest accelerometer and magnetometer values. Both must have arrived at least once
	 * before any rotation is computed.
	 */
	float[] grav, geomag;
	/**
	 * rotIn is the device rotation matrix and rot is the same matrix remapped for the screen's
	 * rotation. Both are reused, so sensor events allocate no new matrices.
	 */
	float[] rotIn = new float[9], rot = new float[9];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(CamViewActivity.this);
		setContentView(R.layout.ar_camview);

		GData gData = GData.getInstance();
		mixContext = new MixContext(this);
		// 定位到来之前用地图传入的位置
		mixContext.curLoc = new Location(gData.getLocation());

		DataSource.setInfo_window(R.drawable.ar_info_window);
		DataSource.setInfo_radar(R.drawable.ar_radar);
		DataSource.setInfo_no_pic(R.drawable.ar_no_pic);
		DataSource.createIcons(getResources());

		dWindow = new PaintScreen(findViewById(R.id.iv_tip));
		dataView = new DataView(mixContext);
		dataView.doStart(gData.getMarketList(), gData.getLocation());
		dataView.setRadius(gData.getRadius());

		// AugmentedView has only a Context constructor, so it is put over the preview here
		camview = (SurfaceView) findViewById(R.id.camview);
		augView = new AugmentedView(this);
		((ViewGroup) camview.getParent()).addView(augView, 1,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		// The overlay covers the preview, so it is the view that receives taps.
		augView.setOnTouchListener(this);

		exitBtn = (ImageButton) findViewById(R.id.btn_tools_exit);
		frozenBtn = (ImageButton) findViewById(R.id.btn_frozen);
		exitBtn.setOnClickListener(this);
		frozenBtn.setOnClickListener(this);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// The camera is set up here but only opened in startCamera.
		CameraManager.init(getApplication());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Registered in onResume and all unregistered in onPause, so no readings arrive while the
		// screen is hidden.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_GAME);
		if (mixContext.updater != null)
			mixContext.updater.start();
		// If the surface survived the pause, the camera restarts now; otherwise surfaceCreated
		// opens it once the surface exists.
		if (hasSurface)
			startCamera(camview.getHolder());
		else
			camview.getHolder().addCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		sensorManager.unregisterListener(this);
		if (mixContext.updater != null)
			mixContext.updater.stop();
		// The preview stops before the driver closes; onResume reopens both.
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
	}

	private void startCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
			CameraManager.get().startPreview();
		} catch (Exception e) {
			// 没有摄像头时只显示标注
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			startCamera(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * The turn from east/north/up into the camera's axes is the transpose of the device's
	 * rotation matrix, remapped for the screen's rotation.
	 */
	public void onSensorChanged(SensorEvent event) {
		// The values are cloned because the system may reuse an event's values array.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			grav = event.values.clone();
		else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			geomag = event.values.clone();
		// getRotationMatrix returns false when the readings cannot give a rotation, for example
		// with the phone in free fall. The previous matrix is then kept unchanged.
		if (grav == null || geomag == null
				|| !SensorManager.getRotationMatrix(rotIn, null, grav, geomag))
			return;
		int r = getWindowManager().getDefaultDisplay().getRotation();
		// For a screen turned 90°, the device's y axis becomes the screen's x and its minus x
		// becomes the screen's y; 270° is the mirror case. At 0°, and at 180°, which also falls to
		// the last branch, the matrix is copied unchanged.
		if (r == Surface.ROTATION_90)
			SensorManager.remapCoordinateSystem(rotIn, SensorManager.AXIS_Y,
					SensorManager.AXIS_MINUS_X, rot);
		else if (r == Surface.ROTATION_270)
			SensorManager.remapCoordinateSystem(rotIn,
					SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, rot);
		else
			System.arraycopy(rotIn, 0, rot, 0, 9);
		// Locked on the matrix itself, so code holding the same lock never reads a half-set
		// matrix.
		synchronized (mixContext.rotationM) {
			mixContext.rotationM.set(rot[0], rot[3], rot[6], rot[1], rot[4],
					rot[7], rot[2], rot[5], rot[8]);
		}
		augView.invalidate();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only the press counts as a click. Returning true for every action keeps the rest of the
		// gesture coming to this listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dataView.clickEvent(event.getX(), event.getY());
			augView.invalidate();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		dataView.keyEvent(keyCode);
		augView.invalidate();
		// super still runs, so keys such as back keep their default action after dataView has seen
		// them.
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		if (v.equals(exitBtn)) {
			finish();
		} else if (v.equals(frozenBtn)) {
			// Toggles freezing; the redraw shows the result at once.
			dataView.setFrozen(!dataView.isFrozen());
			augView.invalidate();
		}
	}
}
