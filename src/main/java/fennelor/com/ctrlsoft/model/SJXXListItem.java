/*
 * Holds one list entry's image URL, name, address and phone text, all fixed at construction, plus
 * a drawable that starts null until setDrawable fills it.
 */
package fennelor.com.ctrlsoft.model;

import android.graphics.drawable.Drawable;

public class SJXXListItem {
	private String imageUrl;
	private String nameText;
	private String addressText;
	/**
	 * The constructor never sets this field; only setDrawable can replace it.
	 */
	private Drawable imagedrawable;
	private String telText;

	public SJXXListItem(String _imageUrl, String _nametext, String _addressText,String _telText) {
		this.imageUrl = _imageUrl;
		this.nameText = _nametext;
		this.addressText = _addressText;
		this.telText = _telText;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNameText() {
		return nameText;
	}

	public String getAddressText() {
		return addressText;
	}

	public String getTelText() {
		return telText;
	}

	public Drawable getDrawable() {
		return imagedrawable;
	}

	public void setDrawable(Drawable _drawable) {
		imagedrawable = _drawable;
	}
}
