/*
 * Collects a phone number, password and email for a new account, posts them to the server on a
 * background thread, and reports the outcome on the UI thread. Validation and the wait dialog are
 * handled in onClick. register() builds the request and sends each outcome as a string through
 * postMsg to the handler, which closes the wait dialog and shows either the success dialog or an
 * alert. Alert strings are title, message and button text joined by '#'.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.CommonUI;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * Static reference set through setUCA and cleared by the back button; this class does nothing
	 * else with it.
	 */
	static UserCenterActivity ucactivity;

	public static void setUCA(UserCenterActivity _ucactivity) {
		ucactivity = _ucactivity;
	}

	ImageButton backBtn, registerBtn;
	EditText phonenumET, pwdET, emailET;

	ProgressDialog myprogressDialog;

	/**
	 * Created during activity construction, so handleMessage runs on that thread and may touch
	 * dialogs. The wait dialog is closed first for every message.
	 */
	private Handler handler = new Handler() { // 异常处理
		public void handleMessage(Message msg) {
			closeWait();
			String m = (String) msg.obj;
			// The worker sends this exact literal on success. Any other string must split into at
			// least three '#'-separated parts, or the array reads below fail.
			if (m == "registerSuccess") {
				registerSuccess();
			} else {
				String[] strArray = m.split("#");
				String title, message, btnText;
				title = strArray[0];
				message = strArray[1];
				btnText = strArray[2];
				CommonUI.SetAlert(title, message, btnText, RegisterActivity.this);
			}

		}
	};

	private void postMsg(String s) {
		Message msg = Message.obtain();
		msg.obj = s;
		handler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(this);
		setContentView(R.layout.register);

		backBtn = (ImageButton) findViewById(R.id.register_navibaritem_backIB);
		backBtn.setOnClickListener(this);
		registerBtn = (ImageButton) findViewById(R.id.register_navibaritem_LoginIB);
		registerBtn.setOnClickListener(this);
		phonenumET = (EditText) findViewById(R.id.register_phonenumET);
		pwdET = (EditText) findViewById(R.id.register_pwdET);
		emailET = (EditText) findViewById(R.id.register_emailET);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_navibaritem_backIB:
			if (ucactivity != null) 
			{
				ucactivity = null;
			}
			this.finish();
			break;
		case R.id.register_navibaritem_LoginIB:
			// Fields are checked in order, and only the first empty one is reported; input made
			// only of spaces passes.
			if (phonenumET.getText().toString().equals("")) 
			{
				postMsg("美食通#请输入手机号！#确定");
				return;
			}
			if (pwdET.getText().toString().equals("")) 
			{
				postMsg("美食通#请输入密码！#确定");
				return;
			}
			if (emailET.getText().toString().equals("")) 
			{
				postMsg("美食通#请输入邮箱地址！#确定");
				return;
			}
			InputMethodManager inputMethodManager =
			 (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			 inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			 InputMethodManager.HIDE_NOT_ALWAYS);
			showWait("", "注册中，请稍候...");
			register();
			break;
		default:
			break;
		}
	}

	// 注册
	private void register() {
		new Thread() {

			@Override
			public void run() {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind",
						"addaccount"));
				// The one-argument URLEncoder.encode uses the platform default charset; each value
				// is encoded before it is added.
				nameValuePairs
						.add(new BasicNameValuePair("phonenum",
								URLEncoder.encode(phonenumET.getText()
										.toString())));
				nameValuePairs.add(new BasicNameValuePair("psd", URLEncoder
						.encode(pwdET.getText().toString())));
				nameValuePairs.add(new BasicNameValuePair("email", URLEncoder
						.encode(emailET.getText().toString())));

				// Runs on the worker thread. The reply is classified in order: exactly "error",
				// then containing "成功", then empty, and otherwise the server text becomes the
				// alert message.
				String result = HttpManager.posturl(nameValuePairs,UrlClass.getInfo);
				if (result.trim().equals("error")) {
					postMsg("美食通#用户注册出错！#确定");
				} else {
					try {
						if (result.trim().indexOf("成功") >= 0) {
							postMsg("registerSuccess");
						} else {
							if (result.trim().equals(""))
								postMsg("美食通#用户注册失败！#确定");
							else
								postMsg("美食通#" + result.trim() + "#确定");
						}
					} catch (Exception e) {
						postMsg("美食通#用户注册出错！#确定");
					}
				}
			}
		}.start();
	}

	private void registerSuccess() {
		new AlertDialog.Builder(this)
				.setTitle("美食通")
				.setIcon(R.drawable.tishiico)
				.setMessage("美食通账号注册成功！")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The screen finishes only after the user confirms the success
								// dialog.
								RegisterActivity.this.finish();

							}
						}).show();
	}

	private void showWait(String title, String content) {
		setProgressBarIndeterminateVisibility(true);
		myprogressDialog = CommonUI.InitProgressDialog(myprogressDialog, title, content, RegisterActivity.this);
		myprogressDialog.show();
	}

	/**
	 * Leaves the dialog alone when none is showing, and clears the field so a later message does
	 * not cancel the same dialog again.
	 */
	private void closeWait() {
		setProgressBarIndeterminateVisibility(false);
		if (myprogressDialog != null) {
			myprogressDialog.cancel();
			myprogressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen's resume and pause to the Mobclick analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
