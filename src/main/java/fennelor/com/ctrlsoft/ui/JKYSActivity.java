/*
 * Shows a paged list of healthy-diet articles, with a load-more footer. onCreate builds the list
 * and fetches page 1 through getInfo. getInfo makes the request on a worker thread and parses the
 * reply. It then appends the page to arrayList on the main thread, and initListView adds only that
 * new tail to the display list and rebuilds the adapter. Errors go through postMsg to the handler,
 * which hides the progress bar and shows an alert from a "title#message#button" string. Tapping a
 * row hands the matching record to JKYSInfoActivity through a static setter.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.HttpManager;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.CommonUI;
import fennelor.com.ctrlsoft.model.JKYSListAdapter;
import fennelor.com.ctrlsoft.model.JKYSListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 健康饮食Activity
 */
public class JKYSActivity extends Activity {

	/**
	 * Page size sent as "num".
	 */
	final int list_num = 15; // 每次加载的信息条数
	ImageButton homeBtn;
	ImageButton loadMoreButton;
	ProgressBar progressBar;
	/**
	 * Holds the parsed records of every page loaded so far, in the same order as list, so a list
	 * view position indexes both.
	 */
	ArrayList<MHealthDiet> arrayList;
	ListView listView;
	List<JKYSListItem> list;
	JKYSListAdapter adapter;
	/**
	 * currentpage is the 1-based page number sent with each request. currentnum is the size of the
	 * last page appended, which initListView uses to find the new tail.
	 */
	int currentpage, currentnum;
	/**
	 * Created on the main thread, so its messages run there. Any message other than "initListView"
	 * must have three '#'-separated parts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			String m = (String) msg.obj;
			if (m == "initListView") {
				initListView();
			} else {
				String[] strArray = m.split("#");
				String title = strArray[0];
				String message = strArray[1];
				String btnText = strArray[2];
				CommonUI.SetAlert(title, message, btnText, JKYSActivity.this);
			}
		}
	};

	/**
	 * Can be called from any thread, because the handler delivers the message on the main thread.
	 */
	private void postMsg(String s) {
		Message msg = Message.obtain();
		msg.obj = s;
		handler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(this);
		setContentView(R.layout.jkyslist);
		arrayList = new ArrayList<MHealthDiet>();
		list = new ArrayList<JKYSListItem>();
		homeBtn = (ImageButton) findViewById(R.id.jkys_navibaritem_homeIB);
		homeBtn.setOnTouchListener(imageButtonTouchListener);
		listView = (ListView) findViewById(R.id.jkys_listview);
		listView.setOnItemClickListener(listViewClickListen);
		View loadMoreView = getLayoutInflater().inflate(R.layout.addmorebutton,
				null);
		LinearLayout linearlayoutmore = (LinearLayout) loadMoreView
				.findViewById(R.id.addmorebuttonlinearlayout);
		ViewGroup.LayoutParams lp = linearlayoutmore.getLayoutParams();
		lp.width = 446;
		linearlayoutmore.setLayoutParams(lp);
		loadMoreButton = (ImageButton) loadMoreView
				.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnTouchListener(imageButtonTouchListener);
		// The footer is added before any adapter is set, which older Android versions require for
		// addFooterView.
		listView.addFooterView(loadMoreView);
		progressBar = (ProgressBar) findViewById(R.id.jkys_pb);
		progressBar.setVisibility(ProgressBar.VISIBLE);
		// Page numbering starts at 1. The worker thread in getInfo reads currentpage when it
		// builds the request.
		currentpage = 1;
		getInfo();
	}

	/**
	 * Runs on finger release. Load more shows the spinner, moves to the next page and fetches it,
	 * and the result is appended to what is already loaded.
	 */
	private void goToModule(ImageButton btn) {
		if (btn.equals(homeBtn)) {
			System.gc();
			finish();
		} else if (btn.equals(loadMoreButton)) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
			currentpage++;
			getInfo();
		}
	}

	/**
	 * The drawable is dimmed to alpha 150 while pressed or moving and restored to 255 on release
	 * or cancel, and the action runs only on release. Returning false lets the button's own touch
	 * handling still run.
	 */
	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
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
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * Runs the request off the main thread and reports back only on the main thread. Records are
	 * split on '#' and fields on '*', and each record becomes one MHealthDiet.
	 */
	private void getInfo() {
		new Thread() {
			public void run() {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind", "getjkys"));
				nameValuePairs.add(new BasicNameValuePair("num", String
						.valueOf(list_num)));
				nameValuePairs.add(new BasicNameValuePair("page", String
						.valueOf(currentpage)));
				String result = HttpManager.posturl(nameValuePairs,
						UrlClass.getInfo);

				// A reply of "error" means the request failed, and no page is added.
				if (result.trim().equals("error")) {
					postMsg("美食通#获取健康饮食数据出错！#确定");
				} else {
					// The page is read into its own list here, off the main thread.
					final ArrayList<MHealthDiet> page = new ArrayList<MHealthDiet>();
					try {
						// An empty reply gives an empty page. It is still posted, so currentnum
						// becomes 0 and no new rows appear.
						if (!result.trim().equals("")) {
							String[] records = Common.splitString("#",
									result.trim());
							for (int i = 0; i < records.length; i++) {
								String[] temp = Common.splitString("*",
										records[i]);
								MHealthDiet mhealthDiet = new MHealthDiet(temp);
								page.add(mhealthDiet);
							}
						}
					} catch (Exception ex) {
						postMsg("美食通#获取健康饮食数据出错！#确定");
					}
					try {
						// The page joins arrayList on the main thread, where the list view reads
						// it, and is shown in the same step.
						runOnUiThread(new Runnable() {
							public void run() {
								arrayList.addAll(page);
								// currentnum must be set before initListView runs, because
								// initListView uses it to pick the new items.
								currentnum = page.size();
								progressBar.setVisibility(ProgressBar.INVISIBLE);
								initListView();
							}
						});
					} catch (Exception ex) {
						postMsg("美食通#获取健康饮食数据出错！#确定");
					}
				}
			}
		}.start();
	}

	private AdapterView.OnItemClickListener listViewClickListen = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// The position maps straight into arrayList. A position past its end, such as the
				// footer's, throws here and ends in the catch alert.
				MHealthDiet mhealthDiet = arrayList.get(position);
				Intent mainIntent = new Intent(JKYSActivity.this,
						JKYSInfoActivity.class);
				// The record is handed over through a static field set before startActivity, not
				// through the intent.
				JKYSInfoActivity.setParameter(mhealthDiet);
				startActivity(mainIntent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			} catch (Exception e) {
				postMsg("美食通#获取详细信息数据失败！#确定");
			}
		}
	};

	private void initListView() {

		// Copies only the newest page. For example, with 30 records and currentnum 15, i runs from
		// 15 to 29.
		for (int i = arrayList.size() - currentnum; i < arrayList.size(); i++) {
			MHealthDiet mhealthDiet = arrayList.get(i);
			list.add(new JKYSListItem(mhealthDiet.Title, mhealthDiet.CreateDate));
		}
		// A new adapter is built over the whole display list on every load, so the list jumps back
		// to the top unless a selection follows.
		adapter = new JKYSListAdapter(this, list, listView);
		listView.setAdapter(adapter);
		// 加载更多后，滚动到之前浏览的位置附近
		if (currentpage > 1) {
			// Example: with 30 items after page 2, 15 of them new, the selection is
			// 30 - 1 - 6 - 15 = 8.
			listView.setSelection(arrayList.size() - 1 - 6 - currentnum);
			adapter.notifyDataSetChanged();
		}
	}

	/*** 统计分析 *****/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
