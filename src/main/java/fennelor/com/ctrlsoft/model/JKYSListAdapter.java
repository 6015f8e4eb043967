/*
 * Adapts a list of JKYSListItem into rows of the jkyslist_item layout, each showing a shortened
 * name and the time text. Rows are recycled: a new row gets a JKYSListItemViewCache in its tag,
 * and a reused row reads that cache back.
 */
package fennelor.com.ctrlsoft.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

import java.util.List;

public class JKYSListAdapter extends ArrayAdapter<JKYSListItem> {

	private ListView listView;

	public JKYSListAdapter(Activity activity, List<JKYSListItem> jkysListItems,
			ListView _listView) {
		// The base class never inflates resource id 0, because getView is overridden here.
		super(activity, 0, jkysListItems);
		listView = _listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Activity activity = (Activity) getContext();
		View rowView = convertView;

		JKYSListItemViewCache viewCache;
		if (rowView == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			rowView = layoutInflater.inflate(R.layout.jkyslist_item, null);
			viewCache = new JKYSListItemViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (JKYSListItemViewCache) rowView.getTag();
		}
		JKYSListItem listItem = getItem(position);

		TextView nametextView = viewCache.getNameTextView();
		String name;
		// Names longer than 18 characters keep their first 17 characters plus '...', so a
		// 20-character name is still shown as 20 characters. A name of exactly 18 characters is
		// shown whole.
		if (listItem.getNameText().length()>18) {
			name = listItem.getNameText().substring(0, 17)+"...";
		} else {
			name = listItem.getNameText();
		}
		nametextView.setText(name);

		TextView timetextView = viewCache.getTimeTextView();
		timetextView.setText(listItem.getTimeText());

		return rowView;
	}
}
