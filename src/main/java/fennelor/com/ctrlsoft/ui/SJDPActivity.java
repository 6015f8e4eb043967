/*
 * Lets a logged-in user rate a shop with three scores of one to five stars and tick optional
 * feature checkboxes, then posts the review for the shop set through setShopID. onClick checks for
 * a stored phone number and sends users without one to the login screen. Otherwise it shows a wait
 * dialog, and AddComment posts the review on a background thread. Results return as strings
 * through postMsg to the handler, which closes the dialog and then shows a success dialog, opens
 * login, or shows a '#'-separated alert.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.CommonUI;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SJDPActivity extends Activity implements View.OnClickListener 
{
	private List<String> list = new ArrayList<String>();
	/**
	 * Static, so it must be set through setShopID before the review is sent; it is posted as-is,
	 * without URL encoding.
	 */
	static String shopID;
	ImageButton backBtn, DPBtn;
	Spinner fwSpinner, kwSpinner, hjSpinner;
	CheckBox cb1, cb2, cb3, cb4, cb5;
	private ArrayAdapter<String> adapter;
	ProgressDialog myprogressDialog;
	
	public static void setShopID(String id) 
	{
		shopID = id;
	}

	private Handler handler = new Handler() 
	{ // 异常处理
		public void handleMessage(Message msg) 
		{
			closeWait();
			
			String m = (String) msg.obj;
			// Two exact literals select the success and login paths. Any other message must split
			// on '#' into title, message and button.
			if (m == "DPSuccess") 
			{
				DPSuccess();
			}
			else if(m=="DPfaile")
			{
				DPfaile();
			}
			else 
			{
				String[] strArray = m.split("#");
				String title, message, btnText;
				title = strArray[0];
				message = strArray[1];
				btnText = strArray[2];
				CommonUI.SetAlert(title, message, btnText, SJDPActivity.this);
			}

		}
	};
	
	private void postMsg(String s) 
	{
		Message msg = Message.obtain();
		msg.obj = s;
		handler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(this);
		setContentView(R.layout.sjdp);

		backBtn = (ImageButton) findViewById(R.id.sjdp_navibaritem_backIB);
		backBtn.setOnClickListener(this);
		DPBtn = (ImageButton) findViewById(R.id.sjdp_navibaritem_DPIB);
		DPBtn.setOnClickListener(this);

		// These labels are shared by all three spinners and must match the strings in changeX,
		// which turns them into the digits sent to the server.
		list.add("一星");
		list.add("二星");
		list.add("三星");
		list.add("四星");
		list.add("五星");

		kwSpinner = (Spinner) findViewById(R.id.sjdp_kwSpinner);
		hjSpinner = (Spinner) findViewById(R.id.sjdp_hjSpinner);
		fwSpinner = (Spinner) findViewById(R.id.sjdp_fwSpinner);
		cb1 = (CheckBox) findViewById(R.id.sjdp_cb1);
		cb2 = (CheckBox) findViewById(R.id.sjdp_cb2);
		cb3 = (CheckBox) findViewById(R.id.sjdp_cb3);
		cb4 = (CheckBox) findViewById(R.id.sjdp_cb4);
		cb5 = (CheckBox) findViewById(R.id.sjdp_cb5);

		adapter = new ArrayAdapter<String>(SJDPActivity.this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// One adapter backs all three spinners; each spinner keeps its own selection, starting at
		// the first entry.
		kwSpinner.setAdapter(adapter);
		hjSpinner.setAdapter(adapter);
		fwSpinner.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		
		case R.id.sjdp_navibaritem_backIB:
			this.finish();
			break;
		case R.id.sjdp_navibaritem_DPIB:
			// A null array, or an empty first or second element, means no stored login. The review
			// is not sent, and the login screen opens instead.
			String[] phonearr=Common.getPhone(this);
			if (phonearr==null) 
			{
				DPfaile();
				break;
			}
			else 
			{
				if (phonearr[0].equals("")||phonearr[1].equals("")) 
				{
					DPfaile();
					break;
				}
			}
			showWait("", "提交点评信息，请稍候...");
			AddComment(phonearr);
			break;
		default:
			break;
		}
	}

	private void AddComment(String[] phonearr) 
	{
		new Thread() 
		{
			@Override
			public void run() 
			{
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind", "addComment"));
				// Spinner selections are read on the worker thread when it runs.
				nameValuePairs.add(new BasicNameValuePair("kw",changeX(kwSpinner.getSelectedItem().toString())));
				nameValuePairs.add(new BasicNameValuePair("hj",changeX(hjSpinner.getSelectedItem().toString())));
				nameValuePairs.add(new BasicNameValuePair("fw",changeX(fwSpinner.getSelectedItem().toString())));
				// Only the checkbox text is URL-encoded; the star digits need no encoding.
				nameValuePairs.add(new BasicNameValuePair("yx", URLEncoder.encode(getYX())));
				
				nameValuePairs.add(new BasicNameValuePair("shopid", shopID));
				// Only the first element of phonearr is sent, as the phone number.
				nameValuePairs.add(new BasicNameValuePair("phonenum", phonearr[0]));

				String result = HttpManager.posturl(nameValuePairs,UrlClass.getInfo);

				if (result.trim().equals("error")) 
				{
					postMsg("美食通#商家点评出错！#确定");
				} 
				else 
				{
					try 
					{
						// Any reply other than "error" that lacks "成功" is treated as a failure and
						// routed to the login screen, not to an alert.
						if (result.trim().indexOf("成功") >= 0) 
						{
							postMsg("DPSuccess");
						} 
						else 
						{
							postMsg("DPfaile");
						}

					} catch (Exception e) 
					{
						postMsg("美食通#商家点评出错！#确定");
					}
				}

			}
		}.start();

	}

	private void DPSuccess() 
	{
		new AlertDialog.Builder(this)
				.setTitle("美食通")
				.setIcon(R.drawable.tishiico)
				.setMessage("点评成功")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The review screen closes only after the user confirms.
								finish();
							}
						}).show();
	}
	
	// 未登录时转到登录页
	private void DPfaile() 
	{
		Intent mainIntent = new Intent(SJDPActivity.this,LoginActivity.class);
		this.startActivity(mainIntent);
		this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	/**
	 * Maps a label to its digit, so "三星" becomes "3"; any unmatched text falls back to "1".
	 */
	private String changeX(String str) 
	{
		
		if (str.equals("一星")) {
			return "1";
		} else if (str.equals("二星")) {
			return "2";
		} else if (str.equals("三星")) {
			return "3";
		} else if (str.equals("四星")) {
			return "4";
		} else if (str.equals("五星")) {
			return "5";
		}

		return "1";
	}

	/**
	 * Joins the text of the checked boxes with '#'. A '#' precedes every box after cb1, so with
	 * only cb2 and cb3 checked the result is "#text2#text3", and with none checked it is empty.
	 */
	private String getYX() 
	{
		String temp = "";
		if (cb1.isChecked()) 
		{
			temp = cb1.getText().toString();

		}
		if (cb2.isChecked()) 
		{
			temp = temp + "#" + cb2.getText().toString();
		}
		if (cb3.isChecked()) 
		{
			temp = temp + "#" + cb3.getText().toString();
		}
		if (cb4.isChecked()) 
		{
			temp = temp + "#" + cb4.getText().toString();
		}
		if (cb5.isChecked()) 
		{
			temp = temp + "#" + cb5.getText().toString();
		}

		return temp;
	}
	
	private void showWait(String title, String content) {
		setProgressBarIndeterminateVisibility(true);
		myprogressDialog = CommonUI.InitProgressDialog(myprogressDialog, title, content, SJDPActivity.this);
		myprogressDialog.show();
	}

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
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
