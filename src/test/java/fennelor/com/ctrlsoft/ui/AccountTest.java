/*
 * Exercises the account screens against StandInServer, using a fresh phone number in each test.
 * One test registers, signs in and unbinds through UserCenterActivity, LoginActivity and
 * RegisterActivity, checking the alert for each server answer. The other seeds favourites and a
 * review with post, then checks the screens opened by btn_wddd and btn_wdsc. It includes a
 * shops-tab reply that arrives after the user has switched tabs.
 */
package fennelor.com.ctrlsoft.ui;

import static fennelor.com.ctrlsoft.StandInServer.await;
import static fennelor.com.ctrlsoft.StandInServer.awaitAlert;
import static fennelor.com.ctrlsoft.StandInServer.next;
import static fennelor.com.ctrlsoft.StandInServer.post;
import static fennelor.com.ctrlsoft.StandInServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;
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
public class AccountTest {

	/**
	 * Runs before each test, so any replying server left over is dropped and UrlClass points at
	 * MstServer again.
	 */
	@Before
	public void server() {
		StandInServer.use();
	}

	/** Types into the field the user tapped (the screens hide the keyboard of the focused view). */
	static void type(EditText e, String text) {
		shadowOf((Activity) e.getContext()).setCurrentFocus(e);
		e.setText(text);
	}

	/**
	 * The text under the account row tells a bound account from an unbound one.
	 */
	static String account(UserCenterActivity center) {
		return ((TextView) center.findViewById(R.id.usercenter_accountTV)).getText().toString();
	}

	@Test
	public void registerSignInAndUnbind() {
		String phone = StandInServer.newPhone();
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("尚未绑定美食通账号，点击绑定绑定", account(center));
		center.findViewById(R.id.usercenter_accountRL).performClick();
		LoginActivity login = next(center, LoginActivity.class);
		login.loginBtn.performClick();
		awaitAlert("请输入手机号！");

		login.registerIB.performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register.phonenumET, phone);
		type(register.pwdET, "mst+1");
		register.registerBtn.performClick();
		// A phone and password alone are not enough; the email must be filled in too.
		awaitAlert("请输入邮箱地址！");
		type(register.emailET, "u1@example.com");
		register.registerBtn.performClick();
		awaitAlert("美食通账号注册成功！");
		// The same data again is refused, because the server already knows the phone.
		register.registerBtn.performClick();
		awaitAlert("该手机号已经注册过了");

		// The login screen stays open underneath, so the test goes back to it.
		type(login.phonenumET, phone);
		type(login.pwdET, "mst");
		login.loginBtn.performClick();
		awaitAlert("密码错误，请重新输入");
		type(login.pwdET, "mst+1");
		login.loginBtn.performClick();
		awaitAlert("绑定美食通账号成功！");
		// Binding closes the user centre that started the login.
		assertTrue(center.isFinishing());

		UserCenterActivity bound = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("美食通账号已绑定，点击取消", account(bound));
		bound.findViewById(R.id.usercenter_accountRL).performClick();
		// Unbinding asks for confirmation first, and the positive button confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitAlert("取消美食通账号绑定成功！");
		// After unbinding, the saved record holds an empty phone.
		assertEquals("", Common.getPhone(bound)[0]);
	}

	@Test
	public void mineListsMyReviewAndFavouritesAndOpensAFavourite() throws Exception {
		String phone = StandInServer.newPhone();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// DishesAndMerchantsTest.signIn binds phone from the home screen.
		DishesAndMerchantsTest.signIn(home, phone);
		// Type 1 holds the shop 平洲烧鹅王 (id 12) and type 2 the dish 北极贝刺身 (id 109), as the tabs
		// below show; the names are sent URL-encoded.
		post("getkind", "addFavorite", "type", "1", "phonenum", phone, "favoriteName", URLEncoder.encode("平洲烧鹅王", "UTF-8"),
				"favoriteID", "12");
		post("getkind", "addFavorite", "type", "2", "phonenum", phone, "favoriteName", URLEncoder.encode("北极贝刺身", "UTF-8"),
				"favoriteID", "109");
		// A review of shop 12 with kw 5, which is read back below as 五星.
		post("getkind", "addComment", "kw", "5", "hj", "4", "fw", "4", "yx", "%23A", "shopid", "12", "phonenum", phone);

		tap(home.btn_wddd);
		WDDPActivity reviews = next(home, WDDPActivity.class);
		// Waits until the screen's adapter field is set.
		await(() -> reviews.adapter);
		assertEquals(1, reviews.list.size());
		assertEquals("平洲烧鹅王 五星", reviews.arrayList.get(0).Subdealer + " " + reviews.arrayList.get(0).Taste);

		tap(home.btn_wdsc);
		WDSCActivity saved = next(home, WDSCActivity.class);
		await(() -> saved.adapter);
		assertEquals("平洲烧鹅王", saved.arrayList.get(0).FavoriteName);
		// CSIB switches to the dish list, which then holds one item.
		tap(saved.CSIB);
		await(() -> saved.list.size() == 1);
		assertEquals("北极贝刺身", saved.arrayList.get(0).FavoriteName);

		saved.listView.performItemClick(null, 0, 0);
		CSXXInfoActivity dish = next(saved, CSXXInfoActivity.class);
		await(() -> dish.nameTV.getText().toString().equals("北极贝刺身"));
		assertEquals("商家样例餐厅(示范店)", dish.sjnameTV.getText().toString());

		CountDownLatch replies = new CountDownLatch(1);
		// Every request now gets the dish-favourites reply, held back until the latch opens. The
		// shops tab is asked first and the dishes tab second, and both replies arrive together.
		// The list must end with one dish and must not pick up the shops answer that comes late.
		StandInServer.replying(post("getkind", "getFavorite", "type", "2", "phonenum", phone), replies);
		tap(saved.SJIB);
		tap(saved.CSIB);
		replies.countDown();
		await(() -> saved.list.size() >= 1);
		Thread.sleep(300); // the shops tab's reply, if it comes after
		await(() -> saved.list.size() >= 1);
		assertEquals(1, saved.list.size());
	}
}
