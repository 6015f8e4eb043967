/*
 * Shows the details of one offer: either an offer object handed in through setParameter, or an
 * electronic coupon fetched from the server by id. The caller sets the static fields with one of
 * the two setParameter overloads before starting the activity. onCreate then builds the offer view
 * at once, or it starts a background thread that posts the request, parses the reply into
 * couponInfo and messages the handler. On the main thread, the handler either builds the coupon
 * view or shows an alert from a title#message#button string. Both views are built in code as a
 * column of label and read-only field pairs inside infolayout, and the share button opens a web
 * page for whichever record is loaded.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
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

public class YHXXInfoActivity extends Activity 
{
	/**
	 * Static, so it outlives this instance. The back button and a coupon's setParameter(id, ...)
	 * clear it, so a later coupon is fetched instead of this offer being shown again.
	 */
	static MPreferential mPreferential;
	/**
	 * Set by the download thread in getInfo and null until a non-empty reply parses. It is read on
	 * the main thread by initDZYHInfoView and goToModule.
	 */
	CouponInfo couponInfo;
	
	ImageButton backBtn;
	ImageButton czBtn;
	
	/**
	 * Coupon id sent as tid by getInfo. Only the second setParameter overload sets it, and being
	 * static it keeps the last value across instances.
	 */
	static String id;
	RelativeLayout bottomlayout,infolayout;
	BottomView bv;
	static String choosename;
	ProgressBar progressBar;
	
	/**
	 * Hands in an offer to show directly, so onCreate skips the download. id keeps whatever value
	 * it had.
	 */
	public static void setParameter(MPreferential _mPreferential,String _choosename)
	{
		mPreferential = _mPreferential;
		choosename = _choosename;
	}
	
	/**
	 * Clears mPreferential, so onCreate fetches the coupon for id.
	 */
	public static void setParameter(String _id,String _choosename)
	{
		mPreferential = null;
		id = _id;
		choosename = _choosename;
	}
	
	// 发部消息，提示框初始化
	private Handler handler = new Handler()
	{
		// Runs on the thread that created the handler, the main thread here, so it may touch
		// views. The progress bar is hidden for every message, whether it carries success or an
		// alert.
		public void handleMessage(Message msg)
		{
			progressBar.setVisibility(View.INVISIBLE);
			
			String m = (String) msg.obj;
			// This is a reference comparison. It matches because postMsg is given the same string
			// literal, and Java interns literals. Any other string is treated as an alert.
			if (m == "initView")
			{
				// 详细信息画面初始化
				initDZYHInfoView();//couponInfo
			}
			else
			{
				// 显示从后台得到的提示
				String[] strArray = m.split("#");
				// Every alert string posted in this class has three parts, which are split out in
				// order as title, message and button text.
				String title = strArray[0];
				String message = strArray[1];
				String btnText = strArray[2];
				CommonUI.SetAlert(title, message, btnText,YHXXInfoActivity.this);
			}
		}
	};
	
	/**
	 * Wraps s in a message so worker threads and UI code can hand work to handleMessage.
	 * Message.obtain reuses a pooled message instead of allocating one.
	 */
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
		
		// 无标题
		CommonUI.setNOTitle(this);
		// 指定UI格式
		setContentView(R.layout.yhxxinfo);
		
		// 返回按钮初始化
		backBtn = (ImageButton) findViewById(R.id.yhxxinfo_navibaritem_backIB);
		// Both buttons share one touch listener, and goToModule tells them apart by identity.
		backBtn.setOnTouchListener(imageButtonTouchListener);
		
		czBtn = (ImageButton)findViewById(R.id.yhxxinfo_navibaritem_CZIB);
		czBtn.setOnTouchListener(imageButtonTouchListener);
	
		bottomlayout = (RelativeLayout)findViewById(R.id.yhxxinfo_bottomviewrl);
		bv = new BottomView(getApplicationContext(), this,"yhxx");
		bottomlayout.addView(bv);
		
		progressBar = (ProgressBar)findViewById(R.id.yhxxinfo_pb);
		
		infolayout = (RelativeLayout)findViewById(R.id.yhxxinfo_RelativeLayout);
		// An offer handed in by setParameter is shown straight away. Otherwise the coupon for the
		// static id is downloaded, and the bar stays visible until the handler's first message.
		if (mPreferential!=null){
			progressBar.setVisibility(View.INVISIBLE);
			initSJYHInfoView();//优惠信息
		}
		else{
			// 开始加载信息
			progressBar.setVisibility(View.VISIBLE);
			getInfo();
		}
	}
	
	// imageButtonTouchListener
	private OnTouchListener imageButtonTouchListener = new OnTouchListener()
	{
		

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// The cast holds because the listener is only attached to the two ImageButtons.
			ImageButton btn = (ImageButton) v;
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN :
				{
					// Alpha 150 dims the icon while pressed, and 255 restores it on release or
					// cancel.
					btn.getDrawable().setAlpha(150);
					btn.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP :
				{
					btn.getDrawable().setAlpha(255);
					btn.invalidate();
					// Navigation fires on every ACTION_UP, whether or not the finger is still over
					// the button.
					goToModule(btn);
					break;
				}
				case MotionEvent.ACTION_MOVE :
				{
					btn.getDrawable().setAlpha(150);
					btn.invalidate();
					break;
				}
				case MotionEvent.ACTION_CANCEL :
				{
					btn.getDrawable().setAlpha(255);
					btn.invalidate();
					break;
				}

			}
			// Returning false does not consume the event, so the button's own onTouchEvent also
			// runs.
			return false;
		}
	};
	
	// 场景之间的移动
	private void goToModule(ImageButton btn)
	{
		if (btn.equals(backBtn))
		{
			mPreferential = null;
			// System.gc only requests a collection, and finish follows regardless of its outcome.
			System.gc();
			// 当前画面finish
			this.finish();
		}
		else if (btn.equals(czBtn)){
			// The offer takes precedence over the coupon. If neither is loaded yet, e.g. while the
			// download is still running, the share button does nothing.
			if (mPreferential!=null){
				Intent mainIntent = new Intent(this,WebActivity.class);
				// WebActivity takes its URL from a static setter, so it is set before the intent
				// starts. The URL is the share base plus the record's id.
				WebActivity.setParameter(UrlClass.sjyhshareinfo_url+mPreferential.CouponID);
				this.startActivity(mainIntent);
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
			else if (couponInfo!=null){
				Intent mainIntent = new Intent(this,WebActivity.class);
				WebActivity.setParameter(UrlClass.dzyhshareinfo_url+couponInfo.ID);
				this.startActivity(mainIntent);
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
		}
	}// 场景之间的移动
	
	// 获取信息
	private void getInfo()
	{
		// Network work runs off the main thread, and results reach the UI only through postMsg.
		new Thread()
		{
			@Override
			public void run()
			{
				// 在这里进行了网络的操作处理
				// 用于存放服务器返回的信息
				String result = "";
				// 获取或解析数据出错时，显示systemproblem
				String systemproblem = "美食通#获取优惠信息数据出错！#确定";
				
				/************网络的操作处理开始******************/
				// step1:设置传输内容
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind", "getdzyhinfo"));
				nameValuePairs.add(new BasicNameValuePair("tid", id));
				String url = UrlClass.getInfo;
				
				// step2:使服务器运行参数指定文件
				result = HttpManager.posturl(nameValuePairs, url);	
				// step3:如果不为空，解析数据
				if (result.trim().equals("error")){
					postMsg(systemproblem);
				}
				else{
					try{
						// An empty reply skips parsing and leaves couponInfo null, yet "initView"
						// is still posted. initDZYHInfoView then fails on its first couponInfo
						// access inside its try, so the user sees the init-error alert.
						if (!result.trim().equals(""))
						{
							// 对返回的数据进行解析
							String [] temp = Common.splitString("*", result.trim());
							// Fields split on "*" are passed to CouponInfo in order. Any exception
							// from the split or the constructor lands in the catch below.
							couponInfo = new CouponInfo(temp);
						}
					}
					catch(Exception e){
						// A parse failure posts this alert and ends here, so no detail view
						// follows with a second alert.
						postMsg(systemproblem);
						return;
					}
					
					// 根据返回参数让用户得到提示
					try{// 详细信息画面初始化
						postMsg("initView");
					}
					catch(Exception e){
						postMsg(systemproblem);
					} 
				}
				/***************网络的操作处理结束*****************/
			}
		}.start();
	}
	
	// 优惠信息（商家优惠信息）初始化
	private void initSJYHInfoView() {
		try{
			RelativeLayout.LayoutParams params = null;
			// IDs start at 21, so the first pair gets 21 and 22. Each label sits below the
			// previous field and each field below its label, which builds one column.
			int viewId = 20; 
			
			{//1.优惠名称
				// The first label gets no BELOW rule, so it sits at the top of infolayout.
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("优惠名称");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				// Fields are 440 pixels wide. setFocusable(false) keeps a field from taking focus,
				// so it displays its value without opening for editing.
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(mPreferential.Name);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//2.商家
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("商家");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(mPreferential.CompanyName);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//3.分店名
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("分店名");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID（此后的控件ID从2开始编号）
				int prevId = viewId;
				// Numbering restarts here. The branch label gets ID 2 but is placed below prevId,
				// the company field at 24, so the chain stays unbroken. Later pairs run 3 to 11:
				// field 3, phone 4 and 5, address 6 and 7, period 8 and 9, detail 10 and 11.
				viewId = 2;
				v.setId(viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, prevId);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(mPreferential.SubdealerName);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//4.电话
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("电话");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(mPreferential.SubdealerTel);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//5.地址
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("地址");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(mPreferential.SubdealerAddr);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//6.优惠时间：
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("优惠时间");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				// The period is shown as begin date, the separator 至, then end date.
				ov.setText(mPreferential.BeginDate+"至"+mPreferential.EndDate);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//7.优惠内容
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("优惠内容");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(mPreferential.Detail);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
		}
		catch(Exception e){
			// Any exception while building posts an alert through the handler. Views added before
			// the failure stay on screen.
			postMsg("美食通#初始化优惠信息数据出错！#确定");
		}
	}
	
	// 优惠信息（电子优惠券信息）初始化
	private void initDZYHInfoView() {
		try{
			RelativeLayout.LayoutParams params = null;
			// IDs run from 1 here: the picture is 1, then the pairs take 2 and 3, 4 and 5, and so
			// on up to 12 and 13 for the region.
			int viewId = 0; 
			
			{//图片
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				ImageView v = new ImageView(this);
				// ID
				v.setId(++viewId);
				// This is the first couponInfo access, so a null couponInfo fails here before any
				// view is added.
				v.setImageBitmap(Common.getBitmap(couponInfo.Picture));
				// 设置显示位置规则
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// 添加到主页视图中
				infolayout.addView(v, params);
			}
			
			{//1.有效期
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("有效期");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(couponInfo.Date);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//2.优惠卷名称：
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("优惠卷名称");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(couponInfo.Name);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//3.优惠券售价：
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("优惠券售价");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				// The price is followed by a fixed explanatory suffix.
				ov.setText(couponInfo.Price+
						"元(包月可免费下载，包月2元/月，请发送CB到106500000)");
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//4.优惠券类型：
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("优惠卷类型");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(couponInfo.Category);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//D5.商家名称：
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("商家名称");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(couponInfo.SubdealerName);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
			{//D6、所属区域：
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				TextView v = new TextView(this);
				v.setText("所属区域");
				v.setTextSize(20);
				v.setTextColor(Color.argb(229, 125, 44, 0));
				// ID
				v.setId(++viewId);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				// 添加到主页视图中
				infolayout.addView(v, params);
				
				params = new RelativeLayout.LayoutParams(440,LayoutParams.WRAP_CONTENT);
				EditText ov = new EditText(this);
				ov.setId(++viewId);
				ov.setText(couponInfo.SubdealerRegion);
				ov.setFocusable(false);
				// 设置显示位置规则
				params.addRule(RelativeLayout.BELOW, viewId - 1);
				infolayout.addView(ov, params);
			}
			
		}
		catch(Exception e){
			// This method runs from handleMessage, so the alert arrives as a further message, and
			// the progress bar is already hidden by then.
			postMsg("美食通#初始化优惠信息数据出错！#确定");
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// MobclickAgent is told of each resume here and each pause in onPause, so the two calls
		// stay paired for its session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
}
