/*
 * An account screen with a back button and two binding rows, one for Sina Weibo and one for the
 * app's own account. onCreate reads the stored pairs through Common.getUP and Common.getPhone and
 * sets hasSinaKEY, hasAccount and the row texts; onClick branches on those flags. To unbind, the
 * user confirms in a dialog; the stored pair is then overwritten with empty strings and a success
 * dialog finishes the screen. Tapping an unbound account row opens LoginActivity instead. Static
 * setters let other screens pass in sendInfo and the MainActivity before this screen starts.
 */
package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.model.CommonUI;

public class UserCenterActivity extends Activity implements View.OnClickListener{

	private RelativeLayout sinaLayout;
	private TextView sinaTV;
	
	private RelativeLayout accountLayout;
	private TextView accountTV;
	
	/**
	 * sendInfo and mainActivity are static. They are shared by every instance and keep their
	 * values after the activity is finished.
	 */
	static String sendInfo="";
	boolean hasSinaKEY;
	boolean hasAccount;
	
	static MainActivity mainActivity;
	
    public static void setInfo(String info)
    {
    	sendInfo=info;
    }
    
    public static void setMainActivity(MainActivity _mainActivity)
    {
    	mainActivity=_mainActivity;
    }
	
	private ImageButton btnBack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(UserCenterActivity.this);
		setContentView(R.layout.usercenter);
		
		sinaLayout=(RelativeLayout) findViewById(R.id.usercenter_sinaRL);
		sinaLayout.setOnClickListener(this);
		accountLayout=(RelativeLayout) findViewById(R.id.usercenter_accountRL);
		accountLayout.setOnClickListener(this);
		btnBack=(ImageButton) findViewById(R.id.usercenter_navibaritem_backIB);
		btnBack.setOnClickListener(this);
		sinaTV=(TextView) findViewById(R.id.usercenter_sinaTV);
		accountTV=(TextView) findViewById(R.id.usercenter_accountTV);
		String[] uparr=Common.getUP(this);
		if (uparr!=null)
		{
			String key=uparr[0];
			String token=uparr[1];
			// The binding counts only when both key and token are non-empty. A pair with one blank
			// value shows as unbound.
			if (! (key.equals("")||token.equals("")))
			{
				//如果已经有账号密码
				hasSinaKEY=true;
				sinaTV.setText("新浪微博已绑定，点击取消");
			}
			else
			{
				//没有
				hasSinaKEY=false;
				sinaTV.setText("尚未绑定新浪微博，使用分享功能时将同步绑定");
			}
		}
		else
		{
			hasSinaKEY=false;
			sinaTV.setText("尚未绑定新浪微博，使用分享功能时将同步绑定");
		}
			// The same rule applies to the account pair: both stored values must be non-empty, and
			// a null array also counts as unbound.
			String[] phonearr=Common.getPhone(this);
			if (phonearr!=null)
			{
				if (! (phonearr[0].equals("")||phonearr[1].equals("")))
				{
					//如果已经有账号密码
					hasAccount=true;
					accountTV.setText("美食通账号已绑定，点击取消");
				}
				else
				{
					//没有
					hasAccount=false;
					accountTV.setText("尚未绑定美食通账号，点击绑定绑定");
				}
			}
			else
			{
				hasAccount=false;
				accountTV.setText("尚未绑定美食通账号，点击绑定绑定");
			}
	}
	
	public void onClick(View v) {
		switch(v.getId()) 
		{
		case R.id.usercenter_navibaritem_backIB:
				// The back button clears the static MainActivity reference before finishing.
				mainActivity=null;
				finish();
				break;
		case R.id.usercenter_sinaRL:
			//取消微博绑定
			if (hasSinaKEY)
			{
				//判断提示（系统）
			       new AlertDialog.Builder(UserCenterActivity.this).setTitle("美食通").setIcon(R.drawable.tishiico)
			      .setMessage("取消新浪微博绑定后，如需使用分享功能需再次进行绑定，是否确定取消？").setPositiveButton("确定",
			        new DialogInterface.OnClickListener() { 
			         public void onClick(DialogInterface dialog, int which) {
			      	   	// Saving two empty strings makes the check in onCreate read the binding as
			      	   	// absent next time.
			      	   	Common.saveUP(UserCenterActivity.this, "","");//保存下来
			        	    new AlertDialog.Builder(UserCenterActivity.this).setTitle("美食通").setIcon(R.drawable.tishiico)
						     .setMessage("取消新浪微博绑定成功！").setPositiveButton("确定",
						       new DialogInterface.OnClickListener() {
						        
						        public void onClick(DialogInterface dialog, int which) {
						      	  // The screen is finished rather than refreshed, because
						      	  // hasSinaKEY and the row texts are set only in onCreate.
						      	  finish();
						        }
						   }).show();
			         }
			   }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				    
				    // The cancel button has no action of its own; the dialog closes and the
				    // binding is kept.
				    public void onClick(DialogInterface dialog, int which) {
				    }
				   }).show();
				
			}
			break;
		case R.id.usercenter_accountRL:
			if (hasAccount) {
				// 判断提示（系统）
				new AlertDialog.Builder(UserCenterActivity.this).setTitle("美食通").setIcon(R.drawable.tishiico)
						.setMessage("取消美食通账号绑定后，如需使用点评、收藏功能需再次进行绑定，是否确定取消？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The account is cleared the same way as the Weibo pair, by
								// storing two empty strings.
								Common.savePhone(UserCenterActivity.this, "", "");// 保存下来
								new AlertDialog.Builder(UserCenterActivity.this).setTitle("美食通").setIcon(R.drawable.tishiico)
										.setMessage("取消美食通账号绑定成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

											public void onClick(DialogInterface dialog, int which) {
												finish();
											}
										}).show();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			} else {
				Intent mainIntent = new Intent(this, LoginActivity.class);
				// This instance is handed to LoginActivity through a static setter before that
				// screen is started.
				LoginActivity.setUCA(this);
				startActivity(mainIntent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here is paired with the MobclickAgent.onPause call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
