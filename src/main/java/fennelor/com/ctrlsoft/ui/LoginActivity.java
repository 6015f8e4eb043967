/*
 * Signs the user in with a phone number and password. A click on the login button checks that both
 * fields are filled, hides the keyboard, shows a wait dialog and calls login. login posts the
 * credentials from a worker thread and turns the reply into a handler message. The handler always
 * closes the wait dialog first, then either runs loginSuccess or shows a "title#message#button"
 * alert. loginSuccess saves the credentials, finishes the UserCenterActivity that the caller
 * registered through setUCA, and shows a confirmation whose button finishes this screen.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.CommonUI;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户登录Activity
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	ImageButton backBtn, loginBtn, registerIB;
	EditText phonenumET, pwdET;
	/**
	 * Static reference that the caller sets through setUCA. It is cleared on back, or after
	 * loginSuccess finishes it.
	 */
	static UserCenterActivity ucactivity = null;
	ProgressDialog myprogressDialog;

	public static void setUCA(UserCenterActivity _ucactivity) {
		ucactivity = _ucactivity;
	}
	
	/**
	 * Also receives the empty-field alerts, which are posted while no dialog is open; closeWait
	 * handles that case.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeWait();
			String m = (String) msg.obj;
			if (m == "loginSuccess") {
				loginSuccess();
			} else {
				String[] strArray = m.split("#");
				String title = strArray[0];
				String message = strArray[1];
				String btnText = strArray[2];
				CommonUI.SetAlert(title, message, btnText, LoginActivity.this);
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
		setContentView(R.layout.login);
		backBtn = (ImageButton) findViewById(R.id.login_navibaritem_backIB);
		backBtn.setOnClickListener(this);
		loginBtn = (ImageButton) findViewById(R.id.login_navibaritem_LoginIB);
		loginBtn.setOnClickListener(this);
		registerIB = (ImageButton) findViewById(R.id.login_registerIB);
		registerIB.setOnClickListener(this);
		phonenumET = (EditText) findViewById(R.id.login_phonenumET);
		pwdET = (EditText) findViewById(R.id.login_pwdET);
	}

	/*** 按钮点击Action *****/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_navibaritem_backIB:
			if (ucactivity != null) {
				ucactivity = null;
			}
			finish();
			break;
		case R.id.login_navibaritem_LoginIB: {
			// An empty field only shows an alert, and no request is made.
			if (phonenumET.getText().toString().equals("")) {
				postMsg("美食通#请输入手机号！#确定");
			} else if (pwdET.getText().toString().equals("")) {
				postMsg("美食通#请输入密码！#确定");
			} else {
				InputMethodManager inputMethodManager = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// The dialog is shown before the thread starts. Handler messages run on the main
				// thread only after this click handler returns, so the dialog exists when
				// closeWait cancels it.
				showWait("", "用户验证中，请稍候...");
				login();
			}
			break;
		}
		case R.id.login_registerIB:
			Intent mainIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(mainIntent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}

	/*** 登录验证 ******/
	private void login() {
		new Thread() {
			public void run() {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Sends getkind=login with the phone number and password to UrlClass.getInfo.
				nameValuePairs.add(new BasicNameValuePair("getkind", "login"));
				nameValuePairs.add(new BasicNameValuePair("phonenum", phonenumET
						.getText().toString()));
				nameValuePairs.add(new BasicNameValuePair("pwd", pwdET.getText()
						.toString()));
				String result = HttpManager.posturl(nameValuePairs,
						UrlClass.getInfo);
				// A reply of "error" gives a fixed error. A reply containing 成功 anywhere counts as
				// success, an empty reply gives a fixed failure, and any other reply becomes the
				// alert message itself.
				if (result.trim().equals("error")) {
					postMsg("美食通#用户登录出错！#确定");
				} else {
					try {
						if (result.trim().indexOf("成功") >= 0) {
							postMsg("loginSuccess");
						} else {
							if (result.trim().equals("")) {
								postMsg("美食通#用户登录失败！#确定");
							} else {
								postMsg("美食通#" + result.trim() + "#确定");
							}
						}
					} catch (Exception e) {
						postMsg("美食通#用户登录出错！#确定");
					}
				}
			}
		}.start();
	}

	/**
	 * Passes the phone number and password to Common.savePhone, then finishes and clears the
	 * registered UserCenterActivity, if there is one.
	 */
	private void loginSuccess() {
		Common
				.savePhone(this, phonenumET.getText().toString(), pwdET
						.getText().toString());
		if (ucactivity != null) {
			ucactivity.finish();
			ucactivity = null;
		}
		// This screen finishes only when the dialog's confirm button is pressed.
		new AlertDialog.Builder(this).setTitle("美食通").setIcon(
				R.drawable.tishiico).setMessage("绑定美食通账号成功！").setPositiveButton(
				"确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	private void showWait(String title, String content) {
		setProgressBarIndeterminateVisibility(true);
		myprogressDialog = CommonUI.InitProgressDialog(myprogressDialog, title,
				content, this);
		myprogressDialog.show();
	}

	/**
	 * Setting the dialog to null makes a second call do nothing, which covers messages posted when
	 * no dialog was shown.
	 */
	private void closeWait() {
		setProgressBarIndeterminateVisibility(false);
		if (myprogressDialog != null) {
			myprogressDialog.cancel();
			myprogressDialog = null;
		}
	}

	/***统计分析*****/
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
