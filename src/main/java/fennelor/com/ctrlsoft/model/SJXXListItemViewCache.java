package fennelor.com.ctrlsoft.model;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

/**
 * Kept in a row's tag. Each getter finds its view by id on first call and reuses it after that.
 * baseView must contain these ids, or the getters return null.
 */
public class SJXXListItemViewCache { 
	private View baseView;
	private TextView nameTextView;
	private TextView addressTextView;
	private TextView telTextView;
	private ImageView imageView;
	private ImageButton dzImageButton;
	private ImageButton hjImageButton;
	private ImageButton seemapImageButton;

	public SJXXListItemViewCache(View baseView) {
		this.baseView = baseView;
	}

	public TextView getNameTextView() {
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
	 * getDZImageButton returns sjxx_fxIB and getHJImageButton returns sjxx_dpIB. Callers should go
	 * by these ids.
	 */
	public ImageButton getDZImageButton() {
		if (dzImageButton == null) {
			dzImageButton = (ImageButton) baseView.findViewById(R.id.sjxx_fxIB);
		}
		return dzImageButton;
	}

	public ImageButton getHJImageButton() {
		if (hjImageButton == null) {
			hjImageButton = (ImageButton) baseView.findViewById(R.id.sjxx_dpIB);
		}
		return hjImageButton;
	}
	/**
	 * Returns the button with id sjxx_mapIB.
	 */
	public ImageButton getMapImageButton() {
		if (seemapImageButton == null) {
			seemapImageButton = (ImageButton) baseView.findViewById(R.id.sjxx_mapIB);
		}
		return seemapImageButton;
	}
}
