/*
 * Covers the dish list and detail, the merchant list with its area tabs, search, map and favourite
 * buttons, and merchant reviews, each against the server use() opens. Several tests register a
 * reply with StandInServer.replying and a latch to place a user action before or after the data
 * arrives, then check that the screen ends in the state of the last action and shows no stray
 * alert. signIn creates an account through post and stores its number and password locally;
 * dishNames and shopNames flatten loaded rows into one comma-joined string for comparison.
 */
package fennelor.com.ctrlsoft.ui;

import static fennelor.com.ctrlsoft.StandInServer.await;
import static fennelor.com.ctrlsoft.StandInServer.awaitAlert;
import static fennelor.com.ctrlsoft.StandInServer.next;
import static fennelor.com.ctrlsoft.StandInServer.post;
import static fennelor.com.ctrlsoft.StandInServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fennelor.com.ctrlsoft.StandInServer;
import fennelor.com.ctrlsoft.control.Common;

@RunWith(RobolectricTestRunner.class)
public class DishesAndMerchantsTest {

	@Before
	public void server() {
		StandInServer.use();
	}

	/** Signs in as LoginActivity leaves it: an account on the server and its number and password stored. */
	static void signIn(Activity a, String phone) {
		// The email is sent as a form value, with %40 as the percent-encoded at sign.
		post("getkind", "addaccount", "phonenum", phone, "psd", "mst", "email", "mst%40example.com");
		// The stored password must match the one just registered, "mst".
		Common.savePhone(a, phone, "mst");
	}

	static String dishNames(CSXXActivity a) {
		List<String> names = new ArrayList<>();
		for (MFood f : a.arrayList)
			names.add(f.Name);
		// Names keep list order; an empty list gives an empty string.
		return String.join(",", names);
	}

	static String shopNames(SJXXActivity a) {
		List<String> names = new ArrayList<>();
		for (MSubdealer s : a.arrayList)
			names.add(s.Name);
		return String.join(",", names);
	}

	@Test
	public void dishesPageSearchAndAskAnUnsignedUserToSignIn() {
		CSXXActivity dishes = Robolectric.buildActivity(CSXXActivity.class).setup().get();
		// 15 rows on page one and 22 after load more, so page two holds 7 and index 20 lies on it.
		await(() -> dishes.list.size() == 15);
		tap(dishes.loadMoreButton);
		await(() -> dishes.list.size() == 22);
		assertEquals("金榜牛乳", dishes.arrayList.get(20).Name);
		// A third load more adds nothing: the adapter is replaced while the count stays 22.
		Object lastPage = dishes.adapter;
		tap(dishes.loadMoreButton);
		await(() -> dishes.adapter != lastPage);
		assertEquals(22, dishes.list.size());

		// Searching 鸡 narrows the list to 4 dishes in server order; clearing the box and searching
		// again restores the first page of 15.
		dishes.searchEV.setText("鸡");
		tap(dishes.searchButton);
		await(() -> dishes.list.size() == 4);
		assertEquals("白切鸡,对联鸡,陶乡焗鸡,桑拿鸡", dishNames(dishes));
		dishes.searchEV.setText("");
		tap(dishes.searchButton);
		await(() -> dishes.list.size() == 15);
		assertEquals("白切鸡", dishes.arrayList.get(0).Name);

		// The favourite button comes from a freshly built row view; for a user with nothing stored
		// it must lead to LoginActivity.
		tap(dishes.adapter.getView(0, null, dishes.listView).findViewById(R.id.food_addscIB));
		next(dishes, LoginActivity.class);
	}

	@Test
	public void aMalformedDishReplySaysSo() {
		// A latch already at zero serves the reply at once; a bare dish name is not a full dish
		// record, so the detail screen must show its data error alert.
		StandInServer.replying("白切鸡", new CountDownLatch(0));
		CSXXInfoActivity.setFoodName("白切鸡");
		Robolectric.buildActivity(CSXXInfoActivity.class).setup();
		awaitAlert("获取菜式信息数据出错！");
	}

	@Test
	public void merchantAreasSearchAndDetail() {
		SJXXActivity shops = Robolectric.buildActivity(SJXXActivity.class).setup().get();
		// The default area lists 4 merchants; tapping sdqTV replaces them with that area's 4.
		await(() -> shops.list.size() == 4);
		assertEquals("得心斋酒家,祖庙鱼生馆,岭南天地茶楼,石湾陶乡饭店", shopNames(shops));
		tap(shops.sdqTV);
		await(() -> shops.list.size() == 4);
		assertEquals("大良双皮奶老店,均安蒸猪馆,伦教糕坊,容桂金榜牛乳店", shopNames(shops));

		shops.searchEV.setText("烧鹅");
		tap(shops.searchButton);
		await(() -> shops.list.size() == 1);
		// The search leaves one row, opened at position 0.
		shops.listView.performItemClick(null, 0, 0);
		SJXXInfoActivity info = next(shops, SJXXInfoActivity.class);
		assertEquals("平洲烧鹅王 电话:0757-86230031", info.nameTV.getText() + " " + info.telTV.getText());
		assertEquals("广佛线平洲站", info.nearbySubWayET.getText().toString());

		// An unknown shop name must end in the no-data alert.
		SJXXInfoActivity.setShopName("没有这家店");
		Robolectric.buildActivity(SJXXInfoActivity.class).setup();
		awaitAlert("没有该商家数据信息！");
	}

