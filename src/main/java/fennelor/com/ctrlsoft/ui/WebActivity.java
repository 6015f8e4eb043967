package fennelor.com.ctrlsoft.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.model.CommonUI;

/**
 * 内嵌式Web浏览器
 */
public class WebActivity extends Activity {
	/**
	 * Must be set with setParameter before the activity starts; onCreate loads it once.
	 */
	static String url;
	WebView webView;
	ImageButton backBtn;
	ProgressBar progressBar;
	/**
	 * 设置浏览地址
	 * @param _url
	 */
	public static void setParameter(String _url){
		url = _url;
	}
	
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUI.setNOTitle(this);
        setContentView(R.layout.web);
        
        backBtn = (ImageButton)findViewById(R.id.web_navibaritem_backIB);
        backBtn.setOnTouchListener(imageButtonTouchListener);
        
        webView = (WebView)findViewById(R.id.web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        
        // 设置web视图焦点
        webView.requestFocus();
        // These callbacks use progressBar, which is assigned only below. Pages start loading only
        // with loadUrl at the end of onCreate, so loadUrl must stay after that assignment.
        webView.setWebViewClient(new WebViewClient(){
        	public void onPageStarted(WebView view, String url, Bitmap favicon) { //页面开始加载
        		super.onPageStarted(view, url, favicon);
        		progressBar.setVisibility(View.VISIBLE);
        	}
        	 
    		public void onPageFinished(WebView view, String url) { //页面加载结束
    			super.onPageFinished(view, url);
    			progressBar.setVisibility(View.INVISIBLE);
    		}
    		
        });
        
        progressBar = (ProgressBar)findViewById(R.id.web_pb);
        progressBar.setVisibility(View.VISIBLE);
        
        webView.loadUrl(url);
    }
    /**
     * 处理Touch事件 
     */
    private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {
		
    	// Dims the button to alpha 150 while pressed and restores 255 on release before leaving,
    	// or on cancel.
    	// Returning false does not consume the event.
    	public boolean onTouch(View v, MotionEvent event) {
			ImageButton btn = (ImageButton)v;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn.getDrawable().setAlpha(150);
				btn.invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				btn.getDrawable().setAlpha(150);
				btn.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				btn.getDrawable().setAlpha(255);
				btn.invalidate();
				goToModule(btn);
				break;
			case MotionEvent.ACTION_CANCEL:
				btn.getDrawable().setAlpha(255);
				btn.invalidate();
				break;
		
			}
			return false;
		}
	};
    /**
     * 处理自定义事件监听事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean b = false;
    	// Back steps through the page history first. With no history, or for any other key, the
    	// key gets the default handling, so Back closes the screen.
    	if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { //表示按返回键
			webView.goBack(); //后退
			b = true;
		} 
		return b || super.onKeyDown(keyCode, event);
    }
    
    private void goToModule(ImageButton btn) {
		if(btn.equals(backBtn)){
			System.gc();
			this.finish();
		}
	}
    
    /**
	 * 界面恢复
	 */
	@Override
	public void onResume() {
		super.onResume();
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
