/*
 * Holds one list entry's name and content text, both fixed at construction and read by
 * YHXXListAdapter.
 */
package fennelor.com.ctrlsoft.model;

public class YHXXListItem {
	private String nameText;
	private String contentText;

	/**
	 * _contentText is the text shown in yhxx_contentTV.
	 */
	public YHXXListItem(String _nametext, String _contentText) {
		this.nameText = _nametext;
		this.contentText = _contentText;
	}

	public String getNameText() {
		return nameText;
	}
	public String getContentText() {
		return contentText;
	}
}
