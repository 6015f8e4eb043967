/*
 * Runs the home screen: it loads a strip of recommended dishes from the server, offers four module
 * buttons and a featured-dish link, and checks for a newer client version. onCreate starts two
 * background threads for the network work. They report back only through two Handlers, which run
 * initColumn, the update prompt or an alert on the UI thread. getInfo fills array_tjcs before
 * posting the initColumnView command, and initColumn and the grid click listener both read that
 * list. Other screens receive their data through static setters on the target activities, called
 * just before each startActivity.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.BottomView;
import fennelor.com.ctrlsoft.model.CommonUI;
import fennelor.com.ctrlsoft.model.MainTJCSItem;
import fennelor.com.ctrlsoft.model.MainTSCSAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity {
	// Messages are either a command or an alert in the form "title#message#button"
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whether a command or an alert, hides the progress bar that onCreate
			// showed while loading.
			progressBar.setVisibility(View.INVISIBLE);
			String m = (String) msg.obj;
			if ("initColumnView".equals(m)) {
				initColumn();
			} else if ("updateclient".equals(m)) {
				updateclient();
			} else {
				// An alert string needs at least two '#' separators, or reading strArray[1] or
				// strArray[2] throws. For example, "A#B#C" gives title A, message B and button
				// text C.
				String[] strArray = m.split("#");
				String title = strArray[0];
				String message = strArray[1];
				String btnText = strArray[2];
				CommonUI.SetAlert(title, message, btnText, MainActivity.this);
			}
		}
	};

	/**
	 * Lets a background thread hand a string to handler, so views are touched only on the UI
	 * thread.
	 */
	private void postMsg(String msg) {
		Message message = Message.obtain();
		message.obj = msg;
		handler.sendMessage(message);
	}

	/**
	 * Used only by checkUpdate. It reacts to nothing but "updateclient" and leaves the progress
	 * bar alone.
	 */
	private Handler updatehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ("updateclient".equals(msg.obj)) {
				updateclient();
			}
		}
	};

	private void postUpdateMsg(String msg) {
		Message message = Message.obtain();
		message.obj = msg;
		updatehandler.sendMessage(message);
	}

	/**
	 * The four module buttons. goToModule tells them apart by comparing the touched view with
	 * these fields.
	 */
	ImageButton btn_sjxx;
	ImageButton btn_jkys;
	ImageButton btn_wddd;
	ImageButton btn_wdsc;

	TextView mstTextView;

	BottomView bv;

	RelativeLayout rlayout;

	SJPHView sjphView;
	RelativeLayout sjphRlayout;

	ProgressBar progressBar;

	/**
	 * Recommended dishes, filled on getInfo's worker thread and read on the UI thread once
	 * initColumnView arrives. It stays null until a non-empty reply is parsed.
	 */
	ArrayList<MFood> array_tjcs;
	/**
	 * Number of dishes asked for in the num request parameter.
	 */
	final int tjcs_num = 10;

	MainTSCSAdapter tscsadapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		CommonUI.setNOTitle(this);
		setContentView(R.layout.main);

		btn_sjxx = (ImageButton) findViewById(R.id.main_btn_sjxx);
		btn_jkys = (ImageButton) findViewById(R.id.main_btn_jkys);
		btn_wddd = (ImageButton) findViewById(R.id.main_btn_wddd);
		btn_wdsc = (ImageButton) findViewById(R.id.main_btn_wdsc);

		btn_sjxx.setOnTouchListener(imageButtonTouchListener);
		btn_jkys.setOnTouchListener(imageButtonTouchListener);
		btn_wddd.setOnTouchListener(imageButtonTouchListener);
		btn_wdsc.setOnTouchListener(imageButtonTouchListener);

		mstTextView = (TextView) findViewById(R.id.main_jrt_tv1);
		mstTextView.setClickable(true);
		mstTextView.setOnTouchListener(mstTouchListen);

		rlayout = (RelativeLayout) findViewById(R.id.bottomviewrl);
		bv = new BottomView(getApplicationContext(), this, "");
		rlayout.addView(bv);

		sjphRlayout = (RelativeLayout) findViewById(R.id.main_sjphviewRL);
		sjphView = new SJPHView(getApplicationContext(), 420, this);
		sjphRlayout.addView(sjphView);

		progressBar = (ProgressBar) findViewById(R.id.main_pb);
		// Stays visible until handler receives its first message.
		progressBar.setVisibility(View.VISIBLE);

		// Both calls return at once, and their threads run in parallel, reporting through separate
		// handlers.
		getInfo();
		checkUpdate();
	}

	/**
	 * Fetches the published version string and compares its trimmed value with this app's version
	 * name. Any difference, older or newer, triggers the prompt. Any exception, such as a network
	 * failure, is caught and dropped, so no prompt appears.
	 */
	private void checkUpdate() {
		new Thread() {
			public void run() {
				try {
					String result = HttpManager
							.HttpGetInfo(UrlClass.update_url);
					if (!result.trim().equals(
							Common.getVersionName(MainActivity.this,
									MainActivity.class))){
						postUpdateMsg("updateclient");
					}
				} catch (Exception e) {
					
				}
			}
		}.start();
	}

	/**
	 * Confirming opens UrlClass.updateclient with an ACTION_VIEW intent, leaving the choice of
	 * viewer to the system. Cancel only closes the dialog.
	 */
	private void updateclient() {
		new AlertDialog.Builder(MainActivity.this).setTitle("美食通").setIcon(
				R.drawable.tishiico).setMessage("有新版本的客户端，是否更新?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(UrlClass.updateclient);
						intent.setData(content_url);
						startActivity(intent);
					}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

	/**
	 * Posts getkind=gettjfood and num=10 to UrlClass.getInfo. A trimmed reply of "error" posts an
	 * alert. Otherwise the reply is split into records on '#' and each record into fields on '*',
	 * and every record becomes one MFood. For example, "a*b#c*d" yields two MFood objects.
	 */
	private void getInfo() {
		new Thread() {
			public void run() {
				// 获取推荐菜式数据
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind",
						"gettjfood"));
				nameValuePairs.add(new BasicNameValuePair("num", String.valueOf(tjcs_num)));
				String result = HttpManager.posturl(nameValuePairs,
						UrlClass.getInfo);
				if (result.trim().equals("error")) {
					postMsg("美食通#获取推荐菜式数据失败！#确定");
				} else {
					try {
						if (result.trim() != "") {
							array_tjcs = new ArrayList<MFood>();
							String[] records = Common.splitString("#", result
									.trim());
							for (int i = 0; i < records.length; i++) {
								String[] temp = Common
										.splitString("*", records[i]);
								MFood mfood = new MFood(temp);
								array_tjcs.add(mfood);
							}
						}
					} catch (Exception e) {
						postMsg("美食通#获取推荐菜式数据失败！#确定");
					}
					// initColumnView is posted even after a parse failure, so the grid shows
					// whatever dishes were added before it. The alert was queued first and is
					// delivered first.
					try {
						postMsg("initColumnView");
					} catch (Exception e) {
						postMsg("美食通#初始化出错！#确定");
					}
				}
			}
		}.start();
	}

	/**
	 * Gives the strip 200 px per dish and the GridView one column per dish, so all dishes sit in a
	 * single row; with 10 dishes the layout is 2000 px wide. Each item gets a picture URL made of
	 * UrlClass.picdown_url, PhotoDir and PhotoName, the dish name, and the price formatted as
	 * "￥price元/份". It requires array_tjcs to be non-null.
	 */
	private void initColumn() {
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.main_tjcs_linearlayout);
		ViewGroup.LayoutParams lp = linearlayout.getLayoutParams();
		lp.width = array_tjcs.size() * 200;
		linearlayout.setLayoutParams(lp);

		GridView gridView = (GridView) findViewById(R.id.main_tjcs_gridview);
		gridView.setNumColumns(array_tjcs.size());

		List<MainTJCSItem> list = new ArrayList<MainTJCSItem>();
		for (int i = 0; i < array_tjcs.size(); i++) {
			MFood mfood = array_tjcs.get(i);
			list
					.add(new MainTJCSItem(UrlClass.picdown_url
							+ mfood.PhotoDir + mfood.PhotoName, mfood.Name,
							"￥" + mfood.Price + "元/份"));
		}

		tscsadapter = new MainTSCSAdapter(MainActivity.this, list, gridView);
		gridView.setAdapter(tscsadapter);

		gridView.setOnItemClickListener(listViewClickListen);
	}

	/**
	 * Back opens the quit confirmation. The method returns false for every key and never calls the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SetQuitAlert();
		}
		return false;
	}

	/**
	 * Confirming kills this process and then calls System.exit. Cancel only closes the dialog.
	 */
	public void SetQuitAlert() {
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setIcon(
				R.drawable.tishiico).setMessage("确定退出程序？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

	/**
	 * The information and health modules open directly. Orders and favorites first read the stored
	 * phone pair from Common.getPhone and send the user to login when the pair is null or either
	 * of its first two entries is empty.
	 */
	private void goToModule(ImageButton btn) {
		if (btn.equals(btn_sjxx)) {
			Intent mainIntent = new Intent(this, SJXXActivity.class);
			this.startActivity(mainIntent);
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else if (btn.equals(btn_jkys)) {
			Intent mainIntent = new Intent(this, JKYSActivity.class);
			this.startActivity(mainIntent);
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else if (btn.equals(btn_wddd)) {
			String[] phonearr = Common.getPhone(MainActivity.this);
			if (phonearr == null){
				goLogin();
			}
			else {
				if (phonearr[0].equals("")||phonearr[1].equals("")){
					goLogin();
				}
				else {
					Intent mainIntent = new Intent(this, WDDPActivity.class);
					// Only the first entry of the pair is passed on, through a static setter
					// called before startActivity.
					WDDPActivity.setPhone(phonearr[0]);
					this.startActivity(mainIntent);
					this.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			}
		} else if (btn.equals(btn_wdsc)) {
			String[] phonearr = Common.getPhone(MainActivity.this);
			if (phonearr == null){
				goLogin();
			}
			else {
				if (phonearr[0].equals("")||phonearr[1].equals("")){
					goLogin();
				}
				else {
					Intent mainIntent = new Intent(this, WDSCActivity.class);
					WDSCActivity.setPhone(phonearr[0]);
					this.startActivity(mainIntent);
					this.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			}
		}
	}

	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageButton btn = (ImageButton) v;
			// Dims the icon to alpha 150 while it is pressed or moved, and restores 255 on release
			// before navigating, or on cancel. Returning false lets the view handle the event too.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn.getDrawable().setAlpha(150);
				btn.invalidate();
				break;

			// goToModule runs on every release, including one after the finger has moved off the
			// button.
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
	 * Turns the text blue while pressed and back to black on release or cancel. There is no MOVE
	 * case, so the text stays blue until one of those arrives. Returning false leaves the event to
	 * the view as well.
	 */
	private View.OnTouchListener mstTouchListen = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView btn = (TextView) v;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn.setTextColor(Color.rgb(0, 90, 170));
				btn.invalidate();
				break;

			case MotionEvent.ACTION_UP:
				btn.setTextColor(Color.BLACK);
				btn.invalidate();
				goMST(btn);
				break;
			case MotionEvent.ACTION_CANCEL:
				btn.setTextColor(Color.BLACK);
				btn.invalidate();
				break;
			}
			return false;
		}

	};

	/**
	 * Opens the dish-detail screen for one fixed dish whose '*'-delimited record is written into
	 * the code instead of fetched. It passes null as the second parameter, where the grid path
	 * passes the loaded picture.
	 */
	private void goMST(TextView btn) {
		String temp = "109*3*359*北极贝刺身*1*22.00*False*0.00*唯美刺身，绝对是可以用眼睛吃的极品美味！光看其精致的造型，真令人不忍食用。最新鲜的刺身，保留了北极贝与三文鱼的精华，冰着更鲜美！*/wxcs/kzdc/Food/*201107201519323926.jpg*0*样例餐厅(示范店)*000-00000000*示例区示例路1号";
		String[] temparray = Common.splitString("*", temp);
		MFood mfood = new MFood(temparray);
		Intent mainIntent = new Intent(this, CSXXInfoActivity.class);
		CSXXInfoActivity.setParameter(mfood, null);
		this.startActivity(mainIntent);
		this.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	private void goLogin(){
		Intent mainIntent = new Intent(this, LoginActivity.class);
		this.startActivity(mainIntent);
		this.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
	
	/**
	 * The position indexes both array_tjcs and the adapter's list. The two line up because
	 * initColumn built the list in array order. The adapter item's drawable is passed along with
	 * the dish.
	 */
	private AdapterView.OnItemClickListener listViewClickListen = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MFood mFood = array_tjcs.get(position);
			MainTJCSItem citem = tscsadapter.getItem(position);

			Intent mainIntent = new Intent(MainActivity.this,
					CSXXInfoActivity.class);
			CSXXInfoActivity.setParameter(mFood, citem.getDrawable());
			MainActivity.this.startActivity(mainIntent);
			MainActivity.this.overridePendingTransition(
					android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent; onPause reports the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
