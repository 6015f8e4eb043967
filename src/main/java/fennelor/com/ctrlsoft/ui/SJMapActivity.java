/*
 * Shows a map of merchants, either a list fetched for the user's location or one merchant chosen
 * elsewhere, and can open a camera view with the same merchants as markers. The static
 * chooseMSubdealer picks the mode in onCreate. In list mode the first location fix is passed to
 * dwhandler, which stores the coordinates and starts getInfo on a background thread; getInfo fills
 * arrayList and posts string messages to handler, which draws the overlay via initMap or shows an
 * alert. The range and count dialogs change the filter fields that the next query sends, and the
 * AR button turns the current merchants into markers in the GData singleton before starting
 * CamViewActivity.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodex.artool.camview.MCallBack;
import com.zennodex.artool.camview.Marker;
import com.zennodex.artool.camview.POIMarker;
import com.zennodex.artool.camview.data.DATASOURCES;
import com.zennodex.artool.data.GData;
import com.zennodex.artool.data.Poi;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.map.MapActivity;
import com.sydedex.mapapi.map.MapController;
import com.sydedex.mapapi.map.MapView;
import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.BottomView;
import fennelor.com.ctrlsoft.model.CommonUI;
import fennelor.com.ctrlsoft.model.MyLocationOverlayProxy;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SJMapActivity extends MapActivity {

	ImageButton homeBtn, arBtn;
	MapView mMapView;
	MapController mMapController;
	GeoPoint point;
	TextView tv1, tv2;

	BottomView bv;
	RelativeLayout bottomlayout;

	ProgressDialog myprogressDialog;

	Drawable marker;

	// 下拉菜单
	ImageButton spinnerRangeTextIB, spinnerRangeBtnIB, spinnerSJNumTextIB,
			spinnerSJNumBtnIB, spinnerQueryIB;
	TextView spinnerRangeTextTV, spinnerSJNumTextTV;
	String spinnerRange, spinnerSJNum, outOfRange;
	final int list_num = 50;
	String[] spinnerRangearray, spinnerSJNumarray, outOfRangeArray;
	// 选中变量
	String[] choosespinnerRangeArray, choosespinnerSJNumArray;

	AlertDialog.Builder spinnerRangeDialog, spinnerSJNumDialog;

	// 商家列表
	volatile ArrayList<MSubdealer> arrayList;

	private MyLocationOverlayProxy mLocationOverlay;

	/**
	 * Set once the first fix has triggered the automatic fetch, so later fixes do not fetch again
	 * for this instance.
	 */
	boolean startpass;

	/**
	 * Static, so it is shared across instances and stays set until SetMSubdealer is called again;
	 * onCreate reads it to choose between list mode (null) and single-merchant mode.
	 */
	static 	MSubdealer chooseMSubdealer = null;
	

	/**
	 * Decimal-degree strings written only by dwhandler; an empty myLat means no fix has been
	 * handled yet, which the query button checks before sending.
	 */
	String myLot = "",myLat = "";
	
	/**
	 * Runs on the UI thread and carries string messages from getInfo's thread and from goToModule,
	 * so every message first dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			closeWait();
			String m = (String) msg.obj;
			// Compared by reference, which matches the "initMap" literal that getInfo posts; any
			// other string is treated as an alert.
			if (m == "initMap") {
				showWait("", "初始化地图数据，请稍后...");
				initMap();
			} else {
				// Alerts must have at least three '#'-separated parts, e.g. "美食通#没有符合条件的商家！#确定"
				// gives title, message and button text; fewer parts throw here.
				String[] strArray = m.split("#");
				String title = strArray[0];
				String message = strArray[1];
				String btnText = strArray[2];

				CommonUI.SetAlert(title, message, btnText, SJMapActivity.this);
			}
		}
	};

	private void postMsg(String s) {
		Message msg = Message.obtain();
		msg.obj = s;
		handler.sendMessage(msg);
	}

	/**
	 * Must be called before the activity is created, since onCreate reads the value to choose its
	 * mode.
	 */
	public static void SetMSubdealer(MSubdealer _chooseMSubdealer) {
			chooseMSubdealer = _chooseMSubdealer;	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setMapMode(MAP_MODE_VECTOR);
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(SJMapActivity.this);
		this.setContentView(R.layout.sjmap);

		// 底部菜单
		bottomlayout = (RelativeLayout) findViewById(R.id.sjmap_bottomviewrl);

		bv = new BottomView(getApplicationContext(), SJMapActivity.this, "dt");
		bottomlayout.addView(bv);

		homeBtn = (ImageButton) findViewById(R.id.sjmap_navibaritem_homeIB);
		homeBtn.setOnTouchListener(imageButtonTouchListener);

		arBtn = (ImageButton) findViewById(R.id.sjmap_navibaritem_ar);
		arBtn.setOnTouchListener(imageButtonTouchListener);

		// 查询菜单

		spinnerRangeTextIB = (ImageButton) this
				.findViewById(R.id.sjmap_snipperRangeTextIB);
		spinnerRangeBtnIB = (ImageButton) this
				.findViewById(R.id.sjmap_snipperRangeBtnIB);
		spinnerSJNumTextIB = (ImageButton) this
				.findViewById(R.id.sjmap_snipperSJNumTextIB);
		spinnerSJNumBtnIB = (ImageButton) this
				.findViewById(R.id.sjmap_snipperSJNumBtnIB);
		spinnerQueryIB = (ImageButton) this
				.findViewById(R.id.sjmap_snipperqueryIB);

		spinnerRangeTextIB.setOnTouchListener(imageButtonTouchListener);
		spinnerRangeBtnIB.setOnTouchListener(imageButtonTouchListener);
		spinnerSJNumTextIB.setOnTouchListener(imageButtonTouchListener);
		spinnerSJNumBtnIB.setOnTouchListener(imageButtonTouchListener);
		spinnerQueryIB.setOnTouchListener(imageButtonTouchListener);

		spinnerRangeTextTV = (TextView) this
				.findViewById(R.id.sjmap_snipperRangeTV);
		spinnerSJNumTextTV = (TextView) this
				.findViewById(R.id.sjmap_snippersjnumTV);

		tv1 = (TextView) this.findViewById(R.id.sjmap_tv1TV);
		tv2 = (TextView) this.findViewById(R.id.sjmap_tv2TV);

		// 地图
		mMapView = (MapView) findViewById(R.id.sjmapView);
		mMapView.setBuiltInZoomControls(true);

		mMapController = mMapView.getController();
		// GeoPoint takes microdegrees, so 23.02 and 113.12 become 23020000 and 113120000; the same
		// point is the fallback in dwhandler and for the camera view.
		point = new GeoPoint((int) (23.02 * 1000000),
				(int) (113.12 * 1000000));
		mMapController.setCenter(point);
		mMapController.setZoom(16);

		marker = SJMapActivity.this.getResources().getDrawable(
				R.drawable.dt_item);
		// A Drawable draws nothing sensible until its bounds are set; this one marker is reused by
		// the overlays built in initMap and initOneMap.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());

		//dingwei

		
		mLocationOverlay = new MyLocationOverlayProxy(SJMapActivity.this, mMapView);
		mLocationOverlay.enableCompass();
		mMapView.getOverlays().add(mLocationOverlay);
		// Posting to dwhandler moves the fix handling onto the UI thread that created that
		// handler, where the map and dialogs can be touched.
		mLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				dwhandler.sendMessage(Message.obtain(dwhandler,MSG_LOCATE_MYSELF));				
			}
		});
		
		//end dingwei
		
		//如果是单个商家查看，直接查看该商家位置
		if (chooseMSubdealer == null) {
			// The dialog stays up until dwhandler handles the first fix and closes it.
			showWait("", "定位中，请稍后...");
			
			//默认值
			spinnerRangeTextTV.setText("500米以内");
			spinnerSJNumTextTV.setText("10个");
			spinnerRange = "500";
			spinnerSJNum = "10";
			outOfRange = "0";
			spinnerRangearray = new String[] { "500米以内", "1000米以内", "1500米以内",
					"2000米以内", "2500米以内", "2500米以外" };
			spinnerSJNumarray = new String[] { "10个", "30个", "50个", "80个", "100个" };
			// These arrays are parallel by index with the display arrays: the last range entry
			// shows "2500米以外" but sends range "2500" with outOfRange "1", while every other entry
			// sends outOfRange "0".
			choosespinnerRangeArray = new String[] { "500", "1000", "1500",
					"2000", "2500", "2500" };
			choosespinnerSJNumArray = new String[] { "10", "30", "50", "80",
					"100" };
			outOfRangeArray = new String[] { "0", "0", "0", "0", "0", "1" };

			
		} else {
			showWait("", "初始化地图数据，请稍后...");
			spinnerRangeTextIB.setVisibility(View.INVISIBLE);
			spinnerRangeBtnIB.setVisibility(View.INVISIBLE);
			spinnerSJNumTextIB.setVisibility(View.INVISIBLE);
			spinnerSJNumBtnIB.setVisibility(View.INVISIBLE);
			spinnerQueryIB.setVisibility(View.INVISIBLE);
			spinnerRangeTextTV.setVisibility(View.INVISIBLE);
			spinnerSJNumTextTV.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.INVISIBLE);
			tv2.setVisibility(View.INVISIBLE);
			// The filter controls are hidden and left unset, and no query or automatic fetch runs
			// in this mode.
			initOneMap();
		}
	}

	/**
	 * The button is dimmed to alpha 150 on down and move, and restored on up, where the action is
	 * dispatched, or on cancel. Returning false leaves normal event handling to the button.
	 */
	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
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

				// Dispatch happens on every ACTION_UP, including one after the finger has slid off
				// the button, because the touch position is not checked.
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
	 * Decides the action by which of the activity's buttons was released.
	 */
	private void goToModule(ImageButton btn) {

		
		if (btn.equals(homeBtn)) {
			System.gc();
			SJMapActivity.this.finish();
			// In single-merchant mode the activity only finishes and starts nothing.
			if (chooseMSubdealer == null) {
				Intent intent = new Intent(SJMapActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		} else if (btn.equals(arBtn)) {

			boolean hasinfo = false;

			showWait("", "进入虚拟场景，请稍后...");

			List<Marker> list = new ArrayList<Marker>();

			// Entries without coordinates, or whose values fail to parse, are skipped; hasinfo is
			// set from the list size alone, so if every entry is skipped an empty marker list is
			// still handed over and the camera view still opens.
			if (arrayList != null && arrayList.size() > 0) {
				hasinfo = true;
				for (int i = 0; i < arrayList.size(); i++) {
					Poi poi = new Poi();
					// Final so the marker callback below can open the dialog for this entry.
					final MSubdealer one = arrayList.get(i);
					if (one.Latitude.equals("") || one.Longitude.equals(""))
						continue;

					try {
						poi.setBusinessid(one.ID);
						poi.setLatitude(Double.parseDouble(one.Latitude));
						poi.setLongitude(Double.parseDouble(one.Longitude));
						poi.setName(one.Name);
						poi.setAddress(one.Address);
						poi.setB_grade("");
						poi.setB_operate("");
						poi.setRec_count("");

						Marker marker = new POIMarker(poi.getLatitude(),
								poi.getLongitude(), poi.getAltitude(), poi,
								DATASOURCES.DEFAULT, new MCallBack() {

									public void callBack(Context ctx) {
										GData.getInstance()
												.getSelectMarker();
										MyPoiDiaLog diaLog = new MyPoiDiaLog(
												ctx,
												R.style.dialog,
												one,
												SJMapActivity.this);
										diaLog.setCanceledOnTouchOutside(true);
										diaLog.show();
									}
								});
						list.add(marker);
					} catch (Exception e) {
						// 防止出错
					}
				}
			} 
			else   //如果是选中的单个商家时
				if(chooseMSubdealer != null)
				{
					// Reached when no list has been fetched and a single merchant is chosen, which
					// is how single-merchant mode gets here.
					hasinfo = true;
					
					Poi poi = new Poi();
					
					if (chooseMSubdealer.Latitude.equals("") || chooseMSubdealer.Longitude.equals(""))
					{
						postMsg("美食通#当前没有商家经纬度数据，无法进入虚拟场景！#确定");
						closeWait();
						// Returning early skips GData and the camera view; the dialog is closed
						// first because the later closeWait is not reached.
						return;
					}
					
					try {
						poi.setBusinessid(chooseMSubdealer.ID);
						poi.setLatitude(Double.parseDouble(chooseMSubdealer.Latitude));
						poi.setLongitude(Double.parseDouble(chooseMSubdealer.Longitude));
						poi.setName(chooseMSubdealer.Name);
						poi.setAddress(chooseMSubdealer.Address);
						poi.setB_grade("");
						poi.setB_operate("");
						poi.setRec_count("");

						Marker marker = new POIMarker(poi.getLatitude(),
								poi.getLongitude(), poi.getAltitude(), poi,
								DATASOURCES.DEFAULT, new MCallBack() {

									public void callBack(Context ctx) {
										GData.getInstance()
												.getSelectMarker();
										MyPoiDiaLog diaLog = new MyPoiDiaLog(
												ctx,
												R.style.dialog,
												chooseMSubdealer,
												SJMapActivity.this);
										diaLog.setCanceledOnTouchOutside(true);
										diaLog.show();
									}
								});
						list.add(marker);
					} catch (Exception e) {
						// 防止出错
						postMsg("美食通#当前没有商家经纬度数据，无法进入虚拟场景！#确定");
						closeWait();
						return;
					}
					
					
				}
				else
				{
					// hasinfo stays false, so only the alert and the closeWait below follow.
					postMsg("美食通#当前没有商家数据，无法进入虚拟场景！#确定");
				}
			

			if (hasinfo) {
							
				GData.getInstance()
				.setMarketList(list);
				
		
				Location l = new Location(LocationManager.NETWORK_PROVIDER);
				
				// As in dwhandler, zero E6 values mean no fix, as does no location at all, and the
				// fallback point is used.
				if (mLocationOverlay.getMyLocation() != null && mLocationOverlay.getMyLocation().getLatitudeE6() != 0&&mLocationOverlay.getMyLocation().getLongitudeE6() != 0)
				{
					// E6 values are turned back into degrees, e.g. 23020000 / 1E6 = 23.02.
					l.setLatitude(mLocationOverlay.getMyLocation().getLatitudeE6()/1E6);
					l.setLongitude(mLocationOverlay.getMyLocation().getLongitudeE6()/1E6);
					
				}else{
					l.setLatitude(23.02);
					l.setLongitude(113.12);
				}			

				GData.getInstance().setLocation(l);
				GData.getInstance().setRadius(3);
				
				Intent i = new Intent(SJMapActivity.this, CamViewActivity.class);
				startActivity(i);
			}

			// Runs right after startActivity as well as after an alert, so the progress dialog
			// never outlives this call.
			closeWait();
		} else if (btn.equals(spinnerRangeTextIB)
				|| btn.equals(spinnerRangeBtnIB)) // 范围下拉菜单
		{
			// 实例化dialog
			if (spinnerRangeDialog == null) {
				// Built once and reused; each show creates a new dialog from it.
				spinnerRangeDialog = new AlertDialog.Builder(this).setItems(
						spinnerRangearray,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Picking the current value changes nothing; a new choice only
								// takes effect when the next query reads these fields.
								if (!spinnerRange
										.equals(choosespinnerRangeArray[which])) {
									spinnerRange = choosespinnerRangeArray[which];
									spinnerRangeTextTV
											.setText(spinnerRangearray[which]);
									// Updated in the same step as spinnerRange so the pair sent to
									// the server stays consistent.
									outOfRange = outOfRangeArray[which];
								}
								if (dialog != null)
									dialog.dismiss();
							}
						});
			}
			spinnerRangeDialog.show();
		} else if (btn.equals(spinnerSJNumTextIB)
				|| btn.equals(spinnerSJNumBtnIB)) // 商家数量下拉菜单
		{
			// 实例化dialog
			if (spinnerSJNumDialog == null) {
				spinnerSJNumDialog = new AlertDialog.Builder(this).setItems(
						spinnerSJNumarray,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (!spinnerSJNum
										.equals(choosespinnerSJNumArray[which])) {
									// The count dialog changes only the count, leaving range and
									// outOfRange as they were.
									spinnerSJNum = choosespinnerSJNumArray[which];
									spinnerSJNumTextTV
											.setText(spinnerSJNumarray[which]);
								}
								if (dialog != null)
									dialog.dismiss();
							}
						});
			}
			spinnerSJNumDialog.show();

		} else if (btn.equals(spinnerQueryIB)) // 查询按钮
		{
			//先判断定位有没成功
			if(myLat.equals(""))
			{
				// No fix yet: the overlay is replaced and a new first-fix callback registered;
				// because dwhandler sets myLat before it sets startpass, startpass is still false
				// here, so that callback will run the fetch and nothing is queried now.
				mLocationOverlay.disableMyLocation();
				mLocationOverlay = new MyLocationOverlayProxy(SJMapActivity.this, mMapView);
				mLocationOverlay.enableMyLocation();
				mLocationOverlay.enableCompass();
				mMapView.getOverlays().add(mLocationOverlay);
				mLocationOverlay.runOnFirstFix(new Runnable() {
					public void run() {
						dwhandler.sendMessage(Message.obtain(dwhandler,MSG_LOCATE_MYSELF));				
					}
				});					
			}
			else
			{
				//从服务器获取商家信息
				showWait("", "获取商家数据...");
				// A fix exists, so the query runs at once with the current filter values.
				getInfo();
			}
		}
	}

	/**
	 * Sends the stored position and filters on a new thread and reports back only through postMsg,
	 * since this thread must not touch views.
	 */
	private void getInfo() {
		new Thread() {
			public void run() {

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind",
						"getdtsjxx"));			

				// 定位
				nameValuePairs.add(new BasicNameValuePair("lat", myLat));
				nameValuePairs.add(new BasicNameValuePair("lot", myLot));

				// 数量和半径
				nameValuePairs.add(new BasicNameValuePair("num", spinnerSJNum));
				nameValuePairs.add(new BasicNameValuePair("range", spinnerRange));

				nameValuePairs.add(new BasicNameValuePair("outofrange",
						outOfRange));

				// An "error" reply shows a fetch alert and an empty reply a no-merchant alert;
				// both keep the earlier list, and neither posts initMap.
				String result = HttpManager.posturl(nameValuePairs,
						UrlClass.getInfo);

				if (result.trim().equals("error")) {
					postMsg("美食通#获取商家数据出错！#确定");

				} else {
					try {
						if (!result.trim().equals("")) {
							// Filled here and only then shared, so the AR button never sees a
							// list that is still being filled.
							ArrayList<MSubdealer> found = new ArrayList<MSubdealer>();
							// The reply is cut at '#' into records, and each record at '*' into
							// the field array passed to MSubdealer.
							String[] str = Common.splitString("#", result.trim());
							for (int i = 0; i < str.length; i++) {
								String[] temp = Common.splitString("*", str[i]);
								MSubdealer mSubdealer = new MSubdealer(temp);
								found.add(mSubdealer);
							}
							arrayList = found;
						} else {
							postMsg("美食通#没有符合条件的商家！#确定");
						}
					} catch (Exception ex) {
						postMsg("美食通#获取商家数据出错！#确定");
					}

					try {
						// initMap is posted whenever the reply is non-empty, even if parsing
						// stopped early and the earlier list was kept. initMap only draws markers
						// when the list holds entries.
						if (!result.trim().equals("")) {
							postMsg("initMap");
						}
					} catch (Exception ex) {
						postMsg("美食通#获取商家数据出错！#确定");
					}

				}
			}
		}.start();
	}
	
	private Handler dwhandler = new Handler(){
    	 public void handleMessage(Message msg) {	

    		// A fix with a zero latitude or longitude counts as no fix and the fallback point is
    		// stored instead.
    		if (msg.what==MSG_LOCATE_MYSELF) {
    			if (mLocationOverlay.getMyLocation().getLatitudeE6() != 0&&mLocationOverlay.getMyLocation().getLongitudeE6() != 0)
    			{
    				if(chooseMSubdealer == null)  //单个商家不需要移到当前位置
    				{
    					mMapController.animateTo(mLocationOverlay.getMyLocation());
    				}
    				
    				// Stored in degrees for the query, e.g. longitudeE6 113120000 / 1E6 gives
    				// "113.12".
    				myLot = String.valueOf(mLocationOverlay.getMyLocation().getLongitudeE6()/1E6);
    				myLat = String.valueOf(mLocationOverlay.getMyLocation().getLatitudeE6()/1E6);   				

    				// Closes the locating dialog; the fetch below shows its own.
    				closeWait();
    			}
    			else   //自己随意定义数据
    			{   	
    				myLot = "113.12";
    				myLat = "23.02";

    				closeWait();
    			}
    			
    			//启始化，因为定位是个异步过程，所以放这里处理
    			if(!startpass && chooseMSubdealer == null)
    			{ 
    				showWait("", "获取商家数据...");
    				startpass = true;
    				getInfo();  //获取商家数据
    			}
    			
            }
    	 }
    };
    
	/**
	 * Message code shared by the first-fix runnables and dwhandler.
	 */
	private static final int MSG_LOCATE_MYSELF = 1002;

	private void initMap() {

		mMapView.clearAnimation();
		// Clearing removes every overlay, including the my-location overlay, which stays in use
		// for positions and for onPause/onResume but is no longer in the map's list; with an empty
		// list the map is left with no overlays.
		mMapView.getOverlays().clear();

		if (arrayList != null && arrayList.size() > 0) {
			mMapView.getOverlays().add(
					new OverItemT(marker, SJMapActivity.this,
							SJMapActivity.this, arrayList));

			// Centers on the overlay's own fix, which can differ from the fallback stored in
			// myLat/myLot.
			mMapController.setCenter(mLocationOverlay.getMyLocation());

		}

		closeWait();
	}

	/**
	 * Centers on the chosen merchant, e.g. "23.02" parses to 23.02 and becomes 23020000
	 * microdegrees.
	 */
	private void initOneMap() {
		
		String sLat = chooseMSubdealer.Latitude.trim();
		String sLon = chooseMSubdealer.Longitude.trim();
		
		if (sLat.equals("") || sLon.equals("")) {
			postMsg("美食通#该商家暂无经纬度数据！#确定");
		} else {
			
			try {
				
				double mLat = Double.parseDouble(sLat);
				double mLon = Double.parseDouble(sLon);
				
				GeoPoint p = new GeoPoint((int) (mLat * 1E6),
						(int) (mLon * 1E6));

				mMapController.setCenter(p);
			}
			catch(Exception ex)
			{
				// Coordinates that do not parse get the same alert as missing ones.
				postMsg("美食通#该商家暂无经纬度数据！#确定");
			}	
		}
		
		//单个商家的时候
		if(chooseMSubdealer!= null)
		{
		// The overlay is added even when centering failed, so the map still lists the merchant
		// next to the alert.
		mMapView.getOverlays().add(
				new OverItemT(marker, SJMapActivity.this,
						SJMapActivity.this, chooseMSubdealer));
		}
		
		closeWait();
	}

	private void showWait(String title, String content) {
		setProgressBarIndeterminateVisibility(true);
		// A single dialog field is kept; closeWait cancels it and sets it to null so the next
		// showWait starts fresh.
		myprogressDialog = CommonUI.InitProgressDialog(myprogressDialog, title,
				content, SJMapActivity.this);
		myprogressDialog.show();
	}

	private void closeWait() {
		setProgressBarIndeterminateVisibility(false);
		if (myprogressDialog != null) {
			myprogressDialog.cancel();
			myprogressDialog = null;
		}
	}

	@Override
	protected void onPause() {
		
		// Location updates run only while the activity is in the foreground; onResume turns them
		// back on.
		mLocationOverlay.disableMyLocation();
		
		super.onPause();
		// Reports the pause to MobclickAgent after the platform's own onPause.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		
		mLocationOverlay.enableMyLocation();
		
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
