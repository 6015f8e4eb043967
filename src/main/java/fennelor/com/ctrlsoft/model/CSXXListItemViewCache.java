/*
 * Caches the child views of one inflated CSXX list row, so a reused row does not search its view
 * tree again. Each getter looks up its view by id on the first call and keeps it. If the layout
 * lacks that id, the getter returns null and repeats the lookup on every later call.
 */
package fennelor.com.ctrlsoft.model;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

public class CSXXListItemViewCache {

	private View baseView;
	private TextView nameTextView;
	private TextView priseTextView;
	private TextView sjnameTextView;

	private ImageView imageView;
	private ImageButton addscImageButton;
	private ImageButton fxImageButton;

	/**
	 * baseView must be a row inflated from a layout that holds the food_ ids. Use one cache per
	 * row view.
	 */
	public CSXXListItemViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
		if (nameTextView == null) {
			nameTextView = (TextView) baseView.findViewById(R.id.food_nameTV);
		}
		return nameTextView;
	}

	public TextView getPriseTextView() {
		if (priseTextView == null) {
			priseTextView = (TextView) baseView.findViewById(R.id.food_priseTV);
		}
		return priseTextView;
	}

	public TextView getSJNameTextView() {
		if (sjnameTextView == null) {
			sjnameTextView = (TextView) baseView.findViewById(R.id.food_sjnameTV);
		}
		return sjnameTextView;
	}
	
	
	public ImageView getImageView() {
		if (imageView == null) {
			imageView = (ImageView) baseView.findViewById(R.id.food_itemIV);
		}
		return imageView;
	}

	public ImageButton getFXImageButton() {
		if (fxImageButton == null) {
			fxImageButton = (ImageButton) baseView.findViewById(R.id.food_fxIB);
		}
		return fxImageButton;
	}

	public ImageButton getAddSCImageButton() {
		if (addscImageButton == null) {
			addscImageButton = (ImageButton) baseView.findViewById(R.id.food_addscIB);
		}
		return addscImageButton;
	}
}
