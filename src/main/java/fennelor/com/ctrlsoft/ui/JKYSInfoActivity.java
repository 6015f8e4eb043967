/*
 * Shows the details of one healthy-diet article. JKYSInfoActivity.setParameter stores the record
 * in a static field before the screen starts. onCreate fills the views from that record, and the
 * source button opens WebActivity on a URL built from a base address plus the record ID. The back
 * button finishes the screen.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.CommonUI;

/**
 * 健康饮食详细信息Activity
 */
public class JKYSInfoActivity extends Activity {

	ImageButton backBtn, SourceIB;
	TextView titleTV, PublishPersonTV, CreateDateTV, SourceTV;
	EditText detailET;
	/**
	 * Static, so every instance shares it. It keeps the last record set until setParameter
	 * replaces it.
	 */
	static MHealthDiet mhealthDiet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(this);
		setContentView(R.layout.jkysinfo);
		backBtn = (ImageButton) findViewById(R.id.jkysinfo_navibaritem_backIB);
		backBtn.setOnTouchListener(imageButtonTouchListener);
		titleTV = (TextView) findViewById(R.id.jkysinfo_CtitleTV);
		PublishPersonTV = (TextView) findViewById(R.id.jkysinfo_PublishPersonTV);
		CreateDateTV = (TextView) findViewById(R.id.jkysinfo_CreateDateTV);
		SourceTV = (TextView) findViewById(R.id.jkysinfo_SourceTV);
		SourceIB = (ImageButton) findViewById(R.id.jkysinfo_SourceIB);
		detailET = (EditText) findViewById(R.id.jkysinfo_detailET);

		SourceIB.setOnTouchListener(imageButtonTouchListener);

		try {
			// 初始化数据
			if (mhealthDiet != null) {
				titleTV.setText(mhealthDiet.Title);
				// Titles longer than 17 characters are shown at 14sp, so a 20-character title gets
				// the smaller size.
				if(mhealthDiet.Title.length()>17) {
					titleTV.setTextSize(14.0F);
				}
				// Appends to the label text already in the layout, so the label stays in front of
				// the value.
				PublishPersonTV.setText(PublishPersonTV.getText()
						+ mhealthDiet.PublishPerson);
				CreateDateTV.setText(CreateDateTV.getText()
						+ mhealthDiet.CreateDate);
				SourceTV.setText(SourceTV.getText() + mhealthDiet.Source);
				detailET.setText(mhealthDiet.Detail);
				// Not focusable, so the detail text can be read and scrolled but not edited.
				detailET.setFocusable(false);
			}
		} catch (Exception e) {
			CommonUI.SetAlert("美食通", "初始化商家信息详细内容出错！", "确定",
					JKYSInfoActivity.this);
		}

	}

	public static void setParameter(MHealthDiet _mhealthDiet) {
		mhealthDiet = _mhealthDiet;
	}

	private void goToModule(ImageButton btn) {
		if (btn.equals(backBtn)) {
			System.gc();
			finish();
		} else if (btn.equals(SourceIB) && mhealthDiet != null) {
			// Without an article there is no source page to open.
			Intent mainIntent = new Intent(JKYSInfoActivity.this,
					WebActivity.class);
			// The URL is the base string with the ID appended directly.
			WebActivity
					.setParameter(UrlClass.jsysshareinfo_url + mhealthDiet.ID);
			startActivity(mainIntent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

	/**
	 * Dims the pressed button to alpha 150 and restores it to 255 on release or cancel, and runs
	 * the action only on release. Returning false leaves the event to the button's own handling.
	 */
	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageButton btn = (ImageButton) v;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn.getDrawable().setAlpha(150);
				btn.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				btn.getDrawable().setAlpha(255);
				btn.invalidate();
				goToModule(btn);
				break;
			case MotionEvent.ACTION_MOVE:
				btn.getDrawable().setAlpha(150);
				btn.invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				btn.getDrawable().setAlpha(255);
				btn.invalidate();
				break;
			default:
				break;
			}
			return false;
		}
	};

	/*** 统计分析 *****/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
