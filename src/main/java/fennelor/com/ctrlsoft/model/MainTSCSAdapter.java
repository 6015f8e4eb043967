package fennelor.com.ctrlsoft.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import fennelor.com.ctrlsoft.ui.R;

import java.util.List;

/**
 * Binds MainTJCSItem objects to grid cells and fetches their images through AsyncImageLoader.
 */
public class MainTSCSAdapter extends ArrayAdapter<MainTJCSItem> {
	private GridView gridView;
	private AsyncImageLoader asyncImageLoader;

	public MainTSCSAdapter(Activity activity, List<MainTJCSItem> mainTJCSItems,
			GridView _gridView) {
		super(activity, 0, mainTJCSItems);
		this.gridView = _gridView;
		this.asyncImageLoader = new AsyncImageLoader();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// getContext() is the Activity given to the constructor, so this cast holds.
		Activity activity = (Activity) getContext();
		View rowView = convertView;
		MainTJCSItemViewCache viewCache;
		if (rowView == null) {
			LayoutInflater inflater;
			inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.main_tjcs_item, null);
			viewCache = new MainTJCSItemViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (MainTJCSItemViewCache) rowView.getTag();
		}
		MainTJCSItem mainTJCSItem = getItem(position);
		String imageUrl = mainTJCSItem.getImageUrl();
		final ImageView imageView = viewCache.getImageView();
		// The URL tag lets the callback tell whether this ImageView still shows it. If the cell
		// has since been rebound to another URL, the late image is dropped.
		imageView.setTag(imageUrl);
		// Instantiate list_item view and using AsyncImageLoader to download the
		// images
		if (mainTJCSItem.getDrawable() != null) {
			imageView.setImageDrawable(mainTJCSItem.getDrawable());
		} else {
			// A non-null return is shown and kept on the item at once. A null return shows waitpic
			// until the callback fires.
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						/**
						 * Async Image load
						 */
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// Runs after getView has returned, once for each cell that asked. This
							// drawable is set on the view only, not on the item.
							ImageView imageViewByTag = imageUrl.equals(imageView.getTag()) ? imageView : null;
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage == null) {
				imageView.setImageResource(R.drawable.waitpic);
			} else {
				imageView.setImageDrawable(cachedImage);
				mainTJCSItem.setDrawable(cachedImage);
			}
		}

		TextView nametextView = viewCache.getNameTextView();
		nametextView.setText(mainTJCSItem.getNameText());

		TextView prisetextView = viewCache.getPriseTextView();
		prisetextView.setText(mainTJCSItem.getPriseText());
		return rowView;

	}
}
