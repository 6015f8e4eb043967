package fennelor.com.ctrlsoft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fennelor.com.ctrlsoft.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOfflineTest {

	@Test
	public void homeScreenAlertsWhenTheServerIsUnreachable() throws Exception {
		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		StandInServer.pointAt(closedPort);
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog alert = null;
		for (int i = 0; i < 200 && alert == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			alert = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull(alert);
		assertEquals("获取推荐菜式数据失败！", shadowOf(alert).getMessage().toString());
	}
}
