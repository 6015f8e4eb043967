/*
 * Shares a dish from its detail screen and follows two targets offered by FXKindActivity: the
 * microblog composer, which enforces a 140-character limit, posts through MicroblogService and
 * binds the account that UserCenterActivity can then unbind, and the SMS composer intent.
 * shareDish builds the detail from a hand-made 15-field MFood and turns the share button's intent
 * into a running FXKindActivity.
 */
package fennelor.com.ctrlsoft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.microblog.stub.MicroblogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.weibo.ui.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareToMicroblogTest {

	// A dish's share button (CSXXInfoActivity given its dish) opens FXKindActivity.
	private FXKindActivity shareDish() {
		// Fifteen fields in the order MFood's constructor reads them.
		String[] f = { "1", "1", "1", "红烧肉", "0", "28", "1", "", "肥而不腻", "img", "a.jpg", "0", "老街饭店", "12345678", "中山路1号" };
		CSXXInfoActivity.setParameter(new MFood(f), null);
		CSXXInfoActivity info = Robolectric.buildActivity(CSXXInfoActivity.class).setup().get();
		// The share button is fed an ACTION_UP touch rather than a click.
		info.findViewById(R.id.csxxinfo_fxIB).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return Robolectric.buildActivity(FXKindActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
	}

	@Test
	public void dishSharedToTheMicroblogBindsTheUser() {
		FXKindActivity fx = shareDish();
		fx.findViewById(R.id.accountbind_sina).performClick();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(fx).getNextStartedActivity()).setup().get();
		EditText edit = share.findViewById(R.id.etEdit);
		String text = edit.getText().toString();
		assertEquals(FXKindActivity.sendwbInfo, text);
		TextView limit = share.findViewById(R.id.tv_text_limit);
		// The counter shows the characters left, e.g. a 40-character text shows 100.
		assertEquals(String.valueOf(140 - text.length()), limit.getText().toString());

		// Over 140 characters is not sent.
		edit.setText(text + new String(new char[141 - text.length()]).replace('\0', '好'));
		assertEquals("-1", limit.getText().toString());
		share.findViewById(R.id.btnSend).performClick();
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		// A refused send keeps the composer open.
		assertFalse(share.isFinishing());

		edit.setText(text);
		share.findViewById(R.id.btnSend).performClick();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		// The last posted entry must be exactly the sent text.
		assertEquals(text, MicroblogService.posted.get(MicroblogService.posted.size() - 1));
		String[] up = Common.getUP(share);
		// Binding stores both credentials, so neither may be empty.
		assertFalse(up[0].equals("") || up[1].equals(""));

		UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("新浪微博已绑定，点击取消", ((TextView) uc.findViewById(R.id.usercenter_sinaTV)).getText().toString());
		uc.findViewById(R.id.usercenter_sinaRL).performClick();
		// Confirming the unbind and idling the main looper clears the stored first credential.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", Common.getUP(uc)[0]);
	}

	@Test
	public void smsRowOpensTheComposerWithThePreparedText() {
		FXKindActivity fx = shareDish();
		fx.findViewById(R.id.accountbind_dx).performClick();
		Intent sms = shadowOf(fx).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The intent carries an empty address and the prepared sendsmsInfo as its body.
		assertEquals("", sms.getStringExtra("address"));
		assertEquals(FXKindActivity.sendsmsInfo, sms.getStringExtra("sms_body"));
	}
}
