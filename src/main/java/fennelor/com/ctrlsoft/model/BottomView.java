/*
 * Builds the five-button bottom navigation bar that module screens add to their layout. The
 * constructor takes the host activity and the current module's name, dims and disables that
 * module's button, and wires every button to one touch listener. The listener dims a button while
 * it is pressed. On release it calls goToModule, which can finish the host activity and then
 * starts the chosen module's screen with a slide animation.
 */
package fennelor.com.ctrlsoft.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import fennelor.com.ctrlsoft.ui.CSXXActivity;
import fennelor.com.ctrlsoft.ui.R;
import fennelor.com.ctrlsoft.ui.SJMapActivity;
import fennelor.com.ctrlsoft.ui.TSTJActivity;
import fennelor.com.ctrlsoft.ui.UserCenterActivity;
import fennelor.com.ctrlsoft.ui.YHXXActivity;

public class BottomView extends RelativeLayout {
	public View view;
	ImageButton btn_dt;
	ImageButton btn_csxx;
	ImageButton btn_tstj;
	ImageButton btn_yhxx;
	ImageButton btn_gwc;

	String moduleName;
	/**
	 * The screen that hosts the bar. goToModule finishes it and starts the next screen from it.
	 */
	Activity activity;

	/**
	 * Inflating with a null root drops the layout root's own layout parameters. The inflated view
	 * is then wrapped by this RelativeLayout through addView at the end of the constructor.
	 */
	@SuppressLint("InflateParams")
	public BottomView(Context context, Activity _ac, String _moduleName) {
		super(context);

		activity = _ac;
		moduleName = _moduleName;
		view = LayoutInflater.from(context).inflate(R.layout.bottomview, null);

		btn_dt = (ImageButton) view.findViewById(R.id.btn_bottom_dt);
		btn_csxx = (ImageButton) view.findViewById(R.id.btn_bottom_csxx);
		btn_tstj = (ImageButton) view.findViewById(R.id.btn_bottom_tstj);
		btn_yhxx = (ImageButton) view.findViewById(R.id.btn_bottom_yhxx);
		btn_gwc = (ImageButton) view.findViewById(R.id.btn_bottom_gwc);

		btn_dt.setOnTouchListener(imageButtonTouchListener);
		btn_csxx.setOnTouchListener(imageButtonTouchListener);
		btn_tstj.setOnTouchListener(imageButtonTouchListener);
		btn_yhxx.setOnTouchListener(imageButtonTouchListener);
		btn_gwc.setOnTouchListener(imageButtonTouchListener);

		// Each branch sets the named module's button to alpha 150 and not clickable, and sets the
		// other four to full alpha 255, so the bar shows which screen is open. A name that matches
		// no branch leaves all five buttons at their defaults.
		if (moduleName == "dt") {
			btn_dt.setClickable(false);
			btn_dt.setAlpha(150);

			btn_csxx.setClickable(true);
			btn_csxx.setAlpha(255);

			btn_tstj.setClickable(true);
			btn_tstj.setAlpha(255);

			btn_yhxx.setClickable(true);
			btn_yhxx.setAlpha(255);

			btn_gwc.setClickable(true);
			btn_gwc.setAlpha(255);
		} else if (moduleName == "csxx") {
			btn_dt.setClickable(true);
			btn_dt.setAlpha(255);

			btn_csxx.setClickable(false);
			btn_csxx.setAlpha(150);

			btn_tstj.setClickable(true);
			btn_tstj.setAlpha(255);

			btn_yhxx.setClickable(true);
			btn_yhxx.setAlpha(255);

			btn_gwc.setClickable(true);
			btn_gwc.setAlpha(255);
		} else if (moduleName == "tstj") {
			btn_dt.setClickable(true);
			btn_dt.setAlpha(255);

			btn_csxx.setClickable(true);
			btn_csxx.setAlpha(255);

			btn_tstj.setClickable(false);
			btn_tstj.setAlpha(150);

			btn_yhxx.setClickable(true);
			btn_yhxx.setAlpha(255);

			btn_gwc.setClickable(true);
			btn_gwc.setAlpha(255);
		} else if (moduleName == "yhxx") {
			btn_dt.setClickable(true);
			btn_dt.setAlpha(255);

			btn_csxx.setClickable(true);
			btn_csxx.setAlpha(255);

			btn_tstj.setClickable(true);
			btn_tstj.setAlpha(255);

			btn_yhxx.setClickable(false);
			btn_yhxx.setAlpha(150);

			btn_gwc.setClickable(true);
			btn_gwc.setAlpha(255);
		} else if (moduleName == "gwc") {
			btn_dt.setClickable(true);
			btn_dt.setAlpha(255);

			btn_csxx.setClickable(true);
			btn_csxx.setAlpha(255);

			btn_tstj.setClickable(true);
			btn_tstj.setAlpha(255);

			btn_yhxx.setClickable(true);
			btn_yhxx.setAlpha(255);

			btn_gwc.setClickable(false);
			btn_gwc.setAlpha(150);
		}

		this.addView(view);
	}

	private void goToModule(ImageButton btn) {
		// Unless moduleName is the empty literal, the host screen is finished before the next one
		// starts, so moving between modules replaces screens instead of stacking them.
		if (moduleName != "") {

			System.gc();
			activity.finish();
		}

		// The pressed button is matched against the stored fields. Only the map button also passes
		// null to SJMapActivity.SetMSubdealer before starting its screen.
		if (btn.equals(btn_dt)) {
			Intent mainIntent = new Intent(activity, SJMapActivity.class);
			SJMapActivity.SetMSubdealer(null);
			activity.startActivity(mainIntent);
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else if (btn.equals(btn_csxx)) {
			Intent mainIntent = new Intent(activity, CSXXActivity.class);
			activity.startActivity(mainIntent);
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else if (btn.equals(btn_tstj)) {
			Intent mainIntent = new Intent(activity, TSTJActivity.class);
			activity.startActivity(mainIntent);
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else if (btn.equals(btn_yhxx)) {
			Intent mainIntent = new Intent(activity, YHXXActivity.class);
			activity.startActivity(mainIntent);
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else if (btn.equals(btn_gwc)) {
			// The btn_gwc button opens UserCenterActivity.
			Intent mainIntent = new Intent(activity, UserCenterActivity.class);
			activity.startActivity(mainIntent);
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// The listener is attached only to the five ImageButtons in the constructor, so this
			// cast always holds.
			ImageButton btn = (ImageButton) v;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Dims only the image, not the whole view, and invalidate redraws it at once.
				btn.getDrawable().setAlpha(150);
				btn.invalidate();
				// 手指第一次按下
				break;
			case MotionEvent.ACTION_MOVE:
				// 手指在屏幕上滑动
				btn.getDrawable().setAlpha(150);
				btn.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// 手指离开屏幕
				btn.getDrawable().setAlpha(255);
				btn.invalidate();
				// Navigation happens on finger release. ACTION_CANCEL restores the image without
				// navigating.
				goToModule(btn);
				break;
			case MotionEvent.ACTION_CANCEL:
				btn.getDrawable().setAlpha(255);
				btn.invalidate();
				break;
			}

			// Returning false leaves the event unconsumed, so the ImageButton's own touch
			// handling, such as its pressed state, still runs.
			return false;
		}
	};
}
