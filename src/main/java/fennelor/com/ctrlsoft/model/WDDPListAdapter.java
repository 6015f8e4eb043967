/*
 * Shows WDDPListItem objects as rows that hold a name and a time text. getView inflates
 * wddplist_item for new rows and tags each with a WDDPListItemViewCache, reusing that tag on
 * recycled rows. It then sets the shortened name and the time.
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

public class WDDPListAdapter extends ArrayAdapter<WDDPListItem> {
	private ListView listView;

	public WDDPListAdapter(Activity activity, List<WDDPListItem> wddpListItems,
			ListView _listView) {
		super(activity, 0, wddpListItems);
		this.listView = _listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		WDDPListItemViewCache viewCache;
		if (rowView == null) {
			LayoutInflater inflater;
			inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.wddplist_item, null);
			viewCache = new WDDPListItemViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (WDDPListItemViewCache) rowView.getTag();
		}
		WDDPListItem listItem = getItem(position);
		TextView nametextView = viewCache.getNameTextView();
		String name;
		// A name longer than 18 characters becomes its first 17 plus "...", so a 19-character name
		// shows as 20 characters, while an 18-character name is shown whole. getNameText must not
		// return null here.
		if (listItem.getNameText().length() > 18) {
			name = listItem.getNameText().substring(0, 17) + "...";
		} else
			name = listItem.getNameText();
		nametextView.setText(name);
		TextView timetextView = viewCache.getTimeTextView();
		timetextView.setText(listItem.getTimeText());

		return rowView;

	}
}
