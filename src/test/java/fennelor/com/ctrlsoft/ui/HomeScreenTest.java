/*
 * Checks the home screen, its merchant ranking view, the update prompt and the featured screen
 * against the server use() opens. Screens load asynchronously, so each test waits until the grid
 * adapter, the ranking texts or a visible view appear before asserting; texts collects a view's
 * texts into the list it is given. RANKING is the expected order of the top merchants, each
 * prefixed with a middle dot.
 */
package fennelor.com.ctrlsoft.ui;

import static fennelor.com.ctrlsoft.StandInServer.await;
import static fennelor.com.ctrlsoft.StandInServer.awaitAlert;
import static fennelor.com.ctrlsoft.StandInServer.next;
import static fennelor.com.ctrlsoft.StandInServer.onScreen;
import static fennelor.com.ctrlsoft.StandInServer.tap;
import static fennelor.com.ctrlsoft.StandInServer.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fennelor.com.ctrlsoft.StandInServer;
import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.control.UrlClass;
import fennelor.com.ctrlsoft.model.MainTJCSItem;
import mstserver.MstServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * Six entries; the five-merchant test below expects the first five of them.
	 */
	static final List<String> RANKING = Arrays.asList("·得心斋酒家", "·大良双皮奶老店", "·岭南天地茶楼", "·平洲烧鹅王",
			"·祖庙鱼生馆", "·桂城海鲜酒家");

	@Before
	public void server() {
		StandInServer.use();
	}

	@Test
	public void homeShowsDishesAndRankingAndOpensEveryModule() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = home.findViewById(R.id.main_tjcs_gridview);
		// Both the dish grid and all six ranking entries must be loaded before anything is
		// checked.
		await(() -> grid.getAdapter() != null && texts(home.sjphView, new ArrayList<>()).size() == 6);
		assertEquals(10, grid.getAdapter().getCount());
		MainTJCSItem second = (MainTJCSItem) grid.getAdapter().getItem(1);
		assertEquals("鱼生拼盘 ￥88.00元/份", second.getNameText() + " " + second.getPriseText());
		assertEquals(RANKING, texts(home.sjphView, new ArrayList<>()));
		onScreen(home.findViewById(R.id.btn_bottom_gwc));

		// Position 1 is the second grid dish, 鱼生拼盘, whose detail must carry the same price and its
		// merchant.
		grid.performItemClick(null, 1, 1);
		CSXXInfoActivity dish = next(home, CSXXInfoActivity.class);
		assertEquals("鱼生拼盘 价格:￥88.00元 商家祖庙鱼生馆", dish.nameTV.getText() + " " + dish.priseTV.getText() + " "
				+ dish.sjnameTV.getText());
		tap(home.mstTextView);
		assertEquals("北极贝刺身", next(home, CSXXInfoActivity.class).nameTV.getText().toString());

		// Parallel arrays: tapping buttons[i] must start screens[i]; the last two both lead to
		// LoginActivity here.
		int[] buttons = { R.id.btn_bottom_dt, R.id.btn_bottom_csxx, R.id.btn_bottom_tstj, R.id.btn_bottom_yhxx,
				R.id.btn_bottom_gwc, R.id.main_btn_sjxx, R.id.main_btn_jkys, R.id.main_btn_wddd, R.id.main_btn_wdsc };
		Class<?>[] screens = { SJMapActivity.class, CSXXActivity.class, TSTJActivity.class, YHXXActivity.class,
				UserCenterActivity.class, SJXXActivity.class, JKYSActivity.class, LoginActivity.class, LoginActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			tap(home.findViewById(buttons[i]));
			// getNextStartedActivity consumes each intent, so every tap is matched to its own
			// screen.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		// The back key must ask for confirmation before leaving.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		awaitAlert("确定退出程序？");
	}

	@Test
	public void rankingShowsAnOddLastMerchantInARowOfItsOwn() {
		// The five-merchant ranking is served at once, and a bare Activity hosts SJPHView alone so
		// only its own request runs.
		StandInServer.replying(StandInServer.post("getkind", "getsjph", "num", "5"), new CountDownLatch(0));
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		SJPHView ranking = new SJPHView(home, 320, home);
		// Waiting for at least 4 then comparing with 5 names: an odd fifth merchant must still
		// show, in its own row.
		await(() -> texts(ranking, new ArrayList<>()).size() >= 4);
		assertEquals(RANKING.subList(0, 5), texts(ranking, new ArrayList<>()));
	}

	@Test
	public void homeOffersAnUpdateWhenTheServerVersionDiffers() throws Exception {
		// A second server on any free port answers the version check with 9.9, and update_url is
		// pointed at it so the home screen sees a differing version.
		MstServer newer = MstServer.start(0);
		try {
			newer.put("version|9.9");
			UrlClass.update_url = "http://127.0.0.1:" + newer.port() + "/MSTClientWebServices/version.asp";
			Robolectric.buildActivity(MainActivity.class).setup();
			awaitAlert("有新版本的客户端，是否更新?");
		} finally {
			// Stopped in finally so a failed wait still frees the port.
			newer.stop();
		}
	}

	@Test
	public void featuredShowsTodayTheFirstCouponThreeDishesAndTheRanking() {
		TSTJActivity tstj = Robolectric.buildActivity(TSTJActivity.class).setup().get();
		assertEquals(Common.getNowDate(), tstj.dateTV.getText().toString());
		ListView dishes = tstj.tjcsView.view.findViewById(R.id.tstjtjcs_listview);
		// Three things load separately: the coupon name becomes visible, the dish list gets an
		// adapter, and the ranking reaches six.
		await(() -> tstj.nameTV.getVisibility() == View.VISIBLE && dishes.getAdapter() != null
				&& texts(tstj.sjphView, new ArrayList<>()).size() == 6);
		assertEquals("得心斋酒家 得心斋酒家满200减30", tstj.nameTV.getText() + " " + tstj.contentTV.getText());
		// The featured dish list holds 3 dishes, led by 白切鸡.
		assertEquals(3, dishes.getAdapter().getCount());
		assertEquals("白切鸡", tstj.tjcsView.arraylist.get(0).Name);
		assertEquals(RANKING, texts(tstj.sjphView, new ArrayList<>()));

		// Tapping the coupon background opens that coupon's detail, whose view 5 holds its name.
		tstj.yhxxbgIV.performClick();
		YHXXInfoActivity coupon = next(tstj, YHXXInfoActivity.class);
		EditText name = await(() -> coupon.infolayout.findViewById(5));
		assertEquals("得心斋酒家满200减30", name.getText().toString());
	}
}
