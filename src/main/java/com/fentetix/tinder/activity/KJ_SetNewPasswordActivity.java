/*
 * Lets a user who is not logged in set a new password for the phone number passed in the intent.
 * The commit button validates both fields and, when they pass, sends request 228 with the mobile
 * number and the new password. On success the password is stored locally if the account manager
 * says passwords are saved, and the screen closes.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.PasswordBean;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.VerifyTools;

public class KJ_SetNewPasswordActivity extends BaseTaskActivity {
	private EditText edtNewPw, edtVerifyPw;
	private String phone;
	private String newPassword;

	/**
	 * Returns false, so the login check does not apply to this screen.
	 */
	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_set_new_pw_activity);

		visibleTitleBar();
		setLeftBackButton(true);

		init();
		findView();
		setRightButton();
	}

	private void init() {
		this.setTitleText(getString(R.string.txt_set_new_pw));
		this.phone = getIntent().getStringExtra("extra_phone");
		// Without a phone number the screen finishes. finish does not stop onCreate, so the
		// remaining setup still runs.
		if(StringTool.isEmpty(phone)) {
			this.finish();
		}
	}

	private void findView() {
		this.edtNewPw = (EditText) findViewById(R.id.edtNewPw);
		this.edtVerifyPw = (EditText) findViewById(R.id.edtVerifyPw);
	}

	private void setRightButton() {
		setRightCommitImageView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPw = edtNewPw.getText().toString();
				String verifyPw = edtVerifyPw.getText().toString();

				// Checks run in order and stop at the first failure, marking that field with an
				// error: empty new password, invalid new password, empty repeat, invalid repeat,
				// then a mismatch between them.
				if (StringTool.isEmpty(newPw)) {
					edtNewPw.requestFocus();
					edtNewPw.setError(getString(R.string.error_pw_empty));
				} else if (!VerifyTools.verifyPassword(newPw)) {
					edtNewPw.requestFocus();
					edtNewPw.setError(getString(R.string.kj_create_account_tip_2));
				} else if (StringTool.isEmpty(verifyPw)) {
					edtVerifyPw.requestFocus();
					edtVerifyPw.setError(getString(R.string.error_pw_empty));
				} else if (!VerifyTools.verifyPassword(verifyPw)) {
					edtVerifyPw.requestFocus();
					edtVerifyPw
							.setError(getString(R.string.kj_create_account_tip_2));
				} else if (!newPw.equals(verifyPw)) {
					edtVerifyPw.requestFocus();
					edtVerifyPw
							.setError(getString(R.string.kj_create_account_tip_3));
				} else {
					// 密码修改请求
					requestModifyPW(newPw);
				}
			}
		});
	}

	private void requestModifyPW(String newPassword) {
		// Kept so the success handler can save the same value.
		this.newPassword = newPassword;
		showCustomProgressDialog();
		requestAsync(228,
				"account/modifyPasswordByRecover.do", PasswordBean.class,
				new String[] { "mobile", phone, "newPassword", newPassword });
	}

	@Override
	public void onTaskResult(int type, BaseBean result) {
		super.onTaskResult(type, result);
		switch (type) {
		case 228:
			dismissCustomProgressDialog();
			if (result.isStatusSuccess()) {
				// The stored password is replaced only when saving is enabled. Any non-success
				// result leaves the screen open, with the dialog dismissed.
				if(AccountManager.getInatance().isSavePW()) {
					SPTool.put("currentPW", newPassword);
				}
				showToast(getString(R.string.alert_setting_success));
				this.finish();
			}
			break;

		default:
			break;
		}
	}
}
