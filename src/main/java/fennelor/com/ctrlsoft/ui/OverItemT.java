/*
 * Builds a map overlay that marks dealers at their stored latitude and longitude, writes each
 * dealer's name in bold blue beside its marker, and opens the dealer detail screen when a marker
 * is tapped. Either constructor parses coordinates into GeoList and then calls populate(), which
 * reads the items back through size() and createItem(), so GeoList must be complete before that
 * call. The single-dealer constructor sets chooseMSubdealer, while the list constructor sets
 * arrayList and the parallel dealerList, and onTap picks its lookup from whichever is set.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.OverlayItem;
import com.sydedex.mapapi.map.ItemizedOverlay;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class OverItemT extends ItemizedOverlay<OverlayItem> {

	private Drawable marker;
	private Context mContext;
	/**
	 * Marker items in display order; size() and createItem(i) read from this list, so an index
	 * here is the same index the base class passes to onTap.
	 */
	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();
	// The dealer of each item in GeoList, in the same order, for the list constructor.
	private List<MSubdealer> dealerList = new ArrayList<MSubdealer>();
	ArrayList<MSubdealer> arrayList;
	
	Activity activity;
	MSubdealer chooseMSubdealer;

	
	// 显示数据的构造函数1
	public OverItemT(Drawable marker, Context context, Activity _activity,MSubdealer _chooseMSubdealer) {
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.mContext = context;
		activity=(Activity) context;
		
		chooseMSubdealer = _chooseMSubdealer;
		String sLat = chooseMSubdealer.Latitude.trim();
		String sLon = chooseMSubdealer.Longitude.trim();
		// Blank coordinates after trimming skip the marker, which leaves this overlay with no
		// items at all.
		if (!(sLat.equals("")) && !(sLon.equals(""))) 
		{
			try 
			{
				double mLat = Double.parseDouble(sLat);
				double mLon = Double.parseDouble(sLon);
				// Degrees are scaled to integer microdegrees and truncated by the cast, so
				// latitude "31.5" becomes 31500000. A parse failure lands in the empty catch, and
				// the dealer gets no marker.
				GeoPoint p = new GeoPoint((int) (mLat * 1E6),(int) (mLon * 1E6));
				GeoList.add(new OverlayItem(p, chooseMSubdealer.Name,chooseMSubdealer.Name));
			} catch (Exception e) {
			}
		}
		populate();
	}

	// 显示数据的构造函数2
	public OverItemT(Drawable marker, Context context, Activity _activity,ArrayList<MSubdealer> _arrayList) {
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.mContext = context;
		activity=(Activity) context;
		
		arrayList=_arrayList;
		for (int i = 0; i < arrayList.size(); i++) 
		{
			MSubdealer mSubdealer =arrayList.get(i);
			String sLat = mSubdealer.Latitude.trim();
			String sLon = mSubdealer.Longitude.trim();
			if (!(sLat.equals("")) && !(sLon.equals(""))) 
			{
				try 
				{
					double mLat = Double.parseDouble(sLat);
					double mLon = Double.parseDouble(sLon);
					GeoPoint p = new GeoPoint((int) (mLat * 1E6),(int) (mLon * 1E6));
					GeoList.add(new OverlayItem(p, mSubdealer.Name,mSubdealer.Name));
					// This runs only after the item has been added, inside the same try. A dealer
					// whose coordinates fail to parse is therefore missing from both lists, and
					// their indexes stay aligned.
					dealerList.add(mSubdealer);
				} catch (Exception e) {
				}
			}
		}
		populate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		// Labels are drawn before super.draw, so the markers are painted on top of any overlapping
		// text.
		for (int index = size() - 1; index >= 0; index--) { // 遍历GeoList

			OverlayItem overLayItem = getItem(index); // 得到给定索引的item
			String title = overLayItem.getTitle();
			
			Point point = projection.toPixels(overLayItem.getPoint(), null); // 将地理坐标转换为屏幕坐标
                
			// 写文字
			Paint paintText = new Paint();
			paintText.setColor(Color.rgb(0, 90, 170));
			paintText.setTextSize(18);
			paintText.setTypeface(Typeface.DEFAULT_BOLD); 
			paintText.setFakeBoldText(true);       
            // The label's baseline starts 30 pixels left of and 5 pixels below the projected
            // point.
            canvas.drawText(title, point.x - 30,   point.y+5, paintText);
	
		}

		super.draw(canvas, mapView, shadow);
		boundCenterBottom(marker);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return GeoList.get(i);
	}

	@Override
	public int size() {
		return GeoList.size();
	}

	@Override
	protected boolean onTap(int i) {
		setFocus(GeoList.get(i));
		
		// 打开所点商家的详情页
		// Only one of chooseMSubdealer and arrayList is set, depending on which constructor ran.
		// This picks the matching lookup.
		if (chooseMSubdealer!=null) 
		{
			Intent mainIntent = new Intent(activity,SJXXInfoActivity.class);
			// The dealer is handed over through a static setter before startActivity rather than
			// in the Intent.
			SJXXInfoActivity.setParameter(chooseMSubdealer, null);
			this.activity.startActivity(mainIntent);
			this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		else
		{
			// Only the tapped item's own dealer is opened, even when another dealer has the same
			// name.
			for (int index = 0; index < arrayList.size(); index++) 
			{
				MSubdealer msubdealer = arrayList.get(index);
				// This compares object references with the dealer stored at the tapped index, not
				// names or fields.
				if(msubdealer == dealerList.get(i))
				{
					Intent mainIntent = new Intent(activity,SJXXInfoActivity.class);
					SJXXInfoActivity.setParameter(msubdealer, null);
					this.activity.startActivity(mainIntent);
					this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}		
		}
		
		 
		return true;
	}

	// 处理当点击到Overlay的处理函数
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		return super.onTap(point, mapView);
	}

}
