/*
 * Adapts a list of shop items into recycled rows that show an image, a shortened name, address and
 * telephone, and three action buttons. Each row's views are found once and kept in a cache stored
 * in the row's tag. The image comes from the item's stored drawable or from the async loader, with
 * a placeholder until it arrives. Each button's tag holds the row position; on release, goToModule
 * uses that position as an index into a parallel list of MSubdealer records to open the share,
 * review or map screen.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fennelor.com.ctrlsoft.model.AsyncImageLoader;
import fennelor.com.ctrlsoft.model.SJXXListItem;
import fennelor.com.ctrlsoft.model.SJXXListItemViewCache;

import java.util.ArrayList;
import java.util.List;

public class SJXXListAdapter extends ArrayAdapter<SJXXListItem> {

	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Parallel to the adapter's items: index i here must describe the item at position i.
	 */
	ArrayList<MSubdealer> arrayList;

	public SJXXListAdapter(Activity activity, List<SJXXListItem> imageAndTexts,ListView _listView,ArrayList<MSubdealer> _arrayList) {
		super(activity, 0, imageAndTexts); 
		listView = _listView;
		arrayList = _arrayList;
		// One loader per adapter, so every row uses the same loader.
		asyncImageLoader = new AsyncImageLoader();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		View rowView = convertView;

		SJXXListItemViewCache viewCache;
		// A new row is inflated and its cache stored as the tag; a recycled row reuses that cache
		// instead of looking up its views again.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.sjxxlist_item, null);
			viewCache = new SJXXListItemViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (SJXXListItemViewCache) rowView.getTag();
		}
		
		SJXXListItem listItem = getItem(position);
		String imageUrl = listItem.getImageUrl();
		final ImageView imageView = viewCache.getImageView();
		// The image view is tagged with its URL so the async callback can tell whether the row
		// still shows that URL. If the row has been recycled to another URL, the image is dropped.
		imageView.setTag(imageUrl);
		// Once a loaded drawable is stored on the item, later binds use it without calling the
		// loader.
		if(listItem.getDrawable() != null){
			imageView.setImageDrawable(listItem.getDrawable());
		}else{
			// A non-null return is shown at once and stored on the item; a null return shows the
			// placeholder until the callback sets the image. The callback does not store the
			// drawable on the item.
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = imageUrl.equals(imageView.getTag()) ? imageView : null;
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage == null) {
				imageView.setImageResource(R.drawable.waitpic);
			}else{
				imageView.setImageDrawable(cachedImage);
				listItem.setDrawable(cachedImage);
			}
		}
		
		TextView nametextView = viewCache.getNameTextView();
		String name = "";
		// Names longer than 8 characters keep their first 7 plus "...": a 10-character name
		// becomes 7 + 3 = 10 characters.
		if(listItem.getNameText().length() > 8){
			name = listItem.getNameText().substring(0, 7)+"...";
		}else{
			name = listItem.getNameText();
		}
		nametextView.setText(name);
		
		TextView addresstextView = viewCache.getAddressTextView();
		String address = "";
		// Address and telephone keep 9 characters: a 12-character address shows its first 9 plus
		// "...", and a 9-character one is shown whole.
		if(listItem.getAddressText().length() > 9){
			address = listItem.getAddressText().substring(0, 9)+"...";
		}else{
			address = listItem.getAddressText();
		}
		addresstextView.setText(address);
		
		TextView teltextView = viewCache.getTelTextView();
		String tel = "";
		if(listItem.getTelText().length() > 9){
			tel = listItem.getTelText().substring(0, 9)+"...";
		}else{
			tel = listItem.getTelText();
		}
		teltextView.setText(tel);
		
		ImageButton fximageButton = viewCache.getFXImageButton();
		// Listener and tag are set again on every bind because a recycled row may have shown
		// another position. A non-focusable button lets the list row still take item clicks.
		fximageButton.setOnTouchListener(imageButtonTouchListener);
		fximageButton.setFocusable(false);
		// The row's position goes in the tag, so goToModule takes the row's own record even when
		// another record has the same name.
		fximageButton.setTag(position);
		
		ImageButton dpimageButton = viewCache.getDPImageButton();
		dpimageButton.setOnTouchListener(imageButtonTouchListener);
		dpimageButton.setFocusable(false);
		dpimageButton.setTag(position);
		
		ImageButton mapimageButton = viewCache.getMapImageButton();
		mapimageButton.setOnTouchListener(imageButtonTouchListener);
		mapimageButton.setFocusable(false);
		mapimageButton.setTag(position);
		
		return rowView;
	}
	
	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            ImageButton btn = ((ImageButton)v) ; 
            
            switch(event.getAction()) 
            { 
                //如果按下 
                case MotionEvent.ACTION_DOWN: 
                //按下改变按钮图片的透明度 
                btn.getDrawable().setAlpha(150); 
                btn.invalidate(); 
                break; 
                
                //如果松开 
                case MotionEvent.ACTION_UP: 
                btn.getDrawable().setAlpha(255); 
				btn.invalidate();
				goToModule(btn); 
                break; 
                
                case MotionEvent.ACTION_MOVE: 
                btn.getDrawable().setAlpha(150); 
                btn.invalidate(); 
                break; 

                case MotionEvent.ACTION_CANCEL: 
                btn.getDrawable().setAlpha(255); 
                btn.invalidate(); 
                break; 
            }
            
            return false;
        }
    };
    private void goToModule(ImageButton btn){
    	Activity activity = (Activity) getContext();
    	// Unboxes the position set in getView; the button must have been bound before it is
    	// touched.
    	int row = (Integer) btn.getTag();
		// Buttons are told apart by resource ID, since every row inflates the same layout IDs.
		if(btn.getId() == R.id.sjxx_fxIB){
			// Only the tapped row's record starts a share screen.
			for(int i=0;i<arrayList.size();i++){
	    		MSubdealer mSubdealer = arrayList.get(i);
	    		if(i == row){
	    			Intent mainIntent = new Intent(activity, FXKindActivity.class);
	    			String sharewbinfo = "我在美食通发现了一家不错的店哦！"+mSubdealer.Name+"，电话："+mSubdealer.Telephone+"，获取更多美食咨询，请手机登录无线城市http://wap.wxcs.cn，点击“美食通”@无线城市美食通";
					String sharesmsinfo = "朋友，我在美食通发现好东西，商家："+mSubdealer.Name+"，地址："+mSubdealer.Address+"，电话："+mSubdealer.Telephone+"，获取更多美食咨询，请手机登录无线城市http://wap.wxcs.cn，点击“美食通”";
					FXKindActivity.setwbInfo(sharewbinfo);
					FXKindActivity.setsmsInfo(sharesmsinfo);
	    			activity.startActivity(mainIntent);
	    			activity.overridePendingTransition(android.R.anim.slide_in_left,
	    					android.R.anim.slide_out_right);
	    		}
	    	}
		}else if(btn.getId() == R.id.sjxx_dpIB){
			for(int i=0;i<arrayList.size();i++){
	    		MSubdealer mSubdealer = arrayList.get(i);
	    		if(i == row){
	    			Intent mainIntent = new Intent(activity, SJDPActivity.class);
	    			SJDPActivity.setShopID(mSubdealer.ID);
	    			activity.startActivity(mainIntent);
	    			activity.overridePendingTransition(android.R.anim.slide_in_left,
	    					android.R.anim.slide_out_right);
	    		}
	    	}
		}else if(btn.getId() == R.id.sjxx_mapIB){
			for(int i=0;i<arrayList.size();i++){
	    		MSubdealer mSubdealer = arrayList.get(i);
	    		if(i == row){
		    		Intent mainIntent = new Intent(activity, SJMapActivity.class);
					// The map screen reads the record from this static setter, not from the
					// Intent.
					SJMapActivity.SetMSubdealer(mSubdealer);
					activity.startActivity(mainIntent);
					activity.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
	    		}
	    	}
		}
	}

}
