/*
 * Wraps one inflated wdsclist_item row and looks up its wdsc_nameTV and wdsc_timeTV views lazily,
 * searching baseView only on a getter's first call and reusing the stored view after that.
 */
package fennelor.com.ctrlsoft.model;

import android.view.View;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

public class WDSCListItemViewCache { 
	private View baseView;
	private TextView nameTextView;
	private TextView timeTextView;

	public WDSCListItemViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView
					.findViewById(R.id.wdsc_nameTV);
		}
		return nameTextView;
	}

	public TextView getTimeTextView() {
		if (timeTextView == null) {
			timeTextView = (TextView) baseView.findViewById(R.id.wdsc_timeTV);
		}
		return timeTextView;
	}

}
