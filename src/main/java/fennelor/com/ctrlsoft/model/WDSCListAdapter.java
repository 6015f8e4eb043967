/*
 * Shows WDSCListItem objects as rows with a name and a second text. getView inflates wdsclist_item
 * for new rows and tags each with a WDSCListItemViewCache, reusing that tag on recycled rows. The
 * item's content text goes into the view that the cache calls its time view.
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

public class WDSCListAdapter extends ArrayAdapter<WDSCListItem> {
	private ListView listView;

	public WDSCListAdapter(Activity activity, List<WDSCListItem> wdscListItems,
			ListView _listView) {
		super(activity, 0, wdscListItems);
		this.listView = _listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		WDSCListItemViewCache viewCache;
		if (rowView == null) {
			LayoutInflater inflater;
			inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.wdsclist_item, null);
			viewCache = new WDSCListItemViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (WDSCListItemViewCache) rowView.getTag();
		}
		WDSCListItem listItem = getItem(position);
		TextView nametextView = viewCache.getNameTextView();
		String name;
		// A name longer than 18 characters is cut to 17 and "..." is added, so a 25-character name
		// shows as 20 characters.
		if (listItem.getNameText().length() > 18) {
			name = listItem.getNameText().substring(0, 17) + "...";
		} else
			name = listItem.getNameText();
		nametextView.setText(name);
		TextView timetextView = viewCache.getTimeTextView();
		timetextView.setText(listItem.getContentText());

		return rowView;

	}
}
