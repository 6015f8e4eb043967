package fennelor.com.ctrlsoft.model;

public class WDSCListItem {
	private String nameText;
	private String contentText;

	/**
	 * The second argument is stored as contentText, whatever its parameter name says.
	 */
	public WDSCListItem(String _nametext, String _timeText) {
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
