/*
 * Lets the user edit shareInfo, shown with a count of characters left out of 140, and send it
 * through MicroblogService. Before sending, the account pair saved by Common is used; if there is
 * none, a sign-in runs and its pair is saved first. Success closes the screen, while failure shows
 * a toast and leaves the screen open.
 */
package fennelor.com.weibo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.microblog.stub.MicroblogService;
import com.mobclick.android.MobclickAgent;

import fennelor.com.ctrlsoft.control.Common;
import fennelor.com.ctrlsoft.model.CommonUI;
import fennelor.com.ctrlsoft.ui.R;

/**
 * 分享到微博：编辑分享内容（最多140字），未绑定时发送前先登录绑定
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	/**
	 * Used only for the remaining-count label; nothing here limits the text box itself.
	 */
	static final int MAX_TEXT = 140;
	/**
	 * Set by FXKindActivity before this screen starts; the text the editor opens with.
	 */
	static String shareInfo = "";
	private EditText etEdit;
	private TextView tvLimit;
	private Button btnSend;
	private Button btnClose;

	/**
	 * Must be called before the activity starts, because onCreate reads shareInfo only once.
	 */
	public static void setInfo(String info) {
		shareInfo = info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUI.setNOTitle(this);
		setContentView(R.layout.share_mblog_view);

		etEdit = (EditText) findViewById(R.id.etEdit);
		tvLimit = (TextView) findViewById(R.id.tv_text_limit);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);
		// 剩余字数随输入更新，超出时为负数
		etEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// For example, 128 characters shows 12 and 150 characters shows -10.
			public void afterTextChanged(Editable s) {
				tvLimit.setText(String.valueOf(MAX_TEXT - s.length()));
			}
		});
		// Setting the text fires afterTextChanged, so the count is right from the start. The
		// watcher must therefore be added before this line.
		etEdit.setText(shareInfo);
		// The caret goes to the end, so typing appends to the shared text.
		etEdit.setSelection(etEdit.length());
	}

	/*** 按钮点击Action *****/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnSend:
			// 未绑定（无记录，或账号、密钥为空）时先登录并保存绑定
			String[] up = Common.getUP(this);
			if (up == null || up.length < 2 || up[0].equals("") || up[1].equals("")) {
				up = MicroblogService.signIn();
				// The new pair is stored, so the next send skips the sign-in.
				Common.saveUP(this, up[0], up[1]);
			}
			// 空内容或超过140字时服务拒绝，提示发送失败
			if (MicroblogService.update(up[0], up[1], etEdit.getText().toString())) {
				Toast.makeText(this, R.string.send_sucess, Toast.LENGTH_SHORT).show();
				// Closing only on success keeps the text for another try.
				finish();
			} else {
				Toast.makeText(this, R.string.send_failed, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/*** 统计分析 *****/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
