/*
 * Points the app at a port nothing listens on, found by binding port 0 and closing the socket, and
 * checks the home screen alerts that loading recommended dishes failed.
 */
package fennelor.com.ctrlsoft.ui;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		StandInServer.awaitAlert("获取推荐菜式数据失败！");
	}
}
