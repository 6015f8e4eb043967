/*
 * Holds one JKYS list row's name and time texts, fixed at construction.
 */
package fennelor.com.ctrlsoft.model;

public class JKYSListItem {
	private String nameText;
	private String timeText;

	public JKYSListItem(String _nametext, String _timeText) {
		nameText = _nametext;
		timeText = _timeText;
	}

	public String getNameText() {
		return nameText;
	}

	public String getTimeText() {
		return timeText;
	}
}
