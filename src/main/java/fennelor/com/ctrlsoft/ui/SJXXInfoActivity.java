/*
 * Shows one shop's details and lets the user act on that shop. Callers pick one of two entry modes
 * before starting it. setParameter supplies a ready record and image, so onCreate fills the views
 * at once. setShopName clears both and stores a name, so onCreate hides the info panel, shows a
 * progress dialog and starts searchInfo on a worker thread; the result reaches the handler on the
 * main thread, which closes the dialog and either fills the panel or shows an alert. Every button
 * shares one touch listener, whose release step calls goToModule to open the map, login, dialler,
 * share or review screens, or to send the favourite request.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.CommonUI;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SJXXInfoActivity extends Activity {
	
	/**
	 * Static, so it is shared by every instance and must be set by setParameter or setShopName
	 * before launch; searchInfo also replaces it from its worker thread.
	 */
	static MSubdealer msubdealer;
	static Drawable tpDrawable;
	static String subdealerName;
	ProgressDialog myprogressDialog = null;
	ImageButton backBtn,dtckIB,addscIB,callIB,fxIB,wydpIB,seedpIB;
	ImageView imageView;
	EditText detailET,addressET,nearbyBusET,nearbySubWayET,nearBuildET;
	AbsoluteLayout showInfoAL;
	TextView nameTV,telTV;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this activity, so
	 * handleMessage runs on the UI thread even though postMsg is called from worker threads.
	 */
	private Handler handler = new Handler() {
		  
        public void handleMessage(Message msg) {  
            // Closing first means any message, including "SCSuccess", ends the wait dialog opened
            // by showWait.
            closeWait();
            String m = (String) msg.obj;
        	// These are reference comparisons, so only the same literal constants handed to
        	// postMsg match; any other string falls through to the alert branch.
        	if(m!="SCSuccess"){
        		if(m=="initView"){
        			seeKJSee(View.VISIBLE);
        			initActivity();
        			// The favourite button is disabled and dimmed whenever the record arrived
        			// through searchInfo.
        			addscIB.setEnabled(false);
        			addscIB.setAlpha(50);
        			
        		}else{
        			// Alert messages use the form title#message#button, for example
        			// "美食通#没有该商家数据信息！#确定" gives three parts; fewer than three parts throws here.
        			String[] strArray = m.split("#");
                	String title = strArray[0];
                	String message = strArray[1];
                	String btnText = strArray[2];
                	CommonUI.SetAlert(title, message, btnText, SJXXInfoActivity.this);
        		}
        	}
        }  
    };
    /**
     * Callable from any thread; the message is queued to the handler above.
     */
    private void postMsg(String msg){
    	Message m = Message.obtain();
        m.obj=msg;
        handler.sendMessage(m); 
    }
	
	/**
	 * Use this when the record is already loaded; onCreate then skips the network search.
	 */
	public static void setParameter(MSubdealer _msubdealer,Drawable _tpDrawable){
		msubdealer = _msubdealer;
		tpDrawable = _tpDrawable;
	}
	
	/**
	 * Clearing the record is what sends onCreate down the search branch, and clearing the image
	 * leaves the layout's default picture.
	 */
	public static void setShopName(String _subdealerName){
		subdealerName = _subdealerName;
		msubdealer = null;
		tpDrawable = null;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUI.setNOTitle(this);
        setContentView(R.layout.sjxxinfo);
        
        backBtn = (ImageButton) findViewById(R.id.sjxxinfo_navibaritem_homeIB);
        backBtn.setOnTouchListener(imageButtonTouchListener);
        
        imageView = (ImageView) findViewById(R.id.sjxxinfo_imageview);
        nameTV = (TextView) findViewById(R.id.sjxxinfo_name);
        telTV = (TextView) findViewById(R.id.sjxxinfo_tel);
        dtckIB = (ImageButton) findViewById(R.id.sjxxinfo_dtckIB);
        addscIB = (ImageButton) findViewById(R.id.sjxxinfo_addscIB);
        callIB = (ImageButton) findViewById(R.id.sjxxinfo_callIB);
        fxIB = (ImageButton) findViewById(R.id.sjxxinfo_fxIB);
        wydpIB = (ImageButton) findViewById(R.id.sjxxinfo_wydpIB);
        seedpIB = (ImageButton) findViewById(R.id.sjxxinfo_seeDPIB);
        
        detailET = (EditText) findViewById(R.id.sjxxinfo_detailET);
        addressET = (EditText) findViewById(R.id.sjxxinfo_addressET);
        nearbyBusET = (EditText) findViewById(R.id.sjxxinfo_nearbyBUSET);
        nearbySubWayET = (EditText) findViewById(R.id.sjxxinfo_nearbySubWayET);
        nearBuildET = (EditText) findViewById(R.id.sjxxinfo_nearBuildET);
        
        showInfoAL = (AbsoluteLayout) findViewById(R.id.sjxxinfo_showinfoAL);
        
        dtckIB.setOnTouchListener(imageButtonTouchListener);
        addscIB.setOnTouchListener(imageButtonTouchListener);
        callIB.setOnTouchListener(imageButtonTouchListener);
        fxIB.setOnTouchListener(imageButtonTouchListener);
        wydpIB.setOnTouchListener(imageButtonTouchListener);
        seedpIB.setOnTouchListener(imageButtonTouchListener);
        
        // With a ready record the panel is filled directly; any exception while filling becomes an
        // alert instead of a crash.
        if(msubdealer!=null){
        	try {
        		initActivity();
			} catch (Exception e) {
				CommonUI.SetAlert("美食通", "初始化商家信息详细内容出错！", "确定", this);
			}
        }else{
        	// The panel stays hidden until the handler receives "initView".
        	seeKJSee(View.INVISIBLE);
        	showWait("", "获取商家数据，请稍等...");
    		searchInfo();
        }
    }

	
	 /*设置可见度
	  *0:Visible
	  *4:Invisible
	  *8:Gone
	  */
	private void seeKJSee(int see){
		showInfoAL.setVisibility(see);
	}
  
	/**
	 * Requires msubdealer to be non-null; the image is replaced only when one was supplied. Making
	 * the EditTexts non-focusable keeps them as read-only text.
	 */
	private void initActivity(){
		if(tpDrawable!=null){
			imageView.setImageDrawable(tpDrawable);
		}
		nameTV.setText(msubdealer.Name);
		telTV.setText("电话:"+msubdealer.Telephone);
		detailET.setText(msubdealer.Detail);
		detailET.setFocusable(false);
		addressET.setText(msubdealer.Address);
		addressET.setFocusable(false);
		nearbyBusET.setText(msubdealer.NearbyBusLine);
		nearbyBusET.setFocusable(false);
		nearbySubWayET.setText(msubdealer.NearbySubwayStation);
		nearbySubWayET.setFocusable(false);
		nearBuildET.setText(msubdealer.NeighbourConstruction);
		nearBuildET.setFocusable(false);
		
	}
	
	private void searchInfo(){
		new Thread() {
			public void run() {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind","searchshop"));
				// The single-argument URLEncoder.encode uses the platform default charset.
				nameValuePairs.add(new BasicNameValuePair("shopname", URLEncoder.encode(subdealerName)));
				String result = HttpManager.posturl(nameValuePairs,UrlClass.getInfo);
				// The literal reply "error" means a failed request; an empty reply means no
				// matching shop.
				if (result.trim().equals("error")) {
					postMsg("美食通#获取商家数据出错！#确定");
				} else {
					try {
						
						if (!result.trim().equals("")) {
							// Only the first element of the "#" split is used; its "*" pieces
							// become the MSubdealer constructor's fields.
							String[] strArray = Common.splitString("#", result.trim());
							String[] temp = Common.splitString("*", strArray[0]);
							// Written on the worker thread before "initView" is posted, so the
							// handler reads the new record once it runs.
							msubdealer = new MSubdealer(temp);
							
							postMsg("initView");
							
						} else {
							postMsg("美食通#没有该商家数据信息！#确定");							
						}
					} catch (Exception e){
						postMsg("美食通#获取商家数据出错！#确定");
					}
				}
			}
		}.start();
	}
	
	/**
	 * Dims the icon to alpha 150 while it is pressed or moved and restores 255 on release or
	 * cancel. The action runs on ACTION_UP. Returning false leaves the event to the button's
	 * default handling.
	 */
	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            ImageButton btn = ((ImageButton)v) ; 
            
            switch(event.getAction()) 
            { 
                //如果按下 
                case MotionEvent.ACTION_DOWN: 
                //按下改变按钮图片的透明度 
                btn.getDrawable().setAlpha(150); 
                btn.invalidate(); 
                break; 
                
                //如果松开 
                case MotionEvent.ACTION_UP: 
                btn.getDrawable().setAlpha(255); 
				btn.invalidate();
				// The view that received ACTION_DOWN also gets ACTION_UP even if the finger was
				// released outside it, so the action runs then too.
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
     * Buttons are matched by identity against the fields bound in onCreate; a view not listed here
     * does nothing.
     */
    private void goToModule(ImageButton btn){
		if(btn.equals(backBtn)){
			System.gc();
			this.finish();
		}else{
			if(btn.equals(dtckIB)){
				Intent mainIntent = new Intent(this, SJMapActivity.class);
				// The record is handed over through a static setter before startActivity, because
				// the map screen reads it rather than an Intent extra.
				SJMapActivity.SetMSubdealer(msubdealer);
				startActivity(mainIntent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}else if(btn.equals(addscIB)){
				// The login screen opens when no phone data exists or either of its first two
				// entries is empty; otherwise the first entry is sent as the phone number.
				String[] phonearr = Common.getPhone(this);
				if(phonearr == null){
					Intent mainIntent = new Intent(this, LoginActivity.class);
					startActivity(mainIntent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}else if(phonearr[0].equals(("")) || phonearr[1].equals("")){
					Intent mainIntent = new Intent(this, LoginActivity.class);
					startActivity(mainIntent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}else{
					showWait("", "添加收藏中，请稍候...");
					AddFavorite(phonearr);
				}
			}else if(btn.equals(callIB)){
				// ACTION_CALL places the call without a dialler confirmation and needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:12580"));
				startActivity(intent); 
			}else if(btn.equals(fxIB)){
				Intent mainIntent = new Intent(this, FXKindActivity.class);
				// Share texts are built from the current record and passed statically; a null
				// field is concatenated as "null".
				String sharewbinfo = "我在美食通发现了一家不错的店哦！"+msubdealer.Name+"，电话："+msubdealer.Telephone+"，获取更多美食咨询，请手机登录无线城市http://wap.wxcs.cn，点击“美食通”@无线城市美食通";
				String sharesmsinfo = "朋友，我在美食通发现好东西，商家："+msubdealer.Name+"，地址："+msubdealer.Address+"，电话："+msubdealer.Telephone+"，获取更多美食咨询，请手机登录无线城市http://wap.wxcs.cn，点击“美食通”";
				FXKindActivity.setwbInfo(sharewbinfo);
				FXKindActivity.setsmsInfo(sharesmsinfo);
				startActivity(mainIntent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}else if(btn.equals(wydpIB)){
				Intent mainIntent = new Intent(this, SJDPActivity.class);
				SJDPActivity.setShopID(msubdealer.ID);
				startActivity(mainIntent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}else if(btn.equals(seedpIB)){
				Intent mainIntent = new Intent(this, WDDPActivity.class);
				WDDPActivity.setShopID(msubdealer.ID);
				startActivity(mainIntent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
    	}
	}

	/**
	 * Runs after showWait; every path posts exactly one message, so the handler always closes the
	 * dialog.
	 */
	private void AddFavorite(final String[] phonearr){
		new Thread() {
			public void run() {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind", "addFavorite"));
				nameValuePairs.add(new BasicNameValuePair("type","1"));
				nameValuePairs.add(new BasicNameValuePair("phonenum",phonearr[0]));
				nameValuePairs.add(new BasicNameValuePair("favoriteName",URLEncoder.encode(msubdealer.Name)));
				nameValuePairs.add(new BasicNameValuePair("favoriteID",msubdealer.ID));
				String result = HttpManager.posturl(nameValuePairs,UrlClass.getInfo);
				// An empty reply or "error" counts as failure. A reply containing "成功" shows the
				// fixed success text, and any other reply is shown verbatim as the alert message.
				if (result.trim().equals("error") || result.trim().equals("")) {
					postMsg("美食通#收藏商家失败！#确定");
				} else {
					try {
						if(result.trim().indexOf("成功") >= 0){
							postMsg("美食通#收藏商家成功！#确定");
						}else{
							postMsg("美食通#"+result.trim()+"#确定");
						}
					} catch (Exception e) {
						postMsg("美食通#收藏商家失败！#确定");
					}
				}
			}
		}.start();
	}
	
	/**
	 * The dialog is kept in myprogressDialog so closeWait can cancel it later.
	 */
	private void showWait(String title,String content){
		super.setProgressBarIndeterminateVisibility(true); 
		myprogressDialog = CommonUI.InitProgressDialog(myprogressDialog, title,content, SJXXInfoActivity.this);
		myprogressDialog.show();
	}
	
	private void closeWait(){
		super.setProgressBarIndeterminateVisibility(false); 
		
		// The null check lets closeWait run for messages that arrive when no dialog is open.
		if (myprogressDialog != null){
			myprogressDialog.cancel();
			myprogressDialog = null;
		}
	}
	
 	@Override
    public void onResume() {
        super.onResume();
        // The analytics session is resumed here and paused in onPause; the two calls must stay
        // paired.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
