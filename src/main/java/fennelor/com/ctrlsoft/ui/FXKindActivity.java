/*
 * Lets the user pick how to share prepared text: as a Weibo post or as an SMS. Callers store the
 * two texts in static fields through setwbInfo and setsmsInfo before they open this screen. A tap
 * on the Sina row hands the Weibo text to ShareActivity and starts it. A tap on the SMS row opens
 * the system message composer with the SMS text already filled in. The back button only finishes
 * the screen.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.model.CommonUI;
import fennelor.com.weibo.ui.ShareActivity;

/**
 * 分享类型Activity（微博、短信）
 */
public class FXKindActivity extends Activity implements View.OnClickListener {

	/**
	 * Both texts are static, so every instance shares them, and they keep their last value until a
	 * setter overwrites them; they start empty.
	 */
	static String sendwbInfo = "";
	static String sendsmsInfo = "";
	private ImageButton btnBack;
	private RelativeLayout sinaLayout;
	private RelativeLayout dxLayout;

	public static void setwbInfo(String info) {
		sendwbInfo = info;
	}

	public static void setsmsInfo(String info) {
		sendsmsInfo = info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(this);
		setContentView(R.layout.fxkind);

		sinaLayout = (RelativeLayout) findViewById(R.id.accountbind_sina);
		sinaLayout.setOnClickListener(this);
		dxLayout = (RelativeLayout) findViewById(R.id.accountbind_dx);
		dxLayout.setOnClickListener(this);

		btnBack = (ImageButton) findViewById(R.id.fxkind_navibaritem_backIB);
		btnBack.setOnClickListener(this);
	}

	/*** 按钮点击Action *****/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fxkind_navibaritem_backIB:
			finish();
			break;
		case R.id.accountbind_sina:
			Intent mainIntent = new Intent(this, ShareActivity.class);
			// The text goes through ShareActivity's static setter rather than the intent, and it
			// is set before startActivity.
			ShareActivity.setInfo(sendwbInfo);
			startActivity(mainIntent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.accountbind_dx:
			// An ACTION_VIEW intent with the vnd.android-dir/mms-sms type opens the SMS composer.
			// The empty address leaves the recipient blank, and sms_body fills in the message
			// text.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("address", "");
			intent.putExtra("sms_body", sendsmsInfo);
			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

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
