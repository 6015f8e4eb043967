/*
 * Shows a dialog for the AR marker currently selected in the GData singleton. The marker's name is
 * the title, and its address fills both the address and description views. The dealer given to the
 * constructor drives the two action buttons: one opens the dealer's detail screen and the other
 * its map, each handing over the dealer through a static setter before starting. The third button
 * closes the dialog.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennodex.artool.camview.Marker;
import com.zennodex.artool.data.GData;

public class MyPoiDiaLog extends Dialog implements View.OnClickListener {

	private LinearLayout viewContent;
	private LinearLayout viewBottom;
	private ImageView poi_image;
	private TextView poi_addr, poi_desc, poi_title;
	/**
	 * Static, so it is shared by all instances and holds the last selected marker. Each onCreate
	 * overwrites it.
	 */
	private static Marker marker;
	private Button btn_left, btn_right, btn_close;
	private LinearLayout ll_addr;

	private Context context;

	MSubdealer subdealer;
	Activity activity;

	public MyPoiDiaLog(Context context, int theme, MSubdealer _subdealer,
			Activity _activity) {
		super(context, theme);
		this.context = context;
		subdealer = _subdealer;
		activity = _activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ar_poidetaildialog);
		// Read at creation time, not in the constructor, so the dialog shows the selection current
		// when it is first built.
		marker = GData.getInstance().getSelectMarker();
		poi_image = (ImageView) findViewById(R.id.poi_image);
		poi_addr = (TextView) findViewById(R.id.poi_addr);
		poi_desc = (TextView) findViewById(R.id.poi_desc);
		poi_title = (TextView) findViewById(R.id.poi_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_close = (Button) findViewById(R.id.btn_close);
		viewContent = (LinearLayout) findViewById(R.id.viewContent);
		viewBottom = (LinearLayout) findViewById(R.id.viewBottom);
		ll_addr = (LinearLayout) findViewById(R.id.ll_addr);
		
		poi_addr.setText(marker.poi.getAddress());
		poi_title.setText(marker.poi.getName());
		poi_desc.setText(marker.poi.getAddress());

		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_close.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			Intent mainIntent = new Intent(activity, SJXXInfoActivity.class);
			// Passes null as the second parameter, as goMST in MainActivity does for dishes.
			SJXXInfoActivity.setParameter(subdealer, null);
			activity.startActivity(mainIntent);
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.btn_right:
			Intent mainIntent2 = new Intent(activity, SJMapActivity.class);
			SJMapActivity.SetMSubdealer(subdealer);
			activity.startActivity(mainIntent2);
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		// Closes only the dialog and leaves the underlying activity as it is.
		case R.id.btn_close:
			dismiss();
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
