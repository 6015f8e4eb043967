/*
 * Opens MainActivity as the launcher would, against StandInServer. It waits until the 推荐菜式 grid
 * has an adapter and the 商家排行 block holds at least one name. It then prints each dish's name and
 * price, followed by each ranked merchant.
 */
package fennelor.com.ctrlsoft;

import static fennelor.com.ctrlsoft.StandInServer.await;
import static fennelor.com.ctrlsoft.StandInServer.texts;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fennelor.com.ctrlsoft.model.MainTJCSItem;
import fennelor.com.ctrlsoft.ui.MainActivity;
import fennelor.com.ctrlsoft.ui.R;

/**
 * The start: runs the home screen against the stand-in server and prints what it shows.
 * Run with: mvn -q test -Dtest=AppStart   (add -Dmst.port=N for another port)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		// Returns the port UrlClass now points at; it is used only in the printed heading.
		int port = StandInServer.use();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		GridView dishes = home.findViewById(R.id.main_tjcs_gridview);
		ViewGroup ranking = home.findViewById(R.id.main_sjphviewRL);
		// Both parts load over the network on other threads, so the check runs through await,
		// which also runs the main looper.
		await(() -> dishes.getAdapter() != null && !texts(ranking, new ArrayList<>()).isEmpty());
		System.out.println("美食通 (stand-in server http://127.0.0.1:" + port + ")");
		System.out.println("推荐菜式:");
		for (int i = 0; i < dishes.getAdapter().getCount(); i++) {
			MainTJCSItem item = (MainTJCSItem) dishes.getAdapter().getItem(i);
			System.out.println("  " + item.getNameText() + "  " + item.getPriseText());
		}
		System.out.println("商家排行:");
		for (String name : texts(ranking, new ArrayList<>()))
			System.out.println("  " + name);
	}
}
