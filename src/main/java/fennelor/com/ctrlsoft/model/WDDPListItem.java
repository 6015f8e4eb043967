/*
 * Holds one list entry's name and time text, both fixed at construction and read by
 * WDDPListAdapter.
 */
package fennelor.com.ctrlsoft.model;

public class WDDPListItem {
	private String nameText;
	private String timeText;

	public WDDPListItem(String _nametext, String _timeText) {
		this.nameText = _nametext;
		this.timeText = _timeText;
	}

	public String getNameText() {
		return nameText;
	}
	public String getTimeText() {
		return timeText;
	}
}
