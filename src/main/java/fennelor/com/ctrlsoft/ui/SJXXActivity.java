/*
 * Shows a paged list of merchants for one of five area tabs, with a name search that replaces the
 * listing. Requests run on background threads that POST a form to UrlClass.getInfo, split the
 * reply with Common.splitString on '#' into records and each record on '*' into the field array
 * for MSubdealer, then hand results to the main thread through runOnUiThread or a string posted to
 * handler. arrayList holds the parsed records and list holds the rows built from them in the same
 * order, so one row position indexes both. getInfo appends a page that initListView turns into
 * rows, while a search swaps in a fresh arrayList that initSearchListView converts whole. The
 * search button stays off from its own press, or from creation, until a list is shown or an alert
 * ends the request.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.CommonUI;
import fennelor.com.ctrlsoft.model.SJXXListItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SJXXActivity extends Activity {
	//商家信息编辑控件
	EditText searchEV;
	
	ImageButton homeBtn;
	ImageButton searchButton;
	
	TextView scqTV;
	TextView nhqTV;
	TextView sdqTV;
	TextView ssqTV;
	TextView gmqTV;
	
	ListView listView;
	SJXXListAdapter adapter;
	/**
	 * Parsed records in display order. A tab change or a search replaces the whole list object
	 * instead of clearing it, which is how getInfo tells a stale reply from a current one.
	 */
	ArrayList<MSubdealer> arrayList;
	ProgressBar progressBar;
	/**增加更多按钮*/
	View loadMoreView;
	ImageButton loadMoreButton;
	
	/**
	 * Area code sent with each list request: "1" to "5" for scq, sdq, nhq, ssq and gmq in that
	 * order, as set in areaTouchListen; onCreate starts on "1".
	 */
	String areaname;
	
	/**一次清求获取的数据条数*/
	final int list_num=15;
	
	int currentpage;//目前页码
	/**
	 * Size of the page most recently appended by getInfo. initListView builds rows only for the
	 * last currentnum records and uses it to place the scroll position.
	 */
	int currentnum;
	
	/**
	 * Row items for the adapter, kept index for index with arrayList; listViewClickListen reads
	 * both at the same position.
	 */
	List<SJXXListItem> list;

	/** 线程间传递数据   */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message ends a request, so the progress bar is hidden before either rendering
			// a list or showing an alert.
			progressBar.setVisibility(View.INVISIBLE);
			String m=((String)msg.obj);
			if(m=="initListView"){
				initListView();
			}else if(m=="initSearchListView"){
				initSearchListView();
			}else{
				// Strings other than the two list commands are alerts made of title, message and
				// button text joined by '#', in that order.
				String[] strArray=m.split("#");
				String title=strArray[0];
				String message=strArray[1];
				String btnText=strArray[2];
				CommonUI.SetAlert(title, message,btnText, SJXXActivity.this);
				// A request that ends in an alert hands search back, as the list paths do.
				searchEV.setFocusableInTouchMode(true);
				searchButton.setClickable(true);
			}
		}
	};
	
	/**传递信息*/
	private void postMsg(String msg) {
		// May be called from any thread; the handler was created with the activity on the main
		// thread, so handleMessage runs there.
		Message message = Message.obtain();
		message.obj = msg;
		handler.sendMessage(message);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题
		CommonUI.setNOTitle(SJXXActivity.this);
		
		setContentView(R.layout.sjxxlist);
		
		//初始化数据列表
		arrayList = new ArrayList<MSubdealer>();
		list = new ArrayList<SJXXListItem>();
		
		//初始化主菜单按钮
		homeBtn = (ImageButton)findViewById(R.id.sjxx_navibaritem_homeIB);
		homeBtn.setOnTouchListener(imageButtonTouchListener);
		
		//初始化查询按钮
		searchButton = (ImageButton)findViewById(R.id.sjxx_searchIB);
		searchButton.setOnTouchListener(imageButtonTouchListener);
		// Search stays disabled until the first page has been shown; initListView and
		// initSearchListView turn it back on, as does an alert that ends a request.
		searchButton.setClickable(false);
		
		//设置搜索编辑框不可编辑
		searchEV = (EditText)findViewById(R.id.sjxx_searchET);
		// The edit box takes no focus until initListView or initSearchListView enables focus in
		// touch mode, so nothing can be typed before the first list arrives.
		searchEV.setFocusable(false); 
		searchEV.setFocusableInTouchMode(false);
		
		//初始所辖商区按钮
		scqTV =(TextView) findViewById(R.id.sjxx_bottom_scq);
		nhqTV =(TextView) findViewById(R.id.sjxx_bottom_nhq);
		sdqTV =(TextView) findViewById(R.id.sjxx_bottom_sdq);
		ssqTV =(TextView) findViewById(R.id.sjxx_bottom_ssq);
		gmqTV =(TextView) findViewById(R.id.sjxx_bottom_gmq);
		
		scqTV.setClickable(true);
		nhqTV.setClickable(true);
		sdqTV.setClickable(true);
		ssqTV.setClickable(true);
		gmqTV.setClickable(true);
		
		scqTV.setOnTouchListener(areaTouchListen);
		nhqTV.setOnTouchListener(areaTouchListen);
		sdqTV.setOnTouchListener(areaTouchListen);
		ssqTV.setOnTouchListener(areaTouchListen);
		gmqTV.setOnTouchListener(areaTouchListen);
		
		//初始化视图实例化
		listView = (ListView)findViewById(R.id.sjxx_listview);
		listView.setOnItemClickListener(listViewClickListen);
		
		// The footer is inflated once and reused. Tab presses and an empty search remove it and
		// add it back so it appears once, while a name search removes it because search results
		// come as one unpaged set.
		loadMoreView = getLayoutInflater().inflate(R.layout.addmorebutton, null);
		loadMoreButton = (ImageButton) loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnTouchListener(imageButtonTouchListener);
		listView.addFooterView(loadMoreView);
		
		//初始化进度条
		progressBar = (ProgressBar)findViewById(R.id.sjxx_pb);
		//默认页码为1
		progressBar.setVisibility(View.VISIBLE);
		// The start state mirrors pressing the first tab: page 1, area "1", and that tab
		// highlighted and unclickable.
		currentpage=1;
		areaname="1";
		scqTV.setTextColor(Color.rgb(130, 202, 156));
		scqTV.setClickable(false);
		getInfo();
	}

	/**
	 * 跳转到各类别模块*/
	private void goToModule(ImageButton btn){
		// Reached from imageButtonTouchListener on ACTION_UP for the home, load-more and search
		// buttons.
		if (btn.equals(homeBtn)) {
				System.gc();
				finish();
		}
		else if (btn.equals(loadMoreButton)) {
			progressBar.setVisibility(View.VISIBLE);
			// The next page is appended to the current arrayList; getInfo keeps that list as its
			// target so the reply lands after the records already shown.
			currentpage=currentpage+1;
			getInfo();
		}else if(btn.equals(searchButton) && searchButton.isClickable()){
				progressBar.setVisibility(View.VISIBLE);
				
				searchEV.setFocusableInTouchMode(false);
				searchButton.setClickable(false);
				
				//隐藏软键盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focusView = getCurrentFocus();
				if (focusView != null) {
					inputMethodManager.hideSoftInputFromWindow(focusView
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				// An empty box means going back to the area listing: fresh lists and page 1 for
				// the current areaname, with the footer restored for paging.
				if(searchEV.getText().toString().equals("")){
					//清空内容
					currentpage = 1;
					arrayList=new ArrayList<MSubdealer>();
					list=new ArrayList<SJXXListItem>();
					//分页控件处理
					listView.removeFooterView(loadMoreView);
					listView.addFooterView(loadMoreView);
					
					//重新获取商家信息
					getInfo();
				}else{
					// Search results have no paging, so the load-more footer goes away until the
					// next tab press or empty search brings it back.
					listView.removeFooterView(loadMoreView);
					searchInfo();
				}	
		}
	}
	 
	
	
	/**按钮OnTouch监听*/
	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) 
		{
			ImageButton btn = (ImageButton) v;
			// Press and move dim the button image to alpha 150, release and cancel restore 255;
			// only release acts, through goToModule.
			switch (event.getAction()) 
			{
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
				// Returning false leaves the event to the button's own touch handling as well.
				return false;
			}
		};
	
	private View.OnTouchListener areaTouchListen= new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView btn = (TextView) v;
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					
					//设置搜索编辑框为空
					searchEV.setText("");
					
					// Removing before adding keeps exactly one footer whether or not a search had
					// taken it away.
					listView.removeFooterView(loadMoreView);
					listView.addFooterView(loadMoreView);
					
					if(btn.getId()==R.id.sjxx_bottom_scq){
						areaname="1";
						scqTV.setTextColor(Color.rgb(130, 202, 156));
						nhqTV.setTextColor(Color.rgb(255, 255, 255));
					    sdqTV.setTextColor(Color.rgb(255, 255, 255));
						ssqTV.setTextColor(Color.rgb(255, 255, 255));
						gmqTV.setTextColor(Color.rgb(255, 255, 255));
					}else if(btn.getId()==R.id.sjxx_bottom_sdq){
						areaname="2";
						scqTV.setTextColor(Color.rgb(255, 255, 255));
					    sdqTV.setTextColor(Color.rgb(130, 202, 156));
						nhqTV.setTextColor(Color.rgb(255, 255, 255));
						ssqTV.setTextColor(Color.rgb(255, 255, 255));
						gmqTV.setTextColor(Color.rgb(255, 255, 255));
					}else if(btn.getId()==R.id.sjxx_bottom_nhq){
						areaname="3";
						scqTV.setTextColor(Color.rgb(255, 255, 255));
					    sdqTV.setTextColor(Color.rgb(255, 255, 255));
					    nhqTV.setTextColor(Color.rgb(130, 202, 156));
						ssqTV.setTextColor(Color.rgb(255, 255, 255));
						gmqTV.setTextColor(Color.rgb(255, 255, 255));
					}else if(btn.getId()==R.id.sjxx_bottom_ssq){
						areaname="4";
						scqTV.setTextColor(Color.rgb(255, 255, 255));
						nhqTV.setTextColor(Color.rgb(255, 255, 255));
						sdqTV.setTextColor(Color.rgb(255, 255, 255));
						ssqTV.setTextColor(Color.rgb(130, 202, 156));
						gmqTV.setTextColor(Color.rgb(255, 255, 255));
					}else if(btn.getId()==R.id.sjxx_bottom_gmq){
						areaname="5";
						scqTV.setTextColor(Color.rgb(255, 255, 255));
						nhqTV.setTextColor(Color.rgb(255, 255, 255));
						sdqTV.setTextColor(Color.rgb(255, 255, 255));
						ssqTV.setTextColor(Color.rgb(255, 255, 255));
						gmqTV.setTextColor(Color.rgb(130, 202, 156));
					}
					
					btn.invalidate();
					break;
				case MotionEvent.ACTION_UP:
					
					// The list objects are replaced before getInfo captures arrayList, so getInfo
					// replies still pending for the previous tab or listing no longer match their
					// target and are dropped.
					currentpage=1;
					//清空原有数据
					arrayList=new ArrayList<MSubdealer>();
					list=new ArrayList<SJXXListItem>();
					progressBar.setVisibility(View.VISIBLE);
					getInfo();
					// Before the first page has been shown there is no adapter yet.
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					
					
					// The tab just chosen is marked unclickable and the others clickable, matching
					// the highlight set on ACTION_DOWN.
					if(btn.getId()==R.id.sjxx_bottom_scq){
						scqTV.setClickable(false);
						nhqTV.setClickable(true);
						sdqTV.setClickable(true);
						ssqTV.setClickable(true);
						gmqTV.setClickable(true);
					}else if(btn.getId()==R.id.sjxx_bottom_sdq){
						scqTV.setClickable(true);
						sdqTV.setClickable(false);
						nhqTV.setClickable(true);
						ssqTV.setClickable(true);
						gmqTV.setClickable(true);
					}else if(btn.getId()==R.id.sjxx_bottom_nhq){
						scqTV.setClickable(true);
						sdqTV.setClickable(true);
						nhqTV.setClickable(false);
						ssqTV.setClickable(true);
						gmqTV.setClickable(true);
					}else if(btn.getId()==R.id.sjxx_bottom_ssq){
						scqTV.setClickable(true);
						nhqTV.setClickable(true);
						sdqTV.setClickable(true);
						ssqTV.setClickable(false);
						gmqTV.setClickable(true);
					}else if(btn.getId()==R.id.sjxx_bottom_gmq){
						scqTV.setClickable(true);
						nhqTV.setClickable(true);
						sdqTV.setClickable(true);
						ssqTV.setClickable(true);
						gmqTV.setClickable(false);
					}
					
					break;
				default:
					break;
				}
			return false;
		}
	};	
	
	private AdapterView.OnItemClickListener listViewClickListen = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// The position indexes both lists because each row in list was built from the record
			// at the same index of arrayList.
			MSubdealer mSubdealer = arrayList.get(position);
			SJXXListItem citem=adapter.getItem(position);
			Intent mainIntent = new Intent(SJXXActivity.this, SJXXInfoActivity.class);
			
			// The record and its row image reach the detail activity through a static setter
			// called before it starts, not through the intent.
			SJXXInfoActivity.setParameter(mSubdealer,citem.getDrawable());
			//从左向右滑动的动画效果
			SJXXActivity.this.startActivity(mainIntent);
			SJXXActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	};
    
	
	/**请求商家信息*/
	private void searchInfo(){
		//请求类型
		final String getkind="searchshop";
		
		new Thread() {
			public void run() {
				
				// The typed name is URL-encoded before it goes into the form as shopname.
				ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind", getkind));
				//商家名称
				nameValuePairs.add(new BasicNameValuePair("shopname", URLEncoder.encode(searchEV.getText().toString())));
				
				String result=HttpManager.posturl(nameValuePairs,UrlClass.getInfo);
				// A reply of exactly "error" after trimming means failure; the handler then shows
				// an alert and re-enables search.
				if(result.trim().equals("error")){
					postMsg("美食通#获取商家数据出错！#确定");
				}else{
					// The results are read into their own list here, off the main thread.
					final ArrayList<MSubdealer> found=new ArrayList<MSubdealer>();
					// A parse failure ends the loop without a message, keeping whatever records
					// were read before it.
					try {
						if(!result.trim().equals("")){
							String[] str=Common.splitString("#", result.trim());
							for(int i=0;i<str.length;i++){
								String[] temp=Common.splitString("*", str[i]);
								MSubdealer mSubdealer=new MSubdealer(temp);
								found.add(mSubdealer);
							}
						}else{
							postMsg("美食通#没有符合条件的商家数据！#确定");
							
							// With no results no list message is posted, so the search controls
							// are enabled again, on the main thread.
							runOnUiThread(new Runnable() {
								public void run() {
									searchEV.setFocusableInTouchMode(true);
									searchButton.setClickable(true);
								}
							});
						}
					} catch (Exception e) {
						
					}
					try {
						if(!result.trim().equals("")){
							// A search replaces the listing instead of adding to it, so
							// initSearchListView rebuilds every row. The lists are replaced on
							// the main thread, where the list view and its adapter read them.
							runOnUiThread(new Runnable() {
								public void run() {
									currentpage = 1;
									arrayList=found;
									list=new ArrayList<SJXXListItem>();
								}
							});
							// runOnUiThread from this thread queues the swap before this message
							// on the same main looper, so the lists are replaced before
							// initSearchListView reads them.
							postMsg("initSearchListView");
						}
					} catch (Exception e) {
						postMsg("美食通#获取商家数据出错！#确定");
					}
				}
			}
		}.start();
	}
	
	//-------------------------------------成员方法------------------------------------------
	/**
	 * 请求商家信息 
	 */
	private void getInfo() {
		//请求类型
		final String getkind="getsjlist";
		//每页的数量
		final int num=list_num;
		// The list this page is for; a tab or a search may replace it before the reply comes.
		final ArrayList<MSubdealer> target=arrayList;
		new Thread() {
			public void run() {
				
				ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind", getkind));
				nameValuePairs.add(new BasicNameValuePair("num", String.valueOf(num)));
				//页码
				nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(currentpage)));
				//商区编号
				nameValuePairs.add(new BasicNameValuePair("areaname", areaname));
				
				String result=HttpManager.posturl(nameValuePairs,UrlClass.getInfo);
				// As in searchInfo, a trimmed reply of "error" becomes an alert, which also hides
				// the progress bar and re-enables search.
				if(result.trim().equals("error")){
					postMsg("美食通#获取商家数据出错！#确定");
				}else{
					// The page is read into its own list here, off the main thread.
					final ArrayList<MSubdealer> page=new ArrayList<MSubdealer>();
					try {
						if(!result.trim().equals("")){
							String[] str=Common.splitString("#", result.trim());
							for(int i=0;i<str.length;i++){
								String[] temp=Common.splitString("*", str[i]);
								MSubdealer mSubdealer=new MSubdealer(temp);
								page.add(mSubdealer);
							}
						}
					} catch (Exception e) {
						
					}
					try {
						// The page joins its list on the main thread, where the list view and its
						// adapter read it, and is shown in the same step. A page for a list
						// replaced meanwhile is dropped.
						runOnUiThread(new Runnable() {
							public void run() {
								if(target==arrayList){
									arrayList.addAll(page);
									// An empty page sets currentnum to 0, so initListView adds no
									// rows but still rebuilds the adapter and re-enables search.
									currentnum=page.size();
									progressBar.setVisibility(View.INVISIBLE);
									initListView();
								}
							}
						});
					} catch (Exception e) {
						postMsg("美食通#获取商家数据出错！#确定");
					}
				}
			}
		}.start();
	}
	
	/**展示列表信息*/
	private void initListView() {
		// Only the newest currentnum records become rows, since earlier ones are already in list.
		// Example: 30 records with 15 new converts indices 15 to 29.
		for(int i = arrayList.size()-currentnum; i < arrayList.size(); i++)
		{
			MSubdealer mSubdealer = arrayList.get(i);
			list.add(new SJXXListItem(
					UrlClass.picdown_url + mSubdealer.PhotoDir + mSubdealer.PhotoName,
					mSubdealer.Name,
					"地址:" + mSubdealer.Address,
					 mSubdealer.Telephone
					));
		}
		
		// A new adapter is set each time, which returns the list view to the top; the selection
		// below brings later pages back into view.
		adapter = new SJXXListAdapter(this,list,listView,arrayList);
		
		listView.setAdapter(adapter);
		if(currentpage>1){
		// This scrolls back near the page just loaded. Example: 30 records, 15 of them new, gives
		// 30-1-4-15 = 10, five rows above the first new row at 15.
		listView.setSelection(arrayList.size()-1-4-currentnum);
			adapter.notifyDataSetChanged();
		}
		// Showing any list ends a request, so the search box and button are enabled again here.
		searchEV.setFocusableInTouchMode(true);
		searchButton.setClickable(true);
	}
	
	/**展示列表信息*/
	private void initSearchListView() {
		// list was emptied when the search results arrived, so every record is converted; the
		// handler has already hidden the progress bar.
		for(int i = 0; i < arrayList.size(); i++)
		{
			MSubdealer mSubdealer = arrayList.get(i);
			list.add(new SJXXListItem(
					UrlClass.picdown_url + mSubdealer.PhotoDir + mSubdealer.PhotoName,
					mSubdealer.Name,
					"地址:" + mSubdealer.Address,
					 mSubdealer.Telephone
					));
		}
		
		adapter = new SJXXListAdapter(this,list,listView,arrayList);
		
		listView.setAdapter(adapter);
				
		searchEV.setFocusableInTouchMode(true);
		searchButton.setClickable(true);
	}
			
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to MobclickAgent; onPause makes the matching call.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
