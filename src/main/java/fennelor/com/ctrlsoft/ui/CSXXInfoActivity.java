/*
 * Shows the details of one dish, either from data the caller already holds or by fetching it from
 * the server. Callers set static state before starting the screen: setParameter hands over a ready
 * MFood and picture, while setFoodName hands over only a name and clears both, which makes
 * onCreate fetch the dish. The fetch and add-to-favorites requests run on background threads and
 * report back through postMsg to the Handler. The Handler closes the wait dialog, then either
 * fills the layout or shows an alert. The home, share and favorite buttons share one touch
 * listener that dims the icon while pressed and acts on release.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.BottomView;
import fennelor.com.ctrlsoft.model.CommonUI;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CSXXInfoActivity extends Activity{
	
    /**
     * Static so that another screen can fill it before this activity starts; all instances see the
     * same dish.
     */
    static MFood mfood; 
    static Drawable tpDrawable;
    static String foodName;
    public static void setParameter(MFood _mfood,Drawable _tpDrawable){
    	mfood = _mfood;
    	tpDrawable = _tpDrawable;
    }
    /**
     * Clearing mfood and the picture forces onCreate down the fetch path, so an earlier dish is
     * never shown under the new name.
     */
    public static void setFoodName(String _foodname){
    	foodName = _foodname;
    	mfood = null;
    	tpDrawable = null;
    }
    //进度条
    ProgressDialog myprogressDialog = null;
    /**
     * 向handle传送信息，以方便更改ui
     * @param value
     */
    private void postMsg(String value){
    	// The Handler was created in a field initializer on the UI thread, so messages sent from
    	// the worker threads are handled there.
    	Message mess = Message.obtain();
		mess.obj = value;
		handler.sendMessage(mess);
    }
  //handle更新ui
  	private Handler handler = new Handler(){
  		// Every message first closes the wait dialog, so each request ends its own spinner
  		// whatever the outcome.
  		public void handleMessage(Message msg){
  			closeWait();
  			String value = (String)msg.obj;
  			if(value=="SCSuccess"){
  				
  			}else if(value=="initView"){
  				seeKJSee(View.VISIBLE);
  				initActivity();
  				//初始化完毕，禁用收藏按钮
  				addscIB.setEnabled(false);
  			  // 50 on the 0 to 255 alpha scale, which greys out the disabled button.
  			  addscIB.setAlpha(50);
  			}else{
  				//警告
		  		String[] arrs = value.split("#");
		  		String title = arrs[0];
		  		String mess = arrs[1];
		  		String btn = arrs[2];
		  		CommonUI.SetAlert(title, mess, btn, CSXXInfoActivity.this);
  			}
  		}
  	};
  //bottomview对象
	BottomView bv ;
	//底部layout
	RelativeLayout bottomlayout;
	ImageButton homeBtn;
	AbsoluteLayout showInfoAL;
	ImageView imageView;
	TextView nameTV;
	TextView priseTV;
	TextView sjnameTV;
	EditText detailET;
	EditText addressET;
	EditText telET;
	ImageButton fxIB;
	ImageButton addscIB;
	//app初始化方法
	@Override
   public void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
       //设置app程序为无标题
       CommonUI.setNOTitle(this);
       //加载界面   
       setContentView(R.layout.csxxinfo);
       bottomlayout = (RelativeLayout)findViewById(R.id.csxxinfo_bottomviewrl);
       bv = new BottomView(this.getApplicationContext(),this,"csxx");
       bottomlayout.addView(bv);
       homeBtn = (ImageButton)findViewById(R.id.csxxinfo_navibaritem_homeIB);
       homeBtn.setOnTouchListener(imageButtonTouchListener);
       //初始化布局
       showInfoAL = (AbsoluteLayout)findViewById(R.id.csxxinfo_showInfoAL);
       imageView = (ImageView)findViewById(R.id.csxxinfo_imageview);
       nameTV = (TextView)findViewById(R.id.csxxinfo_name);
       priseTV = (TextView)findViewById(R.id.csxxinfo_prise);
       sjnameTV = (TextView)findViewById(R.id.csxxinfo_sjname);
       fxIB = (ImageButton)findViewById(R.id.csxxinfo_fxIB);
       addscIB = (ImageButton)findViewById(R.id.csxxinfo_addscIB);
       detailET = (EditText)findViewById(R.id.csxxinfo_detailET);
       addressET = (EditText)findViewById(R.id.csxxinfo_addressET);
       telET = (EditText)findViewById(R.id.csxxinfo_telET);
       fxIB.setOnTouchListener(imageButtonTouchListener);
       addscIB.setOnTouchListener(imageButtonTouchListener);
       //如果mfood存在，则不查询数据了，直接显示
       if(mfood!=null){
    	   try{
    		   initActivity();
    	   }catch(Exception exp){
    		   CommonUI.SetAlert("美食通", "初始化菜式信息详细内容出错！", "确定", CSXXInfoActivity.this);
        }
       }else{
    	   // The detail block stays hidden until the "initView" message reveals it.
    	   seeKJSee(View.INVISIBLE);
    	   showWait("","获取菜式数据，请稍等...");
    	   searchInfo();
       }
   }
	//显示或影藏ui
	private void seeKJSee(int see){
		showInfoAL.setVisibility(see);
	}
	//用mfood初始化界面数据
    private void initActivity(){
    	if(tpDrawable!=null){
    		imageView.setImageDrawable(tpDrawable);
    	}
    	nameTV.setText(mfood.Name);
    	priseTV.setText("价格:￥"+mfood.Price+"元"); 
    	// A merchant name longer than 10 characters is shown bare, so a 12-character name appears
    	// as is, while a 4-character name gets the label prefix.
    	if(mfood.SubdealerName.length()>10){
    	sjnameTV.setText(mfood.SubdealerName);
    	}else{
    	sjnameTV.setText("商家"+mfood.SubdealerName);
    	}
    	detailET.setText(mfood.Detail);
    	// Clearing focusability makes the edit texts read-only displays.
    	detailET.setFocusable(false);//文章不可编辑
    	addressET.setText(mfood.SubdealerAddress);
    	addressET.setFocusable(false);//文章不可编辑
    	telET.setText(mfood.SubdealerTel);
    	telET.setFocusable(false);//文章不可编辑
	}
    //搜索数据
    private void searchInfo(){
        // The name is URL-encoded before posting. A reply of "error" or an empty reply becomes an
        // alert. Otherwise only the first piece from splitting on '#' is split again on '*' to
        // build the MFood, and any later pieces are ignored. A parse failure becomes the generic
        // error alert.
        new Thread(){
            public void run(){
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("getkind", "searchfood"));
                nameValuePairs.add(new BasicNameValuePair("foodname", URLEncoder.encode(foodName)));
                String result = HttpManager.posturl(nameValuePairs, UrlClass.getInfo);
                if(result.trim().equals("error")){
                	postMsg("美食通#获取菜式信息数据出错！#确定");
                }else{
                	try{
                		if(!result.trim().equals("")){
                			String[] resarr = Common.splitString("#", result.trim());
                			String[] foodarr = Common.splitString("*", resarr[0]);
                			mfood = new MFood(foodarr);
                			postMsg("initView");
                		}else{
                			postMsg("美食通#没有该菜式信息数据！#确定");
                		}
                    	}catch(Exception exp){
                    		postMsg("美食通#获取菜式信息数据出错！#确定");
                    	}
                	
                }
            }
        }.start();
    }
    //触摸事件
	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
  	 // Down and move dim the icon to 150, and up and cancel restore 255. Only ACTION_UP navigates,
  	 // so a cancelled press does nothing. Returning false leaves the event to the view's normal
  	 // handling.
  	 public boolean onTouch(View v, MotionEvent event) {
  		ImageButton btn = (ImageButton)v;
  		 switch (event.getAction()) {
  			case MotionEvent.ACTION_DOWN:
  			btn.getDrawable().setAlpha(150);
  			btn.invalidate();
  				break;
  			case MotionEvent.ACTION_UP:
  		  		// 跳转Activity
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
  	//跳转到指定的Activity
  	private void goToModule(ImageButton btn){
  		if(btn.equals(homeBtn)){
  			// Requests a garbage collection before closing the screen.
  			System.gc();
  			finish();
  		}else if(btn.equals(fxIB)){
  			Intent mainIntent = new Intent(CSXXInfoActivity.this,FXKindActivity.class);
  			// The share text is handed to FXKindActivity through static setters, so it has to be
  			// set before startActivity.
  			String sharewbinfo = "我在美食通发现了一道不错的菜哦！"+mfood.Name+"，商家"+mfood.SubdealerName+"，获取更多美食咨询，请手机登录无线城市http://wap.city-portal.example，点击“美食通”@无线城市美食通";
 			String sharesmsinfo = "朋友，我在美食通发现一道不错的菜哦！"+mfood.Name+"，商家："+mfood.SubdealerName+"，获取更多美食咨询，请手机登录无线城市http://wap.city-portal.example，点击“美食通”";  		
 			FXKindActivity.setwbInfo(sharewbinfo);
  			FXKindActivity.setsmsInfo(sharesmsinfo);
  			CSXXInfoActivity.this.startActivity(mainIntent);
  			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
  		}else if(btn.equals(addscIB)){
  			// A null result, or an empty first or second entry, counts as not logged in and leads
  			// to the login screen.
  			String[] phonearr = Common.getPhone(CSXXInfoActivity.this);
  			if(phonearr==null){
  				//未登录，转到登录页面
  				goLogin();
  			}else if(phonearr[0].equals("")||phonearr[1].equals("")){
		  		//未登录，转到登录页面
  				goLogin();
		  	}else{
		  		showWait("", "添加收藏中，请稍候...");
		  		AddFavorite(phonearr);
		  	}
  			
  		}
  	}
  	private void goLogin(){
  		Intent mainIntent = new Intent(CSXXInfoActivity.this,LoginActivity.class);
  		CSXXInfoActivity.this.startActivity(mainIntent);
  		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
  	}
	
  //添加收藏信息
  	private void AddFavorite(final String[] phonearr){
  	    // Type "2" marks the favorite as a dish, so mfood must already be loaded. A reply
  	    // containing the success word gives the success alert, any other non-empty reply is shown
  	    // as the alert text, and "error" or an empty reply gives the failure alert.
  	    new Thread(){
  	            public void run(){
  	                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
  	                nameValuePairs.add(new BasicNameValuePair("getkind", "addFavorite"));
  	                nameValuePairs.add(new BasicNameValuePair("type", "2"));//添加美食
  	                nameValuePairs.add(new BasicNameValuePair("phonenum", phonearr[0]));
  	                nameValuePairs.add(new BasicNameValuePair("favoriteName", URLEncoder.encode(mfood.Name)));
  	                nameValuePairs.add(new BasicNameValuePair("favoriteID", mfood.ID));
  	                String result = HttpManager.posturl(nameValuePairs, UrlClass.getInfo);
  	                if(result.trim().equals("error")||result.trim().equals("")){
  	                	CSXXInfoActivity.this.postMsg("美食通#收藏菜式失败！#确定");
  	                }else{
  	                	try{
  	                	if(result.trim().indexOf("成功")>=0){
  	                		CSXXInfoActivity.this.postMsg("美食通#收藏菜式成功！#确定");
  	                	}else{
  	                		CSXXInfoActivity.this.postMsg("美食通#"+result.trim()+"#确定");
  	                	}
  	                	}catch(Exception exp){
  	                		CSXXInfoActivity.this.postMsg("美食通#收藏菜式失败！#确定");
  	                	}
  	                }
  	            }
  	    }.start();
  	}
  	//显示进度条
  	private void showWait(String title,String mess){
  		setProgressBarIndeterminateVisibility(true); 
  		// The previous dialog is passed to CommonUI.InitProgressDialog, and its return value
  		// replaces the field.
  		myprogressDialog=CommonUI.InitProgressDialog(myprogressDialog, title, mess, this);
  		myprogressDialog.show();
  	}
  	//关闭进度条
  	private void closeWait(){
  		setProgressBarIndeterminateVisibility(false); 
  		if(myprogressDialog!=null){
  			myprogressDialog.cancel();
  			// Nulling the field makes a repeated close harmless, and the next showWait starts from
  			// a fresh reference.
  			myprogressDialog = null;
  		}
		
	}
  	@Override
     public void onResume() {
  	   super.onResume();    
  	   // Paired with onPause so that MobclickAgent sees the screen's visible periods.
  	   MobclickAgent.onResume(this);
  	}
  	@Override
     public void onPause() {
  	   super.onPause();
  	   MobclickAgent.onPause(this);
  	}
}
