/*
 * Drives the health-article, coupon and merchant-offer screens under Robolectric against the
 * server opened in server(), following each list through paging, a detail screen and the web page
 * that detail opens. Lists load asynchronously, so every step waits with await on a list size or a
 * view before acting, and next picks up the activity the previous screen started. opensPage checks
 * the URL the WebView loaded and also fetches it, so the item's own page must be served, headed
 * with its title.
 */
package fennelor.com.ctrlsoft.ui;

import static fennelor.com.ctrlsoft.StandInServer.await;
import static fennelor.com.ctrlsoft.StandInServer.next;
import static fennelor.com.ctrlsoft.StandInServer.post;
import static fennelor.com.ctrlsoft.StandInServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fennelor.com.ctrlsoft.StandInServer;
import fennelor.com.ctrlsoft.control.HttpManager;

@RunWith(RobolectricTestRunner.class)
public class ArticlesAndOffersTest {
	/**
	 * Base URL rebuilt before each test from the port use() returns; opensPage compares loaded
	 * URLs against it.
	 */
	String site;

	@Before
	public void server() {
		site = "http://127.0.0.1:" + StandInServer.use();
	}

	/** The page the web screen opened, checked to be this item's page on the stand-in server. */
	void opensPage(WebActivity web, String path, String title) {
		String url = shadowOf(web.webView).getLastLoadedUrl();
		assertEquals(site + path, url);
		// The loaded URL alone only shows what was requested; fetching it with HttpGetInfo proves
		// the server returns a page carrying this item's title.
		assertTrue(HttpManager.HttpGetInfo(url).contains("<h3>" + title + "</h3>"));
	}

	/**
	 * The detail screen's fields are read by plain numeric ids inside infolayout (1, 5, 11, 13,
	 * 22, 24 below), so renumbering those views breaks every field check here.
	 */
	static String field(YHXXInfoActivity info, int id) {
		return ((EditText) info.infolayout.findViewById(id)).getText().toString();
	}

	@Test
	public void healthArticlesPageAndOpenTheirSource() {
		JKYSActivity articles = Robolectric.buildActivity(JKYSActivity.class).setup().get();
		// The first page holds 15 articles and load more brings the total to 17, so the second
		// page has only 2.
		await(() -> articles.list.size() == 15);
		tap(articles.loadMoreButton);
		await(() -> articles.list.size() == 17);
		// No row view is passed; position and id 2 pick the third article.
		articles.listView.performItemClick(null, 2, 2);
		JKYSInfoActivity info = next(articles, JKYSInfoActivity.class);
		assertEquals("吃鱼生要注意什么", info.titleTV.getText().toString());
		assertTrue(info.SourceTV.getText().toString().endsWith("佛山日报"));
		tap(info.SourceIB);
		WebActivity web = next(info, WebActivity.class);
		opensPage(web, "/KZDC/wapColor/HealthDietDetail.aspx?id=303", "吃鱼生要注意什么");
		// Both halves of a back press are sent, and the web screen must be finishing afterwards.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());

		// With the static article cleared, the source button must start nothing rather than fail.
		JKYSInfoActivity.setParameter(null);
		JKYSInfoActivity bare = Robolectric.buildActivity(JKYSInfoActivity.class).setup().get();
		tap(bare.SourceIB);
		assertNull(shadowOf(bare).getNextStartedActivity());
	}

	@Test
	public void offersTabTakenBeforeTheCouponsCameShowsOnlyOffers() throws Exception {
		// The page-1 offers reply registered with replying waits on this latch, which is counted
		// down only after the offers tab is tapped.
		CountDownLatch replies = new CountDownLatch(1);
		StandInServer.replying(post("getkind", "getsjyhlist", "num", "15", "page", "1"), replies);
		YHXXActivity offers = Robolectric.buildActivity(YHXXActivity.class).setup().get();
		tap(offers.sjyhIB);
		replies.countDown();
		// Waiting for at least 15, pausing, then waiting again lets a late reply change the list
		// before the exact count of 15 and the single footer are checked.
		await(() -> offers.list.size() >= 15);
		Thread.sleep(300); // the coupons' reply, if it comes after
		await(() -> offers.list.size() >= 15);
		assertEquals(15, offers.list.size());
		assertEquals(1, offers.listView.getFooterViewsCount());
	}

	@Test
	public void couponsAndMerchantOffersShowTheirDetails() {
		YHXXActivity offers = Robolectric.buildActivity(YHXXActivity.class).setup().get();
		// The coupon tab loads first and holds 4 rows.
		await(() -> offers.list.size() == 4);
		offers.listView.performItemClick(null, 1, 1);
		YHXXInfoActivity coupon = next(offers, YHXXInfoActivity.class);
		// await returns view 1 once it exists; its bitmap must be 48 pixels wide.
		ImageView picture = await(() -> coupon.infolayout.findViewById(1));
		assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		assertEquals("双皮奶买一送一 大良双皮奶老店 顺德区", field(coupon, 5) + " " + field(coupon, 11) + " " + field(coupon, 13));
		tap(coupon.czBtn);
		opensPage(next(coupon, WebActivity.class), "/KZDC/wapColor/PreferentialSMSDetail.aspx?id=402", "双皮奶买一送一");

		tap(offers.sjyhIB);
		await(() -> offers.list.size() == 15);
		tap(offers.loadMoreButton);
		await(() -> offers.list.size() == 18);
		// A further load more adds nothing: the adapter is replaced while the count stays 18, so
		// waiting on a new adapter is the only sign the reply came.
		Object lastPage = offers.adapter;
		tap(offers.loadMoreButton);
		await(() -> offers.adapter != lastPage);
		assertEquals(18, offers.list.size());
		// Position 16 lies on the second offers page (rows 15 to 17).
		offers.listView.performItemClick(null, 16, 16);
		YHXXInfoActivity offer = next(offers, YHXXInfoActivity.class);
		assertEquals("对联鸡立减十元 杨和对联鸡馆", field(offer, 22) + " " + field(offer, 24));
		tap(offer.czBtn);
		opensPage(next(offer, WebActivity.class), "/kzdc/wapcolor/ShowCouponInfo.aspx?CouponID=C517", "对联鸡立减十元");

		offer.onBackPressed(); // the phone's back key leaves the offer's detail, then a coupon is opened
		tap(offers.dzyhIB);
		await(() -> offers.list.size() == 4);
		offers.listView.performItemClick(null, 1, 1);
		YHXXInfoActivity again = next(offers, YHXXInfoActivity.class);
		// Waiting for view 5 shows the coupon detail filled again after returning from an offer.
		await(() -> again.infolayout.findViewById(5));
		assertEquals("双皮奶买一送一", field(again, 5));
	}
}
