/*
 * Holds one list entry's name, set once at construction.
 */
package fennelor.com.ctrlsoft.model;

public class TSTJ_TJCSListItem {
	private String nameText;

	public TSTJ_TJCSListItem(String _nametext) {
		this.nameText = _nametext;
	}

	public String getNameText() {
		return nameText;
	}
}
