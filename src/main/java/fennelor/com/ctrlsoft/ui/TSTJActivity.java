/*
 * Shows one screen with today's date, one coupon summary fetched from the server, two embedded
 * list panels (TSTJTJCSView and SJPHView), a shared bottom bar and a home button. onCreate builds
 * the views, shows the progress bar and starts getInfo. getInfo runs on a worker thread and
 * reports back by passing a string key through postMsg to handler. handler runs on the UI thread,
 * hides the progress bar, and then fills the coupon text, shows the failure text, or shows an
 * alert. couponInfo is written by the worker thread and read both by the handler and by the click
 * on the coupon background.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.BottomView;
import fennelor.com.ctrlsoft.model.CommonUI;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSTJActivity extends Activity {

	RelativeLayout bottomlayout;
	BottomView bv;

	ImageButton homeBtn;

	TextView dateTV;
	TextView nameTV,contentTV;

	RelativeLayout tstjRlayout;

	TSTJTJCSView tjcsView;

	RelativeLayout sjphRlayout;

	SJPHView sjphView;

	CouponInfo couponInfo;

	ImageView yhxxbgIV;

	ProgressBar progressBar;

	/**
	 * The Handler is created in a field initializer while the activity is built on the main
	 * thread, so it binds to the main looper. handleMessage therefore runs on the UI thread, which
	 * is why the worker thread posts keys here instead of touching views itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressBar.setVisibility(View.INVISIBLE);
				String m = (String) msg.obj;
				if (m=="initYHXXView")
				{
					initYHXXView();
				}
				else if (m=="inityhxxerror")
				{
					inityhxxerror();
				}
				else
				{
					// Any key that is neither of the two above is read as "title#message#button",
					// for example "Tip#Busy#OK". It needs at least two '#' separators, or the
					// indexing below throws.
					String[] strArray=m.split("#");
					String title=strArray[0];
					String message=strArray[1];
					String btnText=strArray[2];
					CommonUI.SetAlert(title, message, btnText,TSTJActivity.this);
				}
		}
	};

	// 创建一个消息的方法
	private void postMsg(String s) {
	    // Message.obtain takes a message from the shared pool instead of allocating a new one. The
	    // string travels in obj, which is what handleMessage casts back.
	    Message msg = Message.obtain();
	    msg.obj = s;
	    handler.sendMessage(msg);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(TSTJActivity.this);
		setContentView(R.layout.tstj);
		
		homeBtn = (ImageButton) findViewById(R.id.tstj_navibaritem_homeIB);
		homeBtn.setOnTouchListener(imageButtonTouchListener);
		
		bottomlayout=(RelativeLayout) findViewById(R.id.tstj_bottomviewRL);
		// The "tstj" argument is passed to BottomView along with this activity.
		bv=new BottomView(getApplicationContext(), this, "tstj");
		bottomlayout.addView(bv);
		
		dateTV=(TextView) findViewById(R.id.tstj_jrTV);
		dateTV.setText(Common.getNowDate());
		
		nameTV=(TextView) findViewById(R.id.tstj_yhxx_nameTV);
		contentTV=(TextView) findViewById(R.id.tstj_yhxx_contentTV);
		yhxxbgIV=(ImageView) findViewById(R.id.tstj_yhxxbg);
		yhxxbgIV.setOnClickListener(ToYHXXInfo);
		tstjRlayout=(RelativeLayout) findViewById(R.id.tstj_tjcsviewRL);
		tjcsView=new TSTJTJCSView(getApplicationContext(), 430, TSTJActivity.this);
		tstjRlayout.addView(tjcsView);
		
		sjphRlayout=(RelativeLayout) findViewById(R.id.tstj_sjphviewRL);
		sjphView=new SJPHView(getApplicationContext(), 420, TSTJActivity.this);
		sjphRlayout.addView(sjphView);
		
		progressBar=(ProgressBar) findViewById(R.id.tstj_pb);
		// The name and content fields stay hidden until the handler fills them, so the layout's
		// placeholder text never flashes on screen.
		progressBar.setVisibility(View.VISIBLE);
		nameTV.setVisibility(View.INVISIBLE);
		contentTV.setVisibility(View.INVISIBLE);
		getInfo();
	}
	
		private View.OnTouchListener imageButtonTouchListener =new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	//设置透明度
	            ImageButton btn = (ImageButton) v;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Dim the icon while it is pressed; ACTION_UP restores full opacity before
					// navigating, and ACTION_CANCEL without.
					btn.getDrawable().setAlpha(150);
					btn.invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					btn.getDrawable().setAlpha(150);
					btn.invalidate();
					break;
				case MotionEvent.ACTION_CANCEL:
					btn.getDrawable().setAlpha(255);
					btn.invalidate();
					break;
				case MotionEvent.ACTION_OUTSIDE:
					// 触屏事件超出了ImageView的边界
					break;
				case MotionEvent.ACTION_UP:
					btn.getDrawable().setAlpha(255);
					btn.invalidate();
					goToModule(btn);
					break;
				default:
						break;
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs after the alpha change.
				return false;
	        }
		};
		
	
	   private View.OnClickListener ToYHXXInfo= new View.OnClickListener() {
			public void onClick(View v) {
				// Taps are ignored until a coupon has loaded. The coupon ID is handed over through
				// the static setParameter before the activity starts.
				if (couponInfo!=null)
				{
					Intent mainIntent=new Intent(TSTJActivity.this,YHXXInfoActivity.class);
					YHXXInfoActivity.setParameter(couponInfo.ID,"");
					TSTJActivity.this.startActivity(mainIntent);
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				}
			}
		};
		
		private void goToModule(ImageButton btn){
			
			// Only the home button is handled here. finish() comes before starting MainActivity so
			// this screen is not left on the back stack.
			if (btn.equals(homeBtn))
			{
				System.gc();
				finish();
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i); 
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				return;
			}
	}

		private void getInfo() {
			new Thread() {
				public void run() {
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					// The request asks for one coupon: num 1 on page 1. A reply of "error" goes
					// straight to the failure text; any other non-empty reply is split on "*" into
					// the fields given to CouponInfo.
					nameValuePairs.add(new BasicNameValuePair("getkind", "getdzyhlist"));
					nameValuePairs.add(new BasicNameValuePair("num", "1"));
					nameValuePairs.add(new BasicNameValuePair("page", "1"));
					String result = HttpManager.posturl(nameValuePairs, UrlClass.getInfo);
					if (result.trim().equals("error")) {
						postMsg("inityhxxerror");
					}
					else
					{
						try
						{
							// An empty reply leaves couponInfo null. The initYHXXView message
							// posted below then falls through to inityhxxerror.
							if (!result.trim().equals("")) {
								String temp[] = Common.splitString("*", result.trim());
								couponInfo=new CouponInfo(temp, "small");	
							}
						}
						catch(Exception e)
						{
							// If parsing throws, the error key is posted, and then initYHXXView is
							// posted as well. Since couponInfo was never assigned, the second
							// message also ends at the failure text.
							postMsg("inityhxxerror");
						}
						try {
							postMsg("initYHXXView");
						} catch (Exception e) {
							postMsg("inityhxxerror");
						}
					}
				}
			}.start();
		}
		
		private void initYHXXView()
		{	
				// 没有取到优惠信息时显示失败提示
				if (couponInfo==null)
				{
					inityhxxerror();
					return;
				}
				// Example: a 12-character name becomes its first 8 characters plus "...", 11
				// characters in total. A name of 10 characters is shown unchanged.
				if (couponInfo.SubdealerName.length()>10)
				{
					nameTV.setText(couponInfo.SubdealerName.substring(0, 8) + "...");
				}
				else
				{
					nameTV.setText(couponInfo.SubdealerName);
				}
				
				// Example: a 25-character title becomes 17 characters plus "...". Titles of up to
				// 19 characters are shown in full.
				if (couponInfo.Name.length()>19)
				{
					contentTV.setText(couponInfo.Name.substring(0, 17) + "...");
				}
				else
				{
					contentTV.setText(couponInfo.Name);
				}
				nameTV.setVisibility(View.VISIBLE);
				contentTV.setVisibility(View.VISIBLE);
		}

		private void inityhxxerror()
		{
			// The failure text reuses nameTV, and contentTV is hidden so only that one line shows.
			nameTV.setText("获取优惠信息失败！");
			nameTV.setVisibility(View.VISIBLE);
			contentTV.setVisibility(View.INVISIBLE);
		}
		
		
		
		@Override
		public void onResume()
		{
			super.onResume();
			// MobclickAgent.onResume here is paired with the MobclickAgent.onPause call in
			// onPause.
			MobclickAgent.onResume(this);
		}
		
		@Override
		public void onPause()
		{
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
