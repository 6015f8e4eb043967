/*
 * Holds one row of the CSXX list: the image address, the name, price and sjname texts, and a
 * drawable that the caller fills in once the image is loaded.
 */
package fennelor.com.ctrlsoft.model;

import android.graphics.drawable.Drawable;

public class CSXXListItem {

	private Drawable imagedrawable;
	private String imageUrl;
	private String nameText;
	private String priseText;
	private String sjnameText;
	
	public CSXXListItem(String _imageUrl, String _nametext, String _prisetext, String _sjnametext) {
		imageUrl = _imageUrl;
		nameText = _nametext;
		priseText = _prisetext;
		sjnameText = _sjnametext;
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
	public String getSJNameText() {
		return sjnameText;
	}
	/**
	 * Null until setDrawable is called.
	 */
	public Drawable getDrawable() {
		return imagedrawable;
	}
	public void setDrawable(Drawable _drawable){
		 imagedrawable = _drawable;
	}
}
