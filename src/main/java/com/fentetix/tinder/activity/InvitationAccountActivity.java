/*
 * Second invitation-registration screen, titled step 1/3, where an invited user enters a phone
 * number and password. Input is checked locally first. Then the number is sent to
 * "account/mobileAuth.do" as task 122. On success, a handler message opens
 * InvitationUserInfoActivity with the incoming extras plus isHaveCode set to true. A UserBean
 * carrying the temporary user id, the mobile number and the password is added as "userProfile".
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.WowoTool;

public class InvitationAccountActivity extends InvitationBaseActivity implements Handler.Callback{
	private Bundle bundle;
	private EditText userNameEditText;
	private EditText userPWEditText;
	private Button nextStepBtn;
	/**
	 * Handler message code for a successful phone check.
	 */
	private final int VERIFY_SUC = 1;

	private Handler handler;
	private String tempUserId;
	@Override
	void setContentView() {
		setContentView(R.layout.wowo_invitation_account_activity);
	}

	@Override
	void findViews() {
		nextStepBtn = (Button) findViewById(R.id.next_step);
		userNameEditText = (EditText) findViewById(R.id.account_name);
		userPWEditText = (EditText) findViewById(R.id.account_pw);

	}

	@Override
	void setListeners() {
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkUserInput()) {
					requestPhoneVerify(userNameEditText.getText().toString()
							.trim());
				}
			}
		});
	}

	@Override
	void init() {
		handler = new Handler(this);
		bundle = getIntent().getExtras();
		// The temporary user id comes from the "userId" extra that InvitationCodeActivity puts
		// into this screen's bundle.
		tempUserId = bundle.getString("userId");

		setTitleText(String.format(
				getResources().getString(R.string.text_register), " 1/3 "));
	}

	/**
	 * Runs the checks in order and shows a toast only for the first one that fails. For example,
	 * an empty number stops before the password is looked at. A number that fails
	 * StringTool.verifyMobile stops at the second check.
	 */
	private boolean checkUserInput() {
		boolean result = false;
		String userName = userNameEditText.getText().toString();
		String pw = userPWEditText.getText().toString();
		if (StringTool.isEmpty(userName)) {
			showToast("手机号码不能为空");
		} else if (!StringTool.verifyMobile(userName)) {
			showToast(R.string.error_invalid_phonenum);
		} else if (StringTool.isEmpty(pw)) {
			showToast(R.string.error_pw_empty);
		} else if (!WowoTool.checkPasswordLength(pw)) {
			showToast(R.string.text_pw_rule);
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onTaskResult(int taskID, BaseBean bean) {
		super.onTaskResult(taskID, bean);
		// 122 is the task id used by requestPhoneVerify. The progress dialog is closed whether the
		// check passed or not.
		if (taskID == 122) {
			// On failure BaseTaskActivity has shown the server's message.
			if (bean.isStatusSuccess()) {
				handler.sendEmptyMessage(VERIFY_SUC);
			}
			dismissCustomProgressDialog();
		}
	}

	private void requestPhoneVerify(String phoneNumber) {
		showCustomProgressDialog();
		requestAsync(122,
				"account/mobileAuth.do", BaseBean.class, new String[]{"mobile",
				phoneNumber});
	}
	private void goRegisterPage() {
		Intent intent = new Intent(InvitationAccountActivity.this,InvitationUserInfoActivity.class);
		// Reuses the bundle received from the code screen, so the inviter's company id, company
		// name and name travel on to the next page.
		bundle.putBoolean("isHaveCode", true);
		// 用户名和密码放到UserBean中传递
		UserBean userBean = new UserBean();
		userBean.setTempUserId(tempUserId);
		userBean.setMobile(userNameEditText.getText().toString().trim());
		// The mobile number is trimmed but the password is passed exactly as typed.
		userBean.setPassword(userPWEditText.getText().toString());
		bundle.putSerializable("userProfile", userBean);
		intent.putExtras(bundle);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
		
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case VERIFY_SUC:
			goRegisterPage();
			
			MobclickAgent.onEvent(InvitationAccountActivity.this, "invited2_succeed");
			Log.d("ww", "invited2_succeed");
			break;
		default:
			break;
		}
		return false;
	}
	

}
