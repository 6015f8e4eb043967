/*
 * Fills a list from TSTJ_TJCSListItem objects and shows only each item's name. getView inflates
 * tstj_tjcs_list_item once for each new row and tags it with a view cache. Recycled rows reuse
 * that cache, so only the text is set again.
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

public class TSTJ_TJCSListAdapter extends ArrayAdapter<TSTJ_TJCSListItem> {
	private ListView listView;

	public TSTJ_TJCSListAdapter(Activity activity,
			List<TSTJ_TJCSListItem> tstjListItems, ListView _listView) {
		super(activity, 0, tstjListItems);
		this.listView = _listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		TSTJ_TJCSListItemViewCache viewCache;
		// A null convertView means there is no row to recycle; any row that is passed in must
		// carry the cache tag set here.
		if (rowView == null) {
			LayoutInflater inflater;
			inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.tstj_tjcs_list_item, null);
			viewCache = new TSTJ_TJCSListItemViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (TSTJ_TJCSListItemViewCache) rowView.getTag();
		}
		TSTJ_TJCSListItem listItem = getItem(position);
		TextView nametextView = viewCache.getNameTextView();
		nametextView.setText(listItem.getNameText());

		return rowView;

	}
}
