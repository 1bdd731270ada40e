/*
 * Post-registration page that shows a message chosen by the FROM_TAG extra and lets the user
 * either enter MainActivity directly or submit an invitation code. The code is sent through
 * requestAsync as task 200, and onTaskResult reports the outcome with toasts and moves to
 * MainActivity on success.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.UserBean;

public class KJ_RegisterSucceedActivity extends BaseTaskActivity implements View.OnClickListener {
	private UserBean userBean;
	private TextView tv_registersucceed;
	private EditText edtInvitationCode;
	private Button enterApp, btnVerify;

	/**
	 * Trimming first makes whitespace-only input count as empty.
	 */
	private boolean isEmptyInput() {
		return TextUtils.isEmpty(edtInvitationCode.getText().toString().trim());
	}

	void findView() {
		tv_registersucceed = (TextView) findViewById(R.id.tv_registersucceed);
		edtInvitationCode = (EditText) findViewById(R.id.edtInvitationCode);
		enterApp = (Button) findViewById(R.id.enterApp);
		btnVerify = (Button) findViewById(R.id.btnVerify);
	}

	void init() {
		setTitleText(R.string.kj_create_account_tip_4);
		// A missing extras bundle or userProfile entry leaves userBean as a fresh UserBean, and
		// with no bundle the message keeps its layout text.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			userBean = (UserBean) mBundle.getSerializable("userProfile");
		}
		if (userBean == null) {
			userBean = new UserBean();
		}
		if (mBundle != null) {
			int fromTag = mBundle.getInt("FROM_TAG");
			String emailStr = mBundle.getString("email");
			// FROM_TAG 1 uses a fixed string resource; any other value, including the default 0
			// when the key is absent, shows the verification-mail message with the email inserted.
			if (fromTag == 1) {
				tv_registersucceed.setText(R.string.kj_register_suc_content1);
			} else {
				tv_registersucceed.setText("我们已经发送了一封验证邮件至:\n" + emailStr + "请打开邮箱查收，并点击验证链接完成认证。");
			}
		}
	}

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.enterApp:
			mIntent = new Intent(this, MainActivity.class);
			mIntent.putExtra("TAG", true);
			gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.btnVerify:
			if (isEmptyInput()) {
				showToast(R.string.txt_please_input_invitation_code);
			} else {
				showCustomProgressDialog();
				// Task id 200 ties this request to the matching case in onTaskResult; the trimmed
				// code is passed after the investCode name.
				requestAsync(200, "invite/set-invite-code.do", BaseBean.class, new String[]{"investCode", edtInvitationCode.getText().toString().trim()});
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_registersucceed_activity);
		visibleTitleBar();
		// Views are found before setListener and init, both of which use those fields.
		findView();
		setListener();
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key is swallowed on this page
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		// Other keys return false without reaching the superclass handler.
		return false;
	}

	@Override
	public void onTaskResult(int task, BaseBean bean) {
		super.onTaskResult(task, bean);
		Intent mIntent = null;
		// The dialog is dismissed for every task id, before the switch.
		dismissCustomProgressDialog();
		switch (task) {
		case 200:
			if (bean.isStatusSuccess()) {
				showToast(R.string.kj_create_account_tip_12);
				mIntent = new Intent(this, MainActivity.class);
				gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
				showToast(R.string.kj_create_account_tip_14);
			} else {
				showToast(R.string.kj_create_account_tip_13);
			}
			break;
		}
	}

	void setListener() {
		enterApp.setOnClickListener(this);
		btnVerify.setOnClickListener(this);
	}
}
