/*
 * Holds one grid entry's image URL, name and price text, all fixed at construction, plus a
 * drawable that starts null and can be set later.
 */
package fennelor.com.ctrlsoft.model;

import android.graphics.drawable.Drawable;

public class MainTJCSItem {
	private String imageUrl;
	private String nameText;
	private String priseText;
	/**
	 * MainTSCSAdapter sets this only when its loader returns an image at once, and afterwards
	 * shows it without calling the loader.
	 */
	private Drawable imagedrawable;

	public MainTJCSItem(String _imageUrl, String _nametext, String _prisetext) {
		this.imageUrl = _imageUrl;
		this.nameText = _nametext;
		this.priseText = _prisetext;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNameText() {
		return nameText;
	}

	public String getPriseText() {
		return priseText;
	}

	public Drawable getDrawable() {
		return imagedrawable;
	}

	public void setDrawable(Drawable _drawable) {
		imagedrawable = _drawable;
	}
}
