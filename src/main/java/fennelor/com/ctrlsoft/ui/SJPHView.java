/*
 * Shows a ranked list of merchants inside a RelativeLayout. The constructor inflates the layout,
 * shows a progress bar and starts a background thread. That thread posts a request for `sjnum`
 * entries and parses the reply into `MSubdealer` objects in `array_sjph`. It then sends a message
 * to `handler` on the view's thread, which either shows an error text or lays the names out two
 * per table row. Touching a name opens `SJXXInfoActivity` for that entry.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家排行
 */
public class SJPHView extends RelativeLayout{
	/**
	 * Sent as the "num" request field, the number of entries asked for.
	 */
	int sjnum = 6;
	Activity activity;
	public  View view;
	int showWidth;
	TableLayout tableLayout;
	ProgressBar progressBar;
	LinearLayout linearLayout;
	/**
	 * Written by the worker thread and read later by the handler and by `goToModule`; it stays
	 * null when the reply is "error" or blank.
	 */
	ArrayList<MSubdealer> array_sjph ;
	TextView errorTextView;
	
	/**
	 * Field initializers run before this body, so `handler` and `touchListener` already exist when
	 * `getInfo` starts the thread.
	 */
	public SJPHView(Context context,int width,Activity activity) 
	{
		super(context);
		
		this.showWidth = width;
		this.activity = activity;
		// 加载View布局文件
		view = LayoutInflater.from(context).inflate(R.layout.sjphview, null);		
		tableLayout = (TableLayout)view.findViewById(R.id.sjph_tablelayout);	
		progressBar = (ProgressBar)view.findViewById(R.id.sjph_pb);
		progressBar.setVisibility(View.VISIBLE);
		linearLayout = (LinearLayout)view.findViewById(R.id.sjph_pbly);
		getInfo();
		addView(view);
		
	}
	/**
	 * Created without a looper argument, so it runs on the thread that builds this view, where the
	 * views may be changed. Any message other than "initerror" builds the table.
	 */
	private Handler handler = new Handler( )
	{
		public void handleMessage( Message msg )
		{
			progressBar.setVisibility(View.INVISIBLE);
			if (((String) msg.obj)=="initerror") 
			{
				addErrorTextView();				
			}else {
				initSJPH();
			}
		}
	};
	private void postMsg( String msgObj )
	{
		Message msg = Message.obtain( );
		msg.obj = msgObj;
		handler.sendMessage( msg );
	}
	
	private void getInfo() {
		
		new Thread(){
			@Override
			public void run() {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind", "getsjph"));
				nameValuePairs.add(new BasicNameValuePair("num", String.valueOf(sjnum)));
				String result = HttpManager.posturl(nameValuePairs,
						UrlClass.getInfo);
				// The error message is sent for a trimmed "error" reply, for a blank reply, or for
				// any exception raised while parsing.
				if (result.trim().equals("error")) {
					postMsg("initerror");
				} else {
					try {
						if (!result.trim().equals("")) 
						{
							array_sjph = new ArrayList<MSubdealer>();							
							// Records are separated by "#" and fields by "*", so "A*1#B*2" gives
							// two records, each split into the field array passed to `MSubdealer`.
							String[] records = Common.splitString("#", result.trim());

							for (int i = 0; i < records.length; i++) {
								String data[] = Common.splitString("*", records[i]);
								MSubdealer mSubdealer = new MSubdealer(data);
								array_sjph.add(mSubdealer);
							}
							postMsg("initSJPH");													
						}else {
							postMsg("initerror");
						}
					} catch (Exception e) {
						postMsg("initerror");
					}
				}
			}			
		}.start();
	}
	private void addErrorTextView()
	{
		// The loading widgets are removed before the message is added.
		tableLayout.removeView(progressBar);
		tableLayout.removeView(linearLayout);
		TextView tv = new TextView(getContext());
		tv.setText("获取商家排行信息失败");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tableLayout.addView(tv,layoutParams);
	}
	private void initSJPH() {
		tableLayout.removeView(progressBar);
		tableLayout.removeView(linearLayout);
		
		TableRow tr = new TableRow(getContext());	
		TableLayout.LayoutParams rowlayoutParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.WRAP_CONTENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		if (array_sjph!=null) 
		{
			for (int i = 0; i < array_sjph.size(); i++) 
			{
				final MSubdealer mSubdealer = array_sjph.get(i);
				TextView tv = new TextView(getContext());
				String showName;
				// A 10-character name "ABCDEFGHIJ" shows as "·ABCDEFG...". The last entry keeps
				// only 6 characters, giving "·ABCDEF...". Names of 8 characters or fewer are shown
				// whole.
				if (mSubdealer.Name.length()>8) {
					if (i==array_sjph.size()-1) {
						showName =  "·"+ mSubdealer.Name.substring(0, 6)+"...";
					}else {
						showName =  "·"+ mSubdealer.Name.substring(0, 7)+"...";
					}					
				}else {
					showName = "·"+ mSubdealer.Name;
				}			
				tv.setText(showName);
				// The list index stored here is what `goToModule` later uses to find the entry.
				tv.setTag(i);
				tv.setTextSize(18);
				tv.setTextColor(Color.BLACK);
				tv.setClickable(true);
				tv.setPadding(0, 0, 15, 5);
				tv.setOnTouchListener(touchListener);					
				tr.addView(tv);	
				// A row is added after every second entry; with 5 entries, rows are added at i=1
				// and i=3.
				if ((i+1)%2==0)
				{
					tableLayout.addView(tr,rowlayoutParams);
					tr = new TableRow(getContext());
				}
			}
			// An odd last entry stands alone in its row.
			if (array_sjph.size()%2!=0)
			{
				tableLayout.addView(tr,rowlayoutParams);
			}
		}
	}
	/**
	 * The color shows while pressed and resets on up or cancel. Only ACTION_UP navigates.
	 * Returning false leaves the event unconsumed.
	 */
	private OnTouchListener touchListener = new OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
            TextView btn = (TextView) v;
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					btn.setTextColor(Color.rgb(0, 90, 170));
					break;
				case MotionEvent.ACTION_UP:
					btn.setTextColor(Color.BLACK);
					goToModule(btn);
					break;
				case MotionEvent.ACTION_CANCEL:
					btn.setTextColor(Color.BLACK);
					break;
			default:
				break;
			}
			return false;
		}
	};
	private void goToModule(TextView tv)
	{
		// The tag holds the list index set in `initSJPH`.
		int index = (Integer) tv.getTag();
		// The entry is the one at the index kept in the tag, even if another shares its name.
		for (int i = 0; i < array_sjph.size(); i++) 
		{
			final MSubdealer mSubdealer = array_sjph.get(i);
			if (i == index)
			{
				Intent mainIntent = new Intent(activity, SJXXInfoActivity.class);
				// The entry is handed over through a static setter before the activity starts, so
				// it is in place when the new screen reads it.
				SJXXInfoActivity.setParameter(mSubdealer, null);
				activity.startActivity(mainIntent);
				activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		}
	
	}
}
