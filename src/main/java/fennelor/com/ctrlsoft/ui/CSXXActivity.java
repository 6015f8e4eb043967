/*
 * Shows a paged list of items fetched from a server, with a load-more footer, a text search and a
 * home button. Requests run on worker threads through HttpManager. Replies are split on '#' into
 * records and on '*' into fields to build MFood objects, which reach arrayList on the main thread
 * and are mirrored as CSXXListItem rows in list for CSXXListAdapter. getInfo appends one page that
 * initListView turns into rows, while searchInfo replaces both lists for initSearchListView.
 * Search input and button stay disabled while a request runs and come back when a list is built or
 * an alert is shown.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.BottomView;
import fennelor.com.ctrlsoft.model.CSXXListItem;
import fennelor.com.ctrlsoft.model.CommonUI;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CSXXActivity extends Activity {

	ListView listView;
	CSXXListAdapter adapter;
	/**
	 * Rows shown by the adapter, kept in the same order as arrayList so one index serves both.
	 */
	List<CSXXListItem> list;
	/**
	 * Size of the last page appended; initListView turns only that many tail items of arrayList
	 * into rows.
	 */
	int currentnum;
	BottomView bv;
	RelativeLayout bottomlayout;
	ImageButton homeBtn;
	EditText searchEV;
	ImageButton searchButton;
	ProgressBar progressBar;
	
	View loadMoreView;
	ImageButton loadMoreButton;
	
	ArrayList<MFood> arrayList;
	/**
	 * 1-based page number sent with each getInfo request, set back to 1 by a search or an emptied
	 * search.
	 */
	int currentpage;
	final int list_num=15;//每页加载数量
	
	/**
	 * Created on the main thread, so every posted string is handled there, and each message hides
	 * the progress bar first.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			progressBar.setVisibility(View.INVISIBLE);
			String m = (String)msg.obj;
			if(m=="initListView"){
				initListView();
			}
			else if(m=="initSearchListView"){
				initSearchListView();
			}
			else{
				// Any other message must hold at least three '#'-separated parts (title, text,
				// button label), or the indexing throws.
				String[] strArray = m.split("#");
				String title = strArray[0];
				String message = strArray[1];
				String btnText = strArray[2];
				CommonUI.SetAlert(title, message, btnText, CSXXActivity.this);
				// A request that ends in an alert hands search back, as the list paths do.
				searchEV.setFocusableInTouchMode(true);
				searchButton.setClickable(true);
			}
		}
	};
	
	/**
	 * Called from the worker threads; the message is handled later on the main thread by handler.
	 */
	private void postMsg(String s){
		Message msg= Message.obtain();
		msg.obj=s;
		handler.sendMessage(msg);
	}

	@Override  
    public void onCreate(Bundle savedInstanceState) {  
         super.onCreate(savedInstanceState);
         CommonUI.setNOTitle(this);
         
         setContentView(R.layout.csxxlist);
         arrayList=new ArrayList<MFood>();
         list=new ArrayList<CSXXListItem>();
         
         bottomlayout = (RelativeLayout)findViewById(R.id.csxx_bottomviewrl);
         bv = new BottomView(getApplicationContext(),this,"csxx");
         bottomlayout.addView(bv);
         
         homeBtn = (ImageButton) findViewById(R.id.csxx_navibaritem_homeIB);
         homeBtn.setOnTouchListener(imageButtonTouchListener);
         
         searchButton = (ImageButton)findViewById(R.id.csxx_searchIB);
         searchButton.setOnTouchListener(imageButtonTouchListener);
         // Search stays disabled until the first list load re-enables it in initListView, or an
         // alert ends that load.
         searchButton.setClickable(false);
         
         searchEV = (EditText)findViewById(R.id.csxx_searchET);
         searchEV.setFocusable(false);
         searchEV.setFocusableInTouchMode(false);
         
         listView=(ListView)findViewById(R.id.csxx_listview);
         listView.setOnItemClickListener(listViewClickListen);
         
         LayoutInflater inflater = this.getLayoutInflater();
		 loadMoreView = inflater.inflate(R.layout.addmorebutton, null);
		 LinearLayout linearlayoutmore = (LinearLayout)loadMoreView.findViewById(R.id.addmorebuttonlinearlayout);
		 ViewGroup.LayoutParams lp = linearlayoutmore.getLayoutParams();
		 lp.width = 460;
		 linearlayoutmore.setLayoutParams(lp);
		 loadMoreButton = (ImageButton) loadMoreView.findViewById(R.id.loadMoreButton);
		 loadMoreButton.setOnTouchListener(imageButtonTouchListener);
		 // The footer is added before any adapter is set, which older Android versions require for
		 // footer views.
		 listView.addFooterView(loadMoreView);
         
         progressBar=(ProgressBar)findViewById(R.id.csxx_pb);
         progressBar.setVisibility(ProgressBar.VISIBLE);
         currentpage=1;
         getInfo();
    }
	
	/**
	 * Dims the icon to alpha 150 while pressed or dragged and restores 255 on release or
	 * cancel. Only ACTION_UP triggers the action. Returning false leaves the event to the view's
	 * other handlers.
	 */
	private ImageButton.OnTouchListener imageButtonTouchListener = new ImageButton.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageButton btn = (ImageButton) v;

			switch (event.getAction()) {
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
			}
			return false;
		}
	};
	
	/**
	 * Runs on each ACTION_UP from the three buttons and picks the action by which button was
	 * released.
	 */
	private void goToModule(ImageButton btn) {
		if (btn.equals(homeBtn)) {
			System.gc();
			this.finish();
			Intent intent = new Intent(CSXXActivity.this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} 
		else if (btn.equals(loadMoreButton)) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
			// The page number is raised before getInfo reads it, so each tap asks for the next
			// list_num items.
			currentpage++;
			getInfo();
		}
		else if (btn.equals(searchButton) && searchButton.isClickable()) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
			searchEV.setFocusableInTouchMode(false);
			searchButton.setClickable(false);
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = this.getCurrentFocus();
			if (focus != null) {
				inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			// An empty query returns to the paged list from page 1 with fresh lists; a page still
			// on its way for the old arrayList is then dropped by getInfo's target check.
			if (searchEV.getText().toString().equals("")) {
				currentpage = 1;
				arrayList = new ArrayList<MFood>();
				list = new ArrayList<CSXXListItem>();
				// Removing first keeps a single footer whether or not an earlier search took it
				// away.
				listView.removeFooterView(loadMoreView);
				listView.addFooterView(loadMoreView);
				getInfo();
			} 
			else {
				// Search results arrive in one reply, so the load-more footer is taken away.
				listView.removeFooterView(loadMoreView);
				searchInfo();
			}
		}
	}
	
	private void searchInfo(){
	    new Thread(){
		     public void run(){
		    	 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    	 nameValuePairs.add(new BasicNameValuePair("getkind","searchfood"));
		    	 // The single-argument encode uses the platform default charset.
		    	 nameValuePairs.add(new BasicNameValuePair("foodname",URLEncoder.encode(searchEV.getText().toString())));
		    	 String result=HttpManager.posturl(nameValuePairs, UrlClass.getInfo);
		    	 // A reply of "error" only raises an alert, and the handler's alert branch
		    	 // re-enables search.
		    	 if(result.trim().equals("error")){
		    		 postMsg("美食通#获取菜式信息数据出错！#确定");
		    	 }
		    	 else{
		    		 // The results are read into their own list here, off the main thread.
		    		 final ArrayList<MFood> found = new ArrayList<MFood>();
		    		 try{
			    		 if(!result.trim().equals("")){
			    			 // Each record's fields are given to MFood in the order the '*' split
			    			 // yields them.
			    			 String[] all = Common.splitString("#", result.trim());
			    			 for(int i=0; i<all.length; i++){
			    				 String[] temp = Common.splitString("*", all[i]);
			    				 MFood mfood=new MFood(temp);
			    				 found.add(mfood);
			    			 }
			    		 }
			    		 else{
			    			 // No matches leave the shown list untouched; both this runnable and
			    			 // the handler's alert branch hand search back.
			    			 postMsg("美食通#没有符合条件的菜式信息！#确定");
			    			 runOnUiThread(new Runnable(){
			    				 public void run(){
			    					 searchEV.setFocusableInTouchMode(true);
			    					 searchButton.setClickable(true);
			    				 }
			    			 });
			    		 }
		    		 }catch(Exception e){
		    			 postMsg("美食通#获取菜式信息数据出错！#确定");
		    		 }
		    		 try{
		    			 if(!result.trim().equals("")){
		    				 // The results replace the lists on the main thread, where the list view
		    				 // and its adapter read them.
		    				 runOnUiThread(new Runnable(){
		    					 public void run(){
		    						 currentpage=1;
		    						 arrayList = found;
		    						 list = new ArrayList<CSXXListItem>();
		    					 }
		    				 });
		    				 // Posted after the runnable, both go to the main thread's queue, so
		    				 // the lists are replaced before initSearchListView reads arrayList.
		    				 postMsg("initSearchListView");
		    			 }
		    		 }catch(Exception e){
		    			 postMsg("美食通#获取菜式信息数据出错！#确定");
		    		 }
		    	 }
		     }
	     }.start();
	}
	
	/**
	 * Requests page currentpage of list_num items as getkind getfoodlist and appends them to the
	 * list current at call time.
	 */
	private void getInfo(){
		// The list this page is for; a search may replace it before the reply comes.
		final ArrayList<MFood> target = arrayList;
	    new Thread(){
		     public void run(){
		    	 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    	 nameValuePairs.add(new BasicNameValuePair("getkind","getfoodlist"));
		    	 nameValuePairs.add(new BasicNameValuePair("num",String.valueOf(list_num)));
		    	 // currentpage is read on the worker thread when the request is built, so it must
		    	 // already hold the page wanted.
		    	 nameValuePairs.add(new BasicNameValuePair("page",String.valueOf(currentpage)));
		    	 String result=HttpManager.posturl(nameValuePairs, UrlClass.getInfo);
		    	 if(result.trim().equals("error")){
		    		 postMsg("美食通#获取菜式数据出错！#确定");
		    	 }
		    	 else{
		    		 // The page is read into its own list here, off the main thread.
		    		 final ArrayList<MFood> page = new ArrayList<MFood>();
		    		 try{
		    			 // An empty reply leaves page empty, so no rows are added but the list is
		    			 // still rebuilt and search re-enabled.
		    			 if(!result.trim().equals("")){
				    		 String[] all = Common.splitString("#", result.trim());
				    		 for(int i=0; i<all.length; i++){
			    				 String[] temp = Common.splitString("*", all[i]);
			    				 MFood mfood=new MFood(temp);
			    				 page.add(mfood);
			    			 }
		    			 }
		    		 }catch(Exception e){
		    			 postMsg("美食通#获取菜式数据出错！#确定");
		    		 }
		    		 try{
		    			 // The page joins its list on the main thread, where the list view and its
		    			 // adapter read it, and is shown in the same step. A page for a list
		    			 // replaced meanwhile is dropped.
		    			 runOnUiThread(new Runnable(){
		    				 public void run(){
		    					 if(target==arrayList){
		    						 arrayList.addAll(page);
		    						 // Recorded for initListView, which uses it to find where the
		    						 // new items start.
		    						 currentnum=page.size();
		    						 progressBar.setVisibility(View.INVISIBLE);
		    						 initListView();
		    					 }
		    				 }
		    			 });
		    		 }catch(Exception e){
		    			 postMsg("美食通#获取菜式数据出错！#确定");
		    		 }
		    	 }
		     }
	     }.start();
	}
	
	/**
	 * Builds a row for every item in arrayList, relying on searchInfo having just given it a fresh
	 * arrayList and an empty list.
	 */
	private void initSearchListView(){
		for(int i=0; i<arrayList.size(); i++ ){
			MFood mfood = arrayList.get(i);
			list.add(new CSXXListItem(UrlClass.picdown_url+mfood.PhotoDir+mfood.PhotoName, mfood.Name, "￥"+mfood.Price+"元/份", mfood.SubdealerName));
		}
		// A new adapter holding both lists is set each time rather than notifying the old one.
		adapter = new CSXXListAdapter(this,list,listView,arrayList);
		listView.setAdapter(adapter);
		searchEV.setFocusableInTouchMode(true);
		searchButton.setClickable(true);
	}
	
	private void initListView(){
		// After page 2 arrayList holds 30 items and currentnum is 15, so items 15 to 29 become
		// rows; on page 1 with 15 items it starts at 0.
		for(int i=(arrayList.size()-currentnum); i<arrayList.size(); i++ ){
			MFood mfood = arrayList.get(i);
			// Each row joins picdown_url, PhotoDir and PhotoName into the photo URL and adds the
			// name, the formatted price and SubdealerName.
			list.add(new CSXXListItem(UrlClass.picdown_url+mfood.PhotoDir+mfood.PhotoName, mfood.Name, "￥"+mfood.Price+"元/份", mfood.SubdealerName));
		}
		adapter = new CSXXListAdapter(this,list,listView,arrayList);
		listView.setAdapter(adapter);
		// Page 1 keeps the list at its top.
		if(currentpage>1){
			// Scrolls back near the first newly loaded row: with 30 rows, 15 of them new, this
			// selects 30-1-2-15 = 12.
			listView.setSelection(arrayList.size()-1-(2)-currentnum);
			adapter.notifyDataSetChanged();
		}
		searchEV.setFocusableInTouchMode(true);
		searchButton.setClickable(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent call in onPause, so each visible period of this screen is
		// reported.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private AdapterView.OnItemClickListener listViewClickListen = new ListView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes arrayList and the adapter alike, since rows are built in arrayList
			// order and no header view is added.
			MFood mFood = arrayList.get(position);
			CSXXListItem citem = adapter.getItem(position);
			Intent mainIntent = new Intent(CSXXActivity.this,CSXXInfoActivity.class);
			// The item and its row drawable reach CSXXInfoActivity through its static
			// setParameter, not through the intent.
			CSXXInfoActivity.setParameter(mFood, citem.getDrawable());
			CSXXActivity.this.startActivity(mainIntent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	};

}
