/*
 * Shows the fields of one review, which is passed in through the static setMComment before the
 * screen starts, and closes when the back button is clicked.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.model.CommonUI;

public class WDDPInfoActivity extends Activity implements View.OnClickListener{
	ImageButton backBtn;
	TextView sjTV;
	TextView kwTV;
	TextView hjTV;
	TextView fwTV;
	TextView yxTV;
	TextView timeTV;
	
	/**
	 * WDDPActivity's row click sets this just before it starts this screen; as a static field it
	 * stays set after the screen closes.
	 */
	static MComment mComment;
	
	public static void setMComment(MComment mc){
		mComment = mc;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUI.setNOTitle(this);
        setContentView(R.layout.wddpinfo);
        
        backBtn = (ImageButton)findViewById(R.id.wddpinfo_navibaritem_backIB);
        backBtn.setOnClickListener(this);
        
        sjTV = (TextView)findViewById(R.id.wddpinfo_shopTV);
        kwTV = (TextView)findViewById(R.id.wddpinfo_kwTV);
        hjTV = (TextView)findViewById(R.id.wddpinfo_hjTV);
        fwTV = (TextView)findViewById(R.id.wddpinfo_fwTV);
        yxTV = (TextView)findViewById(R.id.wddpinfo_yxTV);
        timeTV = (TextView)findViewById(R.id.wddpinfo_timeTV);
        
        // With no review set, the text views keep their layout contents.
        if(mComment!=null){
        	sjTV.setText(mComment.Subdealer);
        	kwTV.setText(mComment.Taste);
        	hjTV.setText(mComment.Environment);
        	fwTV.setText(mComment.Service);
        	yxTV.setText(mComment.Feeling);
        	timeTV.setText(mComment.AddDate);
        }
      
    }
    
    /**
     * Only the back button is registered with this listener, and it finishes the screen.
     */
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wddpinfo_navibaritem_backIB:
			this.finish();
			break;
		default:
			break;
		}
		
	}
    /**
	 * 界面恢复
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call, so MobclickAgent sees when this screen is shown and left.
		MobclickAgent.onResume(this); // 友盟
	}
	
	/**
	 * 界面停顿
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);//友盟；
	}
}
