/*
 * Bare activity: onCreate only calls super and sets no content view.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.os.Bundle;

public class ShowActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
