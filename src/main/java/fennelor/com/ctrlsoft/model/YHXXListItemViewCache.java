/*
 * Wraps one inflated yhxxlist_item row and looks up its name and content views lazily. Each getter
 * searches baseView only while its field is null, so repeated binds of a recycled row skip the
 * lookup.
 */
package fennelor.com.ctrlsoft.model;

import android.view.View;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

public class YHXXListItemViewCache { 
	private View baseView;
	private TextView nameTextView;
	private TextView contentTextView;

	public YHXXListItemViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView
					.findViewById(R.id.yhxx_nameTV);
		}
		return nameTextView;
	}

	/**
	 * Looks up yhxx_contentTV.
	 */
	public TextView getContentTextView() {
		if (contentTextView == null) {
			contentTextView = (TextView) baseView.findViewById(R.id.yhxx_contentTV);
		}
		return contentTextView;
	}

}
