/*
 * Shows a list of reviews fetched from the server, either for one shop or for one phone number,
 * depending on which static setter ran last before the screen opened. onCreate wires the views and
 * calls getInfo. Its worker thread posts the request, parses the reply into MComment entries in
 * arrayList, then sends text messages to the handler on the main thread. The handler either builds
 * the list rows from arrayList or shows an alert. Tapping a row hands that entry to
 * WDDPInfoActivity through its static setter and opens it.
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
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.CommonUI;
import fennelor.com.ctrlsoft.model.WDDPListAdapter;
import fennelor.com.ctrlsoft.model.WDDPListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WDDPActivity extends Activity{
	ListView listView;
	ImageButton homeBtn;
	TextView titleTV;
	ProgressBar progressBar;
	/**
	 * After either setter, one of phonenum and shopID holds the value and the other is empty; an
	 * empty phonenum means shop mode. One setter must run before onCreate, since phonenum is read
	 * with equals.
	 */
	static String phonenum;
	static String shopID;
	
	List<WDDPListItem> list;
	WDDPListAdapter adapter;
	
	ArrayList<MComment> arrayList;
	

	
	public static void setPhone(String phone){
		phonenum = phone;
		shopID = "";
	}
	
	public static void setShopID(String _shopID){
		shopID = _shopID;
		phonenum = "";
	}
	/**
	 * Runs on the main thread, and every message hides the progress bar. The text "initListView"
	 * builds the rows; any other text must be "title#message#button", three parts split on '#' and
	 * shown as an alert.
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
				CommonUI.SetAlert(title, message, btnText, WDDPActivity.this);
			}

		}
	};
	private void postMsg(String s) {
		Message msg = Message.obtain();
		msg.obj = s;
		handler.sendMessage(msg);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUI.setNOTitle(this);
        setContentView(R.layout.wddplist);
        
        arrayList = new ArrayList<MComment>();
        list = new ArrayList<WDDPListItem>();
        
        homeBtn = (ImageButton)findViewById(R.id.wddp_navibaritem_homeIB);
        homeBtn.setOnTouchListener(imageButtonTouchListener);
        
        listView = (ListView)findViewById(R.id.wddp_listview);
        listView.setOnItemClickListener(listViewClickListen);
        
        titleTV = (TextView)findViewById(R.id.wddp_titleTV);
        // In shop mode the title is replaced; with a phone number the layout's own title stays.
        if(phonenum.equals("")){
        	titleTV.setText("商家点评");
        }
        
        progressBar = (ProgressBar)findViewById(R.id.wddp_pb);
        progressBar.setVisibility(View.VISIBLE);
        
        getInfo();
    }
    
    /**
     * Dims the pressed button's drawable to alpha 150 during down and move and restores 255 on up
     * or cancel. Only on up does it act, through goToModule. Returning false leaves the event to
     * the view.
     */
    private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
		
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
    
    private AdapterView.OnItemClickListener listViewClickListen = new AdapterView.OnItemClickListener(){
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    		// Rows are built in arrayList order, so the row position is also the index of its
    		// MComment.
    		MComment mc = arrayList.get(position);
    		Intent mainIntent = new Intent(WDDPActivity.this,WDDPInfoActivity.class);
    		WDDPInfoActivity.setMComment(mc);
            WDDPActivity.this.startActivity(mainIntent);
            WDDPActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    	}
    };
    
    private void goToModule(ImageButton btn) {
		if(btn.equals(homeBtn)){
			System.gc();
			this.finish();
		}
	}
    
    /**
     * Sends getkind=getComment with either shopid or phonenum filled and the other empty.
     */
    private void getInfo(){
    	new Thread(){
    		public void run() {
    			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    			nameValuePairs.add(new BasicNameValuePair("getkind", "getComment"));
    			if (phonenum.equals("")) {
    				nameValuePairs.add(new BasicNameValuePair("shopid", shopID));
    				nameValuePairs.add(new BasicNameValuePair("phonenum", ""));
				}else{
					nameValuePairs.add(new BasicNameValuePair("shopid", ""));
	    			nameValuePairs.add(new BasicNameValuePair("phonenum", phonenum));
				}
    			String result = HttpManager.posturl(nameValuePairs, UrlClass.getInfo);
    			if(result.trim().equals("error")){
    				if (phonenum.equals("")) {
        				postMsg("美食通#获取商家点评数据出错！#确定");
					}else{
						postMsg("美食通#获取我的点评数据出错！#确定");
					}
    				
    			}
    			else{
    				try{
    					if(!result.trim().equals("")){
    						// The reply is split with Common.splitString on '#' into entries, and
    						// each entry on '*' into the fields an MComment is built from.
    						String[] comments = Common.splitString("#", result.trim());
    						for (int i = 0; i < comments.length; i++) {
    							String[] temp = Common.splitString("*", comments[i]);
    							MComment mComment = new MComment(temp);
    							arrayList.add(mComment);
    						}
    						
    					}
    					else{
    						postMsg("美食通#当前没有点评内容！#确定");
    					}
    				}catch(Exception e){
    					// If parsing fails partway, the entries added so far stay in arrayList and
    					// are still listed after the alert.
    					if (phonenum.equals("")) {
    						postMsg("美食通#获取商家点评数据出错！#确定");
    					}else{
    						postMsg("美食通#获取我的点评数据出错！#确定");
    					}
    				}
    				// The build message is also posted after the empty-reply and parse-error
    				// alerts, so an empty or partial list is still set on the view.
    				try{
    					postMsg("initListView");
					}catch(Exception e){
						if (phonenum.equals("")) {
							postMsg("美食通#获取商家点评数据出错！#确定");
    					}else{
    						postMsg("美食通#获取我的点评数据出错！#确定");
    					}
					}
    			}
    		};
    	}.start();
    }
    
    /**
     * Appends one row per MComment, showing its Subdealer and AddDate, then sets a new adapter
     * over the rows.
     */
    private void initListView(){
    	for (int i = 0; i < arrayList.size(); i++) {
			MComment mComment = arrayList.get(i);
			list.add(new WDDPListItem(mComment.Subdealer,"评论时间:"+mComment.AddDate));
		}
    	adapter = new WDDPListAdapter(this, list, listView);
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
