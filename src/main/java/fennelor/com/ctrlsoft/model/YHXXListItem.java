package fennelor.com.ctrlsoft.model;

public class YHXXListItem {
	private String nameText;
	private String contentText;

	/**
	 * _timeText is stored as contentText, the text shown in yhxx_contentTV.
	 */
	public YHXXListItem(String _nametext, String _timeText) {
		this.nameText = _nametext;
		this.contentText = _timeText;
	}

	public String getNameText() {
		return nameText;
	}
	public String getContentText() {
		return contentText;
	}
}
