/*
 * Wraps one inflated wddplist_item row and looks up its name and time views lazily; each getter
 * searches baseView only while its field is still null, then returns the stored view.
 */
package fennelor.com.ctrlsoft.model;

import android.view.View;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

public class WDDPListItemViewCache { 
	private View baseView;
	private TextView nameTextView;
	private TextView timeTextView;

	public WDDPListItemViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView
					.findViewById(R.id.wddp_nameTV);
		}
		return nameTextView;
	}

	public TextView getTimeTextView() {
		if (timeTextView == null) {
			timeTextView = (TextView) baseView.findViewById(R.id.wddp_timeTV);
		}
		return timeTextView;
	}

}
