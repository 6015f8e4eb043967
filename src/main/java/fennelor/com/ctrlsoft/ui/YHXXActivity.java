/*
 * Shows two lists of offers fetched from a server, switched by two tab buttons, with a load-more
 * footer for the paged list. Touches on the image buttons all go through one listener, which dims
 * the button and, on release, calls goToModule. goToModule resets or advances the page state and
 * starts getInfo. getInfo fetches and parses one page on a worker thread, then on the main thread
 * appends it to arrayList and rebuilds the rows through initListView. choosename, currentpage and
 * currentnum are shared by the fetch and the list-building steps, and errors reach the user as
 * alerts through the handler.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import fennelor.com.ctrlsoft.model.CommonUI;
import fennelor.com.ctrlsoft.model.YHXXListAdapter;
import fennelor.com.ctrlsoft.model.YHXXListItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class YHXXActivity extends Activity
{
	// 底部导航条
	RelativeLayout bottomlayout;
	BottomView bv;
	// 优惠类别切换按钮
	ImageButton dzyhIB, sjyhIB;
	// 优惠信息Listview
	ListView listView;
	YHXXListAdapter adapter;
	// 首页按钮、加载更多按钮
	ImageButton homeBtn, loadMoreButton;
	View loadMoreView;
	// 与主机端连接对话进度条
	ProgressBar progressBar;

	/**
	 * Server kind of the active tab, either "getdzyhlistall" or "getsjyhlist"; it also decides
	 * whether arrayList holds CouponInfo or MPreferential objects.
	 */
	String choosename;
	
	// 列表数据
	ArrayList arrayList;
	/**
	 * Display rows built from arrayList; for the paged tab it grows by one page per load, so each
	 * tab switch resets it together with arrayList.
	 */
	List<YHXXListItem> list;
	
	/**
	 * Page size sent as "num" for the paged tab; the discount tab asks for everything in one
	 * request.
	 */
	final int list_num = 15;	
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; worker
	 * threads reach the UI through it, and every message hides the progress bar first.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			progressBar.setVisibility(View.INVISIBLE);
			String m = (String) msg.obj;
			// The message is either the literal "initListView" to rebuild the list, or an alert in
			// the form "title#message#button"; the alert form must carry all three parts.
			if (m == "initListView")
			{
				initListView();
			}
			else
			{
				String[] strArray = m.split("#");
				String title = strArray[0];
				String message = strArray[1];
				String btnText = strArray[2];

				CommonUI.SetAlert(title, message, btnText, YHXXActivity.this);
			}
		};
	};

	/**
	 * Wraps a string in a pooled Message and queues it for the handler; callable from any thread.
	 */
	private void postMsg(String s)
	{
		Message msg = Message.obtain();
		msg.obj = s;
		handler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(YHXXActivity.this);
		setContentView(R.layout.yhxxlist);
		list = new ArrayList();

		// 底部局部
		bottomlayout = (RelativeLayout) findViewById(R.id.yhxx_bottomviewrl);
		bv = new BottomView(getApplicationContext(), YHXXActivity.this, "yhxx");
		bottomlayout.addView(bv);

		homeBtn = (ImageButton) findViewById(R.id.yhxx_navibaritem_homeIB);
		homeBtn.setOnTouchListener(imageButtonTouchListener);
		
		dzyhIB = (ImageButton) findViewById(R.id.yhxx_dzyhIB);
		sjyhIB = (ImageButton) findViewById(R.id.yhxx_sjyhIB);
		dzyhIB.setOnTouchListener(imageButtonTouchListener);
		sjyhIB.setOnTouchListener(imageButtonTouchListener);
		
		listView = (ListView) this.findViewById(R.id.yhxx_listview);
		listView.setOnItemClickListener(listViewClickListen);
		
		LayoutInflater inflater = getLayoutInflater();
		loadMoreView = inflater.inflate(R.layout.addmorebutton, null);
		LinearLayout linearlayoutmore = (LinearLayout) loadMoreView.findViewById(R.id.addmorebuttonlinearlayout);
		ViewGroup.LayoutParams lp = linearlayoutmore.getLayoutParams();
		// Fixed footer width in pixels, set on the footer's inner layout before the footer joins
		// the list.
		lp.width = 446;
		linearlayoutmore.setLayoutParams(lp);
		loadMoreButton = (ImageButton) loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnTouchListener(imageButtonTouchListener);
		// The footer is in place before any adapter is set; the discount tab removes it again once
		// its rows are shown.
		listView.addFooterView(loadMoreView);
		
		progressBar = (ProgressBar) findViewById(R.id.yhxx_pb);
		progressBar.setVisibility(View.VISIBLE);
		// Opens on the discount tab, which also fires the first fetch.
		goToModule(dzyhIB);
	}

	/**
	 * Dispatches on which button was released. Tab buttons go back to page 1 with fresh lists and
	 * a new kind, then disable the active tab and dim it to alpha 150 so it can't be refetched.
	 * Load-more keeps the lists and only advances currentpage.
	 */
	private void goToModule(ImageButton btn)
	{
		if (btn.equals(homeBtn))
		{
			// Closes this screen and returns to the main screen with a slide animation.
			System.gc();
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		else if(btn.equals(loadMoreButton))
		{
			progressBar.setVisibility(View.VISIBLE);
			// Only the paged tab keeps this footer, so the next page is fetched for getsjyhlist.
			currentpage++;
			getInfo();
		}
		else if(btn.equals(dzyhIB))
		{
			progressBar.setVisibility(View.VISIBLE);
			currentpage = 1;
			choosename = "getdzyhlistall";

			arrayList = new ArrayList();
			list = new ArrayList();
			
			dzyhIB.setClickable(false);
			sjyhIB.setClickable(true);
			dzyhIB.setAlpha(150);
			sjyhIB.setAlpha(255);
			dzyhIB.invalidate();
			sjyhIB.invalidate();
			
			getInfo();
		}
		else if(btn.equals(sjyhIB))
		{
			progressBar.setVisibility(View.VISIBLE);
			currentpage = 1;
			choosename = "getsjyhlist";
			// initListView removes the footer for the discount list, so switching to this paged
			// list puts it back. Removing it first keeps one footer when that list never came.
			listView.removeFooterView(loadMoreView);
			listView.addFooterView(loadMoreView);
			
			arrayList = new ArrayList();
			list = new ArrayList();
			
			dzyhIB.setClickable(true);
			sjyhIB.setClickable(false);
			dzyhIB.setAlpha(255);
			sjyhIB.setAlpha(150);
			dzyhIB.invalidate();
			sjyhIB.invalidate();
					
			getInfo();
		}
	}

	/**
	 * 1-based page of the paged tab, sent as "page".
	 */
	int currentpage;
	/**
	 * Size of the last page received; initListView turns only these entries into rows and uses the
	 * count for scrolling.
	 */
	int currentnum;
	
	private void getInfo()
	{
		// The kind and list this page is for; a tab switch may replace both before the reply comes.
		final String kind = choosename;
		final ArrayList target = arrayList;
		new Thread()
		{
			public void run()
			{
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("getkind", kind));

				// Only the paged tab sends page size and number; currentpage is read when the
				// thread runs.
				if(kind.equals("getsjyhlist"))
				{		
					nameValuePairs.add(new BasicNameValuePair("num", String.valueOf(list_num)));
					nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(currentpage)));
				}
				// Runs off the UI thread; results reach the UI only on the main thread.
				String result = HttpManager.posturl(nameValuePairs, UrlClass.getInfo);
				// A reply of exactly "error" after trimming means the server failed; the lists are
				// left as they were and the handler hides the progress bar.
				if (result.trim().equals("error"))
				{
					// 服务器返回错误
					postMsg("美食通#获取优惠信息数据出错！#确定");
				}
				else
				{
					// The page is read into its own list here, off the main thread.
					final ArrayList page = new ArrayList();
					try
					{
						// An empty reply gives an empty page. Otherwise the reply is split into
						// entries with "#" and each entry into fields with "*".
						if (!result.trim().equals(""))
						{
							String[] items = Common.splitString("#", result.trim());
							// The discount tab builds CouponInfo objects and the other tab
							// MPreferential objects, each from the fields of one entry.
							if (kind == "getdzyhlistall")
							{
								for (int i = 0; i < items.length; i++)
								{
									String[] temp = Common.splitString("*", items[i]);
									CouponInfo couponInfo = new CouponInfo(temp,"small");
									page.add(couponInfo);
								}
							}
							else
							{
								for (int i = 0; i < items.length; i++)
								{
									String[] temp = Common.splitString("*", items[i]);
									MPreferential mpreferential = new MPreferential(temp);
									page.add(mpreferential);
								}
							}
						}
					}
					catch (Exception e)
					{
						// A parse failure raises an alert, but any entries parsed before it are
						// still shown below.
						postMsg("美食通#获取优惠信息数据出错！#确定");
					}
					try
					{
						// The page joins its list on the main thread, where the list view reads it,
						// and is shown in the same step. A page for the other tab is dropped.
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								// Comparing list identity detects a tab switch made while the
								// fetch was running.
								if (target == arrayList)
								{
									arrayList.addAll(page);
									currentnum = page.size();
									progressBar.setVisibility(View.INVISIBLE);
									initListView();
								}
							}
						});
					}
					catch (Exception e)
					{
						postMsg("美食通#获取优惠信息数据出错！#确定");
					}
				}
			}
		}.start();
	}

	private void initListView()
	{
		// The discount tab has no paging, so its rows come from the whole arrayList into the fresh
		// list. The paged tab converts only the last currentnum entries and appends them after the
		// rows of earlier pages; with 30 entries and currentnum 15, that is indexes 15 to 29.
		if (choosename == "getdzyhlistall")
		{
			for (int i = 0; i < arrayList.size(); i++)
			{
				CouponInfo couponInfo = (CouponInfo) arrayList.get(i);
				list.add(new YHXXListItem(couponInfo.SubdealerName, couponInfo.Name));
			}
		}
		else
		{
			for (int i = arrayList.size()-currentnum; i < arrayList.size(); i++)
			{
				MPreferential mpreferential = (MPreferential) arrayList.get(i);
				list.add(new YHXXListItem(mpreferential.CompanyName, mpreferential.Name));
			}
		}
		
		// A new adapter is bound on every load, which resets the scroll position; the selection
		// below restores it for later pages.
		adapter = new YHXXListAdapter(this, list, listView);
		listView.setAdapter(adapter);
		if(currentpage > 1)
		{
			// Scrolls back near the start of the newly added page. With 30 entries, 15 of them new:
			// 29 - 4 - 15 = 10.
			listView.setSelection((arrayList.size()-1)-4-currentnum );
			adapter.notifyDataSetChanged();
		}
		// The discount list is complete in one reply, so it drops the load-more footer.
		if (choosename == "getdzyhlistall")
		{
			listView.removeFooterView(loadMoreView);
		}		
	}

	/**
	 * Gives image buttons press feedback by dimming the drawable to alpha 150 on down and move and
	 * restoring 255 on up and cancel; only ACTION_UP runs the button's action. Returning false
	 * leaves the event to the view's own handling.
	 */
	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			ImageButton btn = (ImageButton) v;
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				{
					btn.getDrawable().setAlpha(150);
					btn.invalidate();

					break;
				}
				case MotionEvent.ACTION_UP:
				{
					btn.getDrawable().setAlpha(255);
					btn.invalidate();
					goToModule(btn);
					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					btn.getDrawable().setAlpha(150);
					btn.invalidate();

					break;
				}
				case MotionEvent.ACTION_CANCEL:
				{
					btn.getDrawable().setAlpha(255);
					btn.invalidate();
					break;
				}
			}
			return false;
		}
	};

	/**
	 * position indexes arrayList directly; rows and entries match one to one because both are
	 * built in the same order. Discount entries pass only their ID to the detail screen, the
	 * others pass the whole object, through a static setter called before the activity starts.
	 */
	private AdapterView.OnItemClickListener listViewClickListen = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			try
			{
				if (choosename == "getdzyhlistall")
				{
					CouponInfo couponInfo = (CouponInfo) arrayList.get(position);
					Intent mainIntent = new Intent(YHXXActivity.this, YHXXInfoActivity.class);
					YHXXInfoActivity.setParameter(couponInfo.ID,choosename);
					YHXXActivity.this.startActivity(mainIntent);
					YHXXActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);			
				}
				else
				{
					MPreferential mpreferential = (MPreferential) arrayList.get(position);
					Intent mainIntent = new Intent(YHXXActivity.this, YHXXInfoActivity.class);
					YHXXInfoActivity.setParameter(mpreferential,choosename);
					YHXXActivity.this.startActivity(mainIntent);
					YHXXActivity.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}
			catch (Exception e)
			{
				// Any exception while opening the detail screen shows an alert instead.
				postMsg("美食通#获取详细信息数据失败！#确定");
			}
		}
	};

	@Override
	public void onResume()
	{
		super.onResume();
		// Reports the screen's resume to MobclickAgent; it pairs with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
