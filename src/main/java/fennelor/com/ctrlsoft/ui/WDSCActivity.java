/*
 * Lists the favorites saved under one phone number in two tabs: type "1" with SJIB and type "2"
 * with CSIB. onCreate starts on type "1" and calls getInfo. Its worker thread posts the request
 * and parses the reply into a fresh list. That list goes to the main thread, where it is added to
 * arrayList and turned into rows. Tapping a tab resets arrayList and list and fetches again.
 * Tapping a row opens SJXXInfoActivity or CSXXInfoActivity with the favorite's name, chosen by the
 * current type. Errors and empty replies arrive as alerts through the handler.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.CommonUI;
import fennelor.com.ctrlsoft.model.WDSCListAdapter;
import fennelor.com.ctrlsoft.model.WDSCListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的收藏
 */
public class WDSCActivity extends Activity {
	
	ListView listView;
	ImageButton homeBtn;
	ImageButton SJIB;
	ImageButton CSIB;
	ProgressBar progressBar;
	/**
	 * Must be set through setPhone before onCreate; it is sent as the phonenum parameter.
	 */
	static String phonenum;
	
	List<WDSCListItem> list;
	WDSCListAdapter adapter;
	
	ArrayList<MFavorite> arrayList;
	
	/**
	 * 设置用户号码
	 * @param phone
	 */
	public static void setPhone(String phone){
		phonenum = phone;
	}
	
	/**
	 * Every message hides the progress bar. Any text other than "initListView" must have the form
	 * "title#message#button" and becomes an alert.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			progressBar.setVisibility(View.INVISIBLE);
			String m = (String) msg.obj;
			if(m == "initListView"){
				initListView();
			}
			else{
				String[] strArray = m.split("#");
				String title = strArray[0];
				String message = strArray[1];
				String btnText = strArray[2];
				CommonUI.SetAlert(title, message, btnText, WDSCActivity.this);
			}

		}
	};
	/**
	 * 消息传递
	 */
	private void postMsg(String s) {
		Message msg = Message.obtain();
		msg.obj = s;
		handler.sendMessage(msg);
	}
	
    /**
     * The current tab: "1" for SJIB, "2" for CSIB. It is sent with each request and read when a
     * row is tapped to pick the detail screen.
     */
    String type;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUI.setNOTitle(this);
        setContentView(R.layout.wdsclist);
        
        list = new ArrayList<WDSCListItem>();
        
        homeBtn = (ImageButton)findViewById(R.id.wdsc_navibaritem_homeIB);
        homeBtn.setOnTouchListener(imageButtonTouchListener);
        
        SJIB = (ImageButton)findViewById(R.id.wdsc_dzyhIB);
        CSIB = (ImageButton)findViewById(R.id.wdsc_sjyhIB);
        
        SJIB.setOnTouchListener(imageButtonTouchListener);
        CSIB.setOnTouchListener(imageButtonTouchListener);
        
        listView = (ListView)findViewById(R.id.wdsc_listview);
        listView.setOnItemClickListener(listViewClickListen);
        
        progressBar = (ProgressBar)findViewById(R.id.wdsc_pb);
        progressBar.setVisibility(View.VISIBLE);
        
        // The first tab is type "1", so SJIB is drawn dimmed to mark it as selected.
        type = "1";
        arrayList = new ArrayList<MFavorite>();
        
