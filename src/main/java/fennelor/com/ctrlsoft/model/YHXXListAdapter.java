/*
 * Shows YHXXListItem objects as rows with a name and content text. getView inflates yhxxlist_item
 * when no row is offered for reuse and tags it with a YHXXListItemViewCache. On recycled rows it
 * reads that tag back before setting both texts again.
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

public class YHXXListAdapter extends ArrayAdapter<YHXXListItem> {
	private ListView listView;

	public YHXXListAdapter(Activity activity, List<YHXXListItem> yhxxListItems,
			ListView _listView) {
		super(activity, 0, yhxxListItems);
		this.listView = _listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		YHXXListItemViewCache viewCache;
		if (rowView == null) {
			LayoutInflater inflater;
			inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.yhxxlist_item, null);
			viewCache = new YHXXListItemViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (YHXXListItemViewCache) rowView.getTag();
		}
		YHXXListItem listItem = getItem(position);
		TextView nametextView = viewCache.getNameTextView();
		String name;
		// A name of more than 18 characters keeps its first 17 and gains "...", while an
		// 18-character name stays whole. A null name would fail at length().
		if (listItem.getNameText().length() > 18) {
			name = listItem.getNameText().substring(0, 17) + "...";
		} else
			name = listItem.getNameText();
		nametextView.setText(name);
		TextView contenttextView = viewCache.getContentTextView();
		contenttextView.setText(listItem.getContentText());

		return rowView;

	}
}