	@Test
	public void merchantAreasTappedBeforeAPageOrInQuickSuccessionShowTheLastArea() throws Exception {
		// Binding port 0 and closing the socket yields a port with nothing listening, so the first
		// page fails and alerts.
		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		StandInServer.pointAt(closedPort);
		SJXXActivity shops = Robolectric.buildActivity(SJXXActivity.class).setup().get();
		awaitAlert("获取商家数据出错！");
		// Back on the live server, an area tap after the failed first page must still load.
		StandInServer.use();
		tap(shops.sdqTV);
		await(() -> shops.list.size() == 4);
		assertEquals("大良双皮奶老店,均安蒸猪馆,伦教糕坊,容桂金榜牛乳店", shopNames(shops));

		CountDownLatch replies = new CountDownLatch(1);
		// The page-1 reply for areaname 3 waits on the latch, so both tabs are tapped before it is
		// released.
		StandInServer.replying(post("getkind", "getsjlist", "num", "15", "page", "1", "areaname", "3"), replies);
		tap(shops.scqTV);
		tap(shops.nhqTV);
		replies.countDown();
		await(() -> shops.list.size() >= 4);
		Thread.sleep(300); // the first area's reply, if it comes after
		await(() -> shops.list.size() >= 4);
		// Exact names and count: nothing from the earlier tab may be mixed into the last area's 4.
		assertEquals("桂城海鲜酒家,西樵大饼铺,九江双蒸酒楼,平洲烧鹅王", shopNames(shops));
		assertEquals(4, shops.list.size());
	}

	@Test
	public void reviewsLeftBeforeTheirReplyShowNoAlert() {
		// Shop id "0" with an empty reply held back; homeBtn leaves the screen first, and the late
		// reply must then raise no alert.
		WDDPActivity.setShopID("0");
		CountDownLatch reply = new CountDownLatch(1);
		StandInServer.replying("", reply);
		WDDPActivity reviews = Robolectric.buildActivity(WDDPActivity.class).setup().get();
		tap(reviews.homeBtn);
		reply.countDown();
		await(() -> reviews.adapter);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aRowOpensItsOwnMerchantWhenAnotherHasItsName() {
		// Two merchants from the server with the second renamed to the first's name, so only the
		// address tells the rows apart.
		String[] two = post("getkind", "getsjlist", "num", "2", "page", "1", "areaname", "1").split("#");
		StandInServer.replying(two[0] + "#" + two[1].replace("祖庙鱼生馆", "得心斋酒家"), new CountDownLatch(0));
		SJXXActivity shops = Robolectric.buildActivity(SJXXActivity.class).setup().get();
		await(() -> shops.list.size() == 2);
		// Row 0's map button must choose row 0's record, checked by its address, and start exactly
		// one activity.
		tap(shops.adapter.getView(0, null, shops.listView).findViewById(R.id.sjxx_mapIB));
		assertEquals(SJMapActivity.class.getName(), shadowOf(shops).getNextStartedActivity().getComponent().getClassName());
		assertEquals("禅城区祖庙路12号", SJMapActivity.chooseMSubdealer.Address);
		assertNull(shadowOf(shops).getNextStartedActivity());
		// Resets the static choice so later tests start without it.
		SJMapActivity.SetMSubdealer(null);
	}

	@Test
	public void signedInUserSavesAMerchantAndReviewsIt() {
		SJXXActivity shops = Robolectric.buildActivity(SJXXActivity.class).setup().get();
		// A new phone number keeps the first favourite from being already saved.
		signIn(shops, StandInServer.newPhone());
		await(() -> shops.list.size() == 4);
		// Position 1 is 祖庙鱼生馆 in the default area's order.
		shops.listView.performItemClick(null, 1, 1);
		SJXXInfoActivity info = next(shops, SJXXInfoActivity.class);
		tap(info.addscIB);
		awaitAlert("收藏商家成功！");
		// The second tap must report the duplicate rather than save again.
		tap(info.addscIB);
		awaitAlert("已经收藏过该商家");

		tap(info.wydpIB);
		SJDPActivity review = next(info, SJDPActivity.class);
		// Positions 3, 2 and 4 come back as 四星, 三星 and 五星, so position i reads as i + 1 stars.
		review.kwSpinner.setSelection(3);
		review.hjSpinner.setSelection(2);
		review.fwSpinner.setSelection(4);
		review.cb1.setChecked(true);
		review.cb3.setChecked(true);
		review.DPBtn.performClick();
		awaitAlert("点评成功");

		tap(info.seedpIB);
		WDDPActivity reviews = next(info, WDDPActivity.class);
		await(() -> reviews.adapter);
		// The new review is taken to be the last row.
		int last = reviews.arrayList.size() - 1;
		reviews.listView.performItemClick(null, last, last);
		WDDPInfoActivity one = next(reviews, WDDPInfoActivity.class);
		assertEquals("祖庙鱼生馆 四星 三星 五星 " + review.cb1.getText() + "、" + review.cb3.getText(),
				one.sjTV.getText() + " " + one.kwTV.getText() + " " + one.hjTV.getText() + " " + one.fwTV.getText()
						+ " " + one.yxTV.getText());
	}
}