        SJIB.setAlpha(150);
		SJIB.invalidate();
        getInfo();
        
    }
    /**
     * 处理Touch事件
     */
    private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
		
    	// Dims the pressed button to alpha 150 and restores 255 on release before acting, or on
    	// cancel.
    	// Returning false leaves the event to the button's own handling.
    	public boolean onTouch(View v, MotionEvent event) {
			ImageButton btn = (ImageButton)v;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn.getDrawable().setAlpha(150);
				btn.invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				btn.getDrawable().setAlpha(150);
				btn.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				btn.getDrawable().setAlpha(255);
				btn.invalidate();
				goToModule(btn);
				break;
			case MotionEvent.ACTION_CANCEL:
				btn.getDrawable().setAlpha(255);
				btn.invalidate();
				break;
			}
			return false;
		}
	};
    
    /**
     * 处理ListView点击时间
     */
    private AdapterView.OnItemClickListener listViewClickListen = new AdapterView.OnItemClickListener(){
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		
    		// Rows follow arrayList order, so position indexes the matching MFavorite. Type "1"
    		// opens SJXXInfoActivity with its name, and any other type opens CSXXInfoActivity.
    		if (type == "1") {
    			MFavorite mFavorite = arrayList.get(position);
        		Intent mainIntent = new Intent(WDSCActivity.this,SJXXInfoActivity.class);
        		SJXXInfoActivity.setShopName(mFavorite.FavoriteName);
                WDSCActivity.this.startActivity(mainIntent);
                WDSCActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
    		else{
    			MFavorite mFavorite = arrayList.get(position);
        		Intent mainIntent = new Intent(WDSCActivity.this,CSXXInfoActivity.class);
        		CSXXInfoActivity.setFoodName(mFavorite.FavoriteName);
                WDSCActivity.this.startActivity(mainIntent);
                WDSCActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
    	}
    };
    
    /**
     * Home finishes the screen. A tab switch shows the spinner, sets type, and replaces arrayList
     * and list with new ones. A reply still pending for the old tab then fails the target check in
     * getInfo and is dropped. The chosen tab is dimmed and set unclickable, and the other tab is
     * restored.
     */
    private void goToModule(ImageButton btn) {
		if(btn.equals(homeBtn)){
			System.gc();
			this.finish();
		}
		else if (btn.equals(CSIB)) {
			progressBar.setVisibility(View.VISIBLE);
			type = "2";
			arrayList = new ArrayList<MFavorite>();
	    	list = new ArrayList<WDSCListItem>();
			CSIB.setClickable(false);
			SJIB.setClickable(true);
			CSIB.setAlpha(150);
			SJIB.setAlpha(255);
			CSIB.invalidate();
			SJIB.invalidate();
			getInfo();
		}
		else if (btn.equals(SJIB)) {
			progressBar.setVisibility(View.VISIBLE);
			type = "1";
			arrayList = new ArrayList<MFavorite>();
	    	list = new ArrayList<WDSCListItem>();
	    	CSIB.setClickable(true);
			SJIB.setClickable(false);
			CSIB.setAlpha(255);
			SJIB.setAlpha(150);
			CSIB.invalidate();
			SJIB.invalidate();
			getInfo();
		}
	}
    
    // 从服务器获取数据
    private void getInfo(){
    	// The list this reply is for; a tab switch may replace it before the reply comes.
    	final ArrayList<MFavorite> target = arrayList;
    	new Thread(){
    		public void run() {
    			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    			nameValuePairs.add(new BasicNameValuePair("getkind", "getFavorite"));
    			// Sends getkind=getFavorite with the current type and phone number.
    			nameValuePairs.add(new BasicNameValuePair("type", type));
    			nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum));
    			String result = HttpManager.posturl(nameValuePairs, UrlClass.getInfo);
    			if(result.trim().equals("error")){
    				postMsg("美食通#获取收藏数据出错！#确定");
    			}
    			else{
    				// The entries are read into their own list here, off the main thread.
    				final ArrayList<MFavorite> found = new ArrayList<MFavorite>();
    				try{
    					if(!result.trim().equals("")){
    						// Entries are split with Common.splitString on '#', and each entry
    						// into its '*'-separated fields, which build one MFavorite.
    						String[] str = Common.splitString("#", result.trim());
    						for (int i = 0; i < str.length; i++) {
    							String[] temp = Common.splitString("*", str[i]);
    							MFavorite favorite = new MFavorite(temp);
    							found.add(favorite);
							}
    					}
    					else{
    						// An empty reply shows a tab-specific alert. The main-thread step
    						// below still runs with no entries, leaving the list empty.
    						if (type == "1") {
    							postMsg("美食通#当前没有收藏商家信息！#确定");
							}
    						else{
    							postMsg("美食通#当前没有收藏菜式信息！#确定");
    						}
    					}
    				}catch(Exception e){
    					// A failed parse keeps the entries read before it, and they are still
    					// shown after the alert.
    					postMsg("美食通#获取优惠信息数据出错！#确定");
    				}
    				try{
    					// The entries join their tab's list on the main thread, where the list view
    					// reads it, and are shown in the same step. A reply for the other tab is
    					// dropped.
    					runOnUiThread(new Runnable(){
    						public void run(){
    							if(target == arrayList){
    								arrayList.addAll(found);
    								progressBar.setVisibility(View.INVISIBLE);
    								initListView();
    							}
    						}
    					});
					}catch(Exception e){
						postMsg("美食通#获取优惠信息数据出错！#确定");
					}
    			}
    		};
    	}.start();
    }
    /**
     * 初始化ListView
     */
    private void initListView(){
    	// Appends a row with FavoriteName and AddDate for each entry, then sets a fresh adapter.
    	// list starts empty in onCreate and is replaced on each tab switch, so each load fills it
    	// once.
    	for (int i = 0; i < arrayList.size(); i++) {
			MFavorite mFavorite = arrayList.get(i);
			list.add(new WDSCListItem(mFavorite.FavoriteName, mFavorite.AddDate));
		}
    	adapter = new WDSCListAdapter(this, list, listView);
		listView.setAdapter(adapter);
    }
    
    /**
	 * 界面恢复
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟
	}
	
	/**
	 * 界面停顿
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//友盟；
	}
}
