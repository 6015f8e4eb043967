/*
 * Renders dish rows for a ListView, loads row pictures asynchronously, and handles the share and
 * favorite buttons on each row. Two parallel lists are used: csxxListItems supplies the row
 * display, and arrayList supplies the MFood for the same index, so the positions must line up.
 * getView tags each row button with its position, and goToModule reads that tag back to pick the
 * dish. The favorite request runs on a worker thread, and its result reaches the handler as a
 * title#message#button string, which the handler turns into an alert after closing the wait
 * dialog.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.AsyncImageLoader;
import fennelor.com.ctrlsoft.model.CSXXListItem;
import fennelor.com.ctrlsoft.model.CSXXListItemViewCache;
import fennelor.com.ctrlsoft.model.CommonUI;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CSXXListAdapter extends ArrayAdapter<CSXXListItem> {
	ProgressDialog myprogressDialog = null;
	/**
	 * Handler() binds to the looper of the thread that builds the adapter, so the adapter must be
	 * created on the UI thread for these alerts to run there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			closeWait();
			String value = (String)msg.obj;
			if(value=="SCSuccess"){
  				
  			}else{
  				//警告
		  		String[] arrs = value.split("#");
		  		String title = arrs[0];
		  		String mess = arrs[1];
		  		String btn = arrs[2];
		  		CommonUI.SetAlert(title, mess, btn, activity);
  			}
		}
	};
	Activity activity;
	/**
  	 * 向handle传送信息，以方便更改ui
  	 * @param value
  	 */
  	private void postMsg(String value){
  		Message mess = Message.obtain();
		mess.obj = value;
		handler.sendMessage(mess);
  	}
	private ListView listView;
		/**
		 * Dims the icon to 150 on down and move and restores 255 on up and cancel. Only ACTION_UP
		 * triggers goToModule, and returning false keeps normal view handling.
		 */
		private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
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
			ArrayList<MFood> arrayList;
	public CSXXListAdapter(Activity _activity,List<CSXXListItem> csxxListItems,ListView _listView,ArrayList<MFood> mFoodArrayList) {
		// Resource id 0 is passed because getView inflates its own row layout.
		super(_activity, 0, csxxListItems);
		listView = _listView;
		arrayList = mFoodArrayList;
		activity = _activity;
		asyncImageLoader = new AsyncImageLoader();
	}
	private AsyncImageLoader asyncImageLoader;
	/**
	 * A row view is inflated once and then recycled. Its child views live in a
	 * CSXXListItemViewCache stored as the row's tag, which avoids repeated lookups.
	 */
	public View getView(int position, View convertView, ViewGroup parent){
		
		   Activity activity = (Activity) getContext();
		   View rowView = convertView;
		   // Reuse existing row view
		   if (rowView == null) {
		   LayoutInflater inflater = activity.getLayoutInflater();
		   rowView = inflater.inflate(R.layout.csxxlist_item, null);
		   CSXXListItemViewCache viewCache = new CSXXListItemViewCache(rowView);
		   rowView.setTag(viewCache);
		   }

		   CSXXListItemViewCache cache = (CSXXListItemViewCache) rowView.getTag();
		   CSXXListItem item = getItem(position);
		   String imageUrl=item.getImageUrl();
		   final ImageView imageView = cache.getImageView();
		   // Tagging the view with its URL lets the async callback tell whether the view still
		   // shows that URL. A recycled row gets a new tag, so a late image for the old URL is
		   // dropped.
		   imageView.setTag(imageUrl);
		   // A picture already stored on the item is reused. Otherwise the loader either returns
		   // one at once, and the item keeps it for later calls, or returns null, in which case a
		   // placeholder shows until the callback arrives. A picture that arrives through the
		   // callback is not stored on the item.
		   if(item.getDrawable()!=null){
			   imageView.setImageDrawable(item.getDrawable());
		   }else{
		   Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {				
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					ImageView imageViewByTag = imageUrl.equals(imageView.getTag()) ? imageView : null;
					if (imageViewByTag != null) {
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			});
		   if(cachedImage==null){
			   imageView.setImageResource(R.drawable.waitpic);
		   }else{
			   imageView.setImageDrawable(cachedImage);
			   item.setDrawable(cachedImage);
		   }
		   }
		   TextView nametextView = cache.getNameTextView();
		   String nametext;
		   // A name longer than 6 characters keeps its first 5 plus "...", so an 8-character name
		   // becomes 5 characters and an ellipsis.
		   if(item.getNameText().length()>6)
		   {	   
			   nametext = item.getNameText().substring(0, 5)+"...";
		   }else{
			   nametext = item.getNameText();
		   }
		   
		   nametextView.setText(nametext);
		   TextView prisetextView = cache.getPriseTextView();
		   prisetextView.setText(item.getPriseText());
			TextView sjnametextView = cache.getSJNameTextView();
			String sjname;
			// A merchant name longer than 9 characters keeps its first 8 plus "...".
			if(item.getSJNameText().length()>9){
				sjname = item.getSJNameText().substring(0, 8)+"...";
			}else{
				sjname = item.getSJNameText();
			}
				//分享按钮
			 ImageButton fximageButton = cache.getFXImageButton();
			 fximageButton.setOnTouchListener(imageButtonTouchListener);
			 // Buttons inside a list row are made non-focusable so that the row itself still
			 // receives item clicks.
			 fximageButton.setFocusable(false);
			 // Tagged with the row's position; goToModule takes the row's own MFood by it, even
			 // when another dish has the same name.
			 fximageButton.setTag(position);
			  //收藏按钮
			 ImageButton scimageButton = cache.getAddSCImageButton();
			 scimageButton.setOnTouchListener(imageButtonTouchListener);
			 scimageButton.setFocusable(false);
			 scimageButton.setTag(position);
			sjnametextView.setText(sjname);
		return rowView;
	}
	private void goToModule(ImageButton btn){
		Activity activity = (Activity) getContext();
		// The position tag set in getView identifies the row.
		int row = (Integer) btn.getTag();
		if(btn.getId()==R.id.food_fxIB){
			try{
				// Only the tapped row's dish starts a share screen.
				for(int i=0;i<arrayList.size();i++){
					MFood mfood = arrayList.get(i);
					if(i == row){
						Intent mainIntent = new Intent(activity,FXKindActivity.class);
			  			String sharewbinfo = "我在美食通发现了一道不错的菜哦！"+mfood.Name+"，商家"+mfood.SubdealerName+"，获取更多美食咨询，请手机登录无线城市http://wap.city-portal.example，点击“美食通”@无线城市美食通";
			 			String sharesmsinfo = "朋友，我在美食通发现一道不错的菜哦！"+mfood.Name+"，商家："+mfood.SubdealerName+"，获取更多美食咨询，请手机登录无线城市http://wap.city-portal.example，点击“美食通”";  		
			 			FXKindActivity.setwbInfo(sharewbinfo);
			  			FXKindActivity.setsmsInfo(sharesmsinfo);
			  			activity.startActivity(mainIntent);
			  			activity.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			
					}
				}
			}catch(Exception e){
				postMsg("美食通#分享信息失败！#确定");
			}
			
		}else if(btn.getId()==R.id.food_addscIB){
			//添加收藏
			String[] phonearr = Common.getPhone(activity);
			   if(phonearr==null){
			   		//未登录，转到登录页面
				 goLogin();
			   }else if(phonearr[0].equals("")||phonearr[1].equals("")){
			  		//未登录，转到登录页面
					 goLogin();
			  	}else{
			  		// The wait dialog opens before the request and is closed by the next message
			  		// the handler receives.
			  		showWait("", "添加收藏中，请稍候...");
			  		
			  		// Posts one request, for the tapped row's dish.
			  		for(int i=0;i<arrayList.size();i++){
						MFood mfood = arrayList.get(i);
						if(i == row){
							AddFavorite(phonearr,mfood);
						}
					}
			  	}
		}
	}
	 //跳转登录页面
	private void goLogin(){
  		Intent mainIntent = new Intent(activity,LoginActivity.class);
  		activity.startActivity(mainIntent);
  		activity.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
  	}
	 //添加收藏信息
	  private void AddFavorite(final String[] phonearr,final MFood mfood){
	  	    // The dish is passed in from the tapped row. Type "2" marks it as a dish. The reply is
	  	    // judged as on the detail screen: a reply containing the success word gives the
	  	    // success alert, and any other non-empty text becomes the alert message.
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
	  	                	postMsg("美食通#收藏菜式失败！#确定");
	  	                }else{
	  	                	try{
	  	                	if(result.trim().indexOf("成功")>=0){
	  	                		postMsg("美食通#收藏菜式成功！#确定");
	  	                	}else{
	  	                		postMsg("美食通#"+result.trim()+"#确定");
	  	                	}
	  	                	}catch(Exception exp){
	  	                		postMsg("美食通#收藏菜式失败！#确定");
	  	                	}
	  	                }
	  	            }
	  	    }.start();
	  	}
	  //显示进度条
  	private void showWait(String title,String mess){
  		activity.setProgressBarIndeterminateVisibility(true); 
  		// The dialog is built against the owning activity, because an adapter has no window of its
  		// own.
  		myprogressDialog=CommonUI.InitProgressDialog(myprogressDialog, title, mess, activity);
  		myprogressDialog.show();
  	}
  	//关闭进度条
  	private void closeWait(){
  		activity.setProgressBarIndeterminateVisibility(false); 
  		if(myprogressDialog!=null){
  			myprogressDialog.cancel();
  			// Nulling the field makes a repeated close harmless.
  			myprogressDialog = null;
  		}
		
	}
}
