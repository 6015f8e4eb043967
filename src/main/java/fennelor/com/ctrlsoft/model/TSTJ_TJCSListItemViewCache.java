/*
 * Wraps one inflated row and looks up its name view lazily: only the first getNameTextView call
 * searches baseView, and later calls reuse the result.
 */
package fennelor.com.ctrlsoft.model;

import android.view.View;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

public class TSTJ_TJCSListItemViewCache { 
	private View baseView;
	private TextView nameTextView;

	public TSTJ_TJCSListItemViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView
					.findViewById(R.id.tstjtjcs_nameTV);
		}
		return nameTextView;
	}

}
