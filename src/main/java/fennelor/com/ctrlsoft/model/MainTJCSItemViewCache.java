/*
 * Wraps one inflated grid cell and looks up its name, price and image views lazily. A recycled
 * cell carries this cache as its tag, so later binds skip repeated findViewById searches.
 */
package fennelor.com.ctrlsoft.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

public class MainTJCSItemViewCache { 
	private View baseView;
	private TextView nameTextView;
	private TextView priseTextView;
	private ImageView imageView;

	public MainTJCSItemViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
		// Only the first call searches baseView; later calls return the stored view, which stays
		// tied to this one cell.
		if (nameTextView == null) {
			nameTextView = (TextView) baseView
					.findViewById(R.id.main_tjcs_nameTV);
		}
		return nameTextView;
	}

	public TextView getPriseTextView() {
		if (priseTextView == null) {
			priseTextView = (TextView) baseView
					.findViewById(R.id.main_tjcs_priseTV);
		}
		return priseTextView;
	}

	public ImageView getImageView() {
		if (imageView == null) {
			imageView = (ImageView) baseView.findViewById(R.id.main_tjcs_ItemImage);
		}
		return imageView;
	}
}
