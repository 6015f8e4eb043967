/*
 * Holds one list entry's name and content text, both set once; WDSCListAdapter shows the content
 * in wdsc_timeTV.
 */
package fennelor.com.ctrlsoft.model;

public class WDSCListItem {
	private String nameText;
	private String contentText;

	/**
	 * The second argument is stored as contentText.
	 */
	public WDSCListItem(String _nametext, String _contentText) {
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
