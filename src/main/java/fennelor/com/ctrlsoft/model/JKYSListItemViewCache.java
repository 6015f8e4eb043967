/*
 * Caches the name and time TextViews of one JKYS list row. Each is looked up by id on first use,
 * so recycled rows skip repeated findViewById searches.
 */
package fennelor.com.ctrlsoft.model;

import android.view.View;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

public class JKYSListItemViewCache {

	private View baseView;
	private TextView nameTextView;
	private TextView timeTextView;

	public JKYSListItemViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView.findViewById(R.id.jkys_nameTV);
		}
		return nameTextView;
	}

	public TextView getTimeTextView() {
		if (timeTextView == null) {
			timeTextView = (TextView) baseView.findViewById(R.id.jkys_timeTV);
		}
		return timeTextView;
	}
}
