package fennelor.com.ctrlsoft.ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class TmpShareProbeTest {
	@Test public void a() { System.out.println("P1"); fennelor.com.weibo.ui.ShareActivity.setInfo("x"); Robolectric.buildActivity(fennelor.com.weibo.ui.ShareActivity.class).setup(); System.out.println("P2");
	 Robolectric.buildActivity(FXKindActivity.class).setup(); System.out.println("P3"); }
}
