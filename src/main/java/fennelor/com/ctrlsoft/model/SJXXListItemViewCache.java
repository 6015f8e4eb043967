/*
 * Wraps one inflated list row and looks up its three text views, one image view and three image
 * buttons lazily by id. Each getter searches baseView only on its first call and afterwards
 * returns the stored widget, so the cache must stay paired with the row it was built from.
 */
package fennelor.com.ctrlsoft.model;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

public class SJXXListItemViewCache { 
	private View baseView;
	private TextView nameTextView;
	private TextView addressTextView;
	private TextView telTextView;
	private ImageView imageView;
	private ImageButton fxImageButton;
	private ImageButton dpImageButton;
	private ImageButton seemapImageButton;

	public SJXXListItemViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
		// A null field means the view has not been looked up yet. findViewById's result is stored
		// as it is, so a null result leads to a new search on the next call.
		if (nameTextView == null) {
			nameTextView = (TextView) baseView
					.findViewById(R.id.sjxx_nameTV);
		}
		return nameTextView;
	}

	public TextView getAddressTextView() {
		if (addressTextView == null) {
			addressTextView = (TextView) baseView
					.findViewById(R.id.sjxx_addressTV);
		}
		return addressTextView;
	}
	public TextView getTelTextView() {
		if (telTextView == null) {
			telTextView = (TextView) baseView
					.findViewById(R.id.sjxx_telTV);
		}
		return telTextView;
	}
	public ImageView getImageView() {
		if (imageView == null) {
			imageView = (ImageView) baseView.findViewById(R.id.sjxx_itemIV);
		}
		return imageView;
	}

	/**
	 * getFXImageButton returns the share button sjxx_fxIB and getDPImageButton the review button
	 * sjxx_dpIB.
	 */
	public ImageButton getFXImageButton() {
		if (fxImageButton == null) {
			fxImageButton = (ImageButton) baseView.findViewById(R.id.sjxx_fxIB);
		}
		return fxImageButton;
	}

	public ImageButton getDPImageButton() {
		if (dpImageButton == null) {
			dpImageButton = (ImageButton) baseView.findViewById(R.id.sjxx_dpIB);
		}
		return dpImageButton;
	}
	/**
	 * Uses the same lazy lookup for the button with id sjxx_mapIB.
	 */
	public ImageButton getMapImageButton() {
		if (seemapImageButton == null) {
			seemapImageButton = (ImageButton) baseView.findViewById(R.id.sjxx_mapIB);
		}
		return seemapImageButton;
	}
}
