/*
 * A self-contained panel that asks the server for three recommended dishes and lists their names;
 * tapping a row opens CSXXInfoActivity for that dish. The constructor inflates the layout, wires
 * the list click, shows a progress bar and starts getInfo, then adds the inflated view to itself.
 * getInfo's worker thread fills arraylist and posts a key to handler, which runs on the UI thread.
 * The handler then either builds the list through initTJCS or replaces the loading area with an
 * error text. arraylist is written by the worker thread and read later by initTJCS and by the
 * click listener.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.TSTJ_TJCSListAdapter;
import fennelor.com.ctrlsoft.model.TSTJ_TJCSListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSTJTJCSView extends RelativeLayout {
	public View view;		
	
	LinearLayout infoLayout;
	LinearLayout pbLayout;

	TextView errorTextView;
	ProgressBar progressBar;

	int showWidth;// 显示的宽度

	ArrayList<MFood> arraylist;
	
	int sjnum=3;

	private ListView listview;

	

	Activity activity;

	public TSTJTJCSView(Context context, int _width, Activity _activity) {
		super(context);
		showWidth = _width;
		activity = _activity;
		// The layout is inflated with no parent. It joins this RelativeLayout only through the
		// addView call at the end of the constructor.
		view = LayoutInflater.from(context).inflate(R.layout.tstjtjcsview, null);


		// 从layout中找到各控件
		infoLayout = (LinearLayout) view.findViewById(R.id.tstjtjcs_linearlayout);
		
		listview = (ListView) view.findViewById(R.id.tstjtjcs_listview);
		listview.setOnItemClickListener(listViewClickListen);
		
		progressBar = (ProgressBar) view.findViewById(R.id.tstjtjcs_pb);
		progressBar.setVisibility(View.VISIBLE);//加载框显示
		pbLayout = (LinearLayout) view.findViewById(R.id.tstjtjcs_pbly);

		// 从后台获取信息
		
		getInfo();

		addView(view);
	}
	
	/**
	 * Field initializers run after super() and before the constructor body. So this handler
	 * already exists when getInfo's thread posts to it, and it is bound to the UI thread that
	 * built the panel.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressBar.setVisibility(View.INVISIBLE);
				String m = (String) msg.obj;
				if (m=="initerror")
				{
					addErrorTextView();
				}
				else
				{
					// Every key other than "initerror" leads here, so initTJCS assumes arraylist
					// has been filled.
					initTJCS();
				}
		}
	};
	
	// 创建一个消息的方法
	private void postMsg(String s) {
		    Message msg = Message.obtain();
		    msg.obj = s;
		    handler.sendMessage(msg);
	}
	
		 private AdapterView.OnItemClickListener
		 listViewClickListen=new AdapterView.OnItemClickListener() {
		
		 public void onItemClick(AdapterView<?> parent, View view, int
		 position, long id) {
			 // position indexes arraylist directly. This works because initTJCS adds the rows in
			 // the same order as arraylist.
			 MFood mFood=arraylist.get(position);
			 Intent mainIntent=new Intent(activity,CSXXInfoActivity.class);
			 // The chosen dish is handed over through a static setter before the activity starts.
			 // The owning activity starts it, since this view only holds a Context.
			 CSXXInfoActivity.setParameter(mFood, null);
			 activity.startActivity(mainIntent);
			 activity.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		 }
		 };

		 private void getInfo() {
				new Thread() {
					public void run() {
						ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("getkind", "gettjfood"));
						nameValuePairs.add(new BasicNameValuePair("num", "3"));
						String result = HttpManager.posturl(nameValuePairs, UrlClass.getInfo);
						if (result.trim().equals("error")) {
							postMsg("initerror");
						}
						else
						{
							try
							{
								if (!result.trim().equals("")) {
									arraylist= new ArrayList<MFood>();
									// Example: a reply "A*x#B*y" gives two items, "A*x" and "B*y".
									// Each item is split again on "*" into the fields passed to
									// MFood.
									String[] items = Common.splitString("#", result.trim());
									for (int i = 0; i < items.length; i++) {
										String temp[] = Common.splitString("*", items[i]);
										MFood mfood = new MFood(temp);
										arraylist.add(mfood);
									}
									postMsg("initTJCS");
								} else {
									// An empty reply is treated the same as "error".
									postMsg("initerror");
								}
							}
							catch(Exception e)
							{
								// If any item fails to parse, only the error text is shown, even
								// if arraylist already holds some dishes.
								postMsg("initerror");
							}
						}
					}
				}.start();
			}
			
			
			private void addErrorTextView()
			{
						// 隐藏加载图
						infoLayout.removeView(progressBar);
						infoLayout.removeView(pbLayout);
						// The error text is built in code: 16sp, black, wrap_content. It takes the
						// place of the removed loading views inside infoLayout.
						TextView tv = new TextView(this.getContext());
						tv.setText("获取推荐菜式信息失败");
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						tv.setTextColor(Color.BLACK);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
						infoLayout.addView(tv, layoutParams);
			}
			
			private void initTJCS()
			{
				// 隐藏加载图
				infoLayout.removeView(progressBar);
				infoLayout.removeView(pbLayout);
				
				// 初始化ListView
				List<TSTJ_TJCSListItem> list = new ArrayList<TSTJ_TJCSListItem>();
				// Each MFood becomes one row, and only its Name is shown. The full object stays in
				// arraylist for the click handler.
				for (int i = 0; i < arraylist.size(); i++) {
					MFood mfood = arraylist.get(i);
					list.add(new TSTJ_TJCSListItem(mfood.Name));
				}
				
				TSTJ_TJCSListAdapter adapter = new TSTJ_TJCSListAdapter(activity, list, listview);
				listview.setAdapter(adapter);
			}
}
