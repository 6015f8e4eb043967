/*
 * Static builders for the app's dialogs and window setup: two alert variants, a spinner progress
 * dialog and a full-screen window without a title. Each call creates a fresh dialog bound to the
 * given activity, and nothing is kept between calls.
 */
package fennelor.com.ctrlsoft.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import fennelor.com.ctrlsoft.ui.R;

public class CommonUI {

	public static void SetAlert(String tittle, final String message,
			String button, final Activity ac) {
		// A screen already left has no window to show the alert in.
		if (ac.isFinishing())
			return;

		new AlertDialog.Builder(ac)
				.setTitle(tittle)
				.setIcon(R.drawable.tishiico)
				.setMessage(message)
				.setPositiveButton(button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// If the message contains 出错, the button closes the whole screen.
								// Any other message just dismisses the alert.
								if (message.indexOf("出错") != -1) {
									ac.finish();
								} else {
									dialog.cancel();
								}

							}
						}).show();
	}

	public static void SetAlert(String tittle, String message, String button,
			final Activity ac, final AlertDialog dlg) {
		new AlertDialog.Builder(ac)
				.setTitle(tittle)
				.setIcon(R.drawable.icon)
				.setMessage(message)
				.setPositiveButton(button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Pressing the button opens dlg, so one alert can lead into a
								// second dialog that is already prepared.
								dlg.show();
							}
						}).show();
	}

	public static ProgressDialog InitProgressDialog(
			ProgressDialog myprogressDialog, String title, String message,
			Activity ac) {
		// Returns a new dialog that is not yet shown. The caller shows it and dismisses it.
		ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		progressDialog.setTitle(title);// 设置标题
		progressDialog.setMessage(message);// 文本提示内容
		progressDialog.setIcon(R.drawable.tishiico);// 设置小图标
		progressDialog.setIndeterminate(false);
		return progressDialog;
	}

	public static void setNOTitle(Activity ac) {
		ac.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature throws if the content view is already set, so call this before
		// setContentView.
		ac.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
