/*
 * First invitation screen, where the user enters an invitation code. The code is prefilled from
 * the intent or from a saved preference. Submitting sends it to "account/invitationCode-auth.do"
 * as task 102. A result of type 1 leads to the set-password screen with the returned userId. Any
 * other type leads to InvitationAccountActivity with the userId and inviter data. Users without a
 * code can tap the ask link, which opens InvitationUserInfoActivity with isHaveCode set to false.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.utility.StringTool;

public class InvitationCodeActivity extends InvitationBaseActivity implements View.OnClickListener{
	private EditText invitationCodeEditText;
	private TextView askCodeTextView;
	private Button nextBtn;
	private View askLayout;
	private TextView getCodeTextView;
	
	
	@Override
	void setContentView() {
		setContentView(R.layout.wowo_invitation_code_activity);
	}

	@Override
	void findViews() {
		invitationCodeEditText = (EditText) findViewById(R.id.invitation_code);
		askCodeTextView = (TextView) findViewById(R.id.ask_for_code);
		nextBtn = (Button) findViewById(R.id.next_step);
		askLayout = findViewById(R.id.ask_layout);
		getCodeTextView = (TextView) findViewById(R.id.get_code_note);
	}

	@Override
	void setListeners() {
		askCodeTextView.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

	}

	@Override
	void init() {
		// A code from the intent is saved under "save_code". A later launch without the extra then
		// falls back to that saved value, or to an empty string if none was saved.
		String passCode = getIntent().getStringExtra("invitationCode");
		if (StringTool.isEmpty(passCode)) {
			passCode = SPTool.getString("save_code", "");
		}else{
			SPTool.put("save_code", passCode);
		}
		noteControl(passCode);
		
		setTitleText(getResources().getString(R.string.text_title_input_invitation_code));

	}

	/**
	 * With a code, the field is prefilled and a note naming the code is shown in place of the ask
	 * layout. Without a code, only the ask layout is visible.
	 */
	private void noteControl(String passCode) {
		if (StringTool.isEmpty(passCode)) {
			getCodeTextView.setVisibility(View.GONE);
			askLayout.setVisibility(View.VISIBLE);
		} else {
			invitationCodeEditText.setText(passCode);
			getCodeTextView.setVisibility(View.VISIBLE);
			askLayout.setVisibility(View.GONE);
			getCodeTextView.setText(StringTool.ComposeString(this,
					R.string.text_get_invitation, passCode));

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			String invitationCode = invitationCodeEditText.getText().toString();
			// Only emptiness is checked here; whether the code is valid is left to the server.
			if (StringTool.isEmpty(invitationCode)) {
				showToast(R.string.error_invalid_code);
			} else {
				// 请求邀请码接口
				showCustomProgressDialog();
				requestAsync(102,
						"account/invitationCode-auth.do",
						AccountLoginBean.class,
						new String[]{"invitationCode", invitationCode});
			}
			break;
		case R.id.ask_for_code:
			//跳转到UserInfo页面
			goRegisterPage();
			break;

		default:
			break;
		}
	}
	/**
	 * 跳转到用户信息页面
	 */
	private void goRegisterPage() {
		Intent intent = new Intent(InvitationCodeActivity.this, InvitationUserInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isHaveCode", false);
		intent.putExtras(bundle);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

	@Override
	public void onTaskResult(int taskID, BaseBean bean) {
		super.onTaskResult(taskID, bean);
		// 102 is the task id sent from onClick. The progress dialog is closed before the result is
		// examined.
		if (taskID == 102) {
			dismissCustomProgressDialog();
			if (bean.isStatusSuccess()) {
				AccountLoginBean accountLoginBean = (AccountLoginBean) bean;
				// A success response without a userId is treated as an invalid code and only shows
				// a toast.
				if(accountLoginBean!=null&&accountLoginBean.getData().getUserId()!=null){
					if (accountLoginBean.getData().getType() == 1) {
						//如果是type＝1 跳转到设置密码页面
						goSetPwPage(accountLoginBean.getData().getUserId());
						
						MobclickAgent.onEvent(InvitationCodeActivity.this, "self4_succeed");
						Log.d("ww", "self4_succeed");
						
					} else {
				    //解析参数，集体信息和tempuserId
						goAccountPage(accountLoginBean);
						
						MobclickAgent.onEvent(InvitationCodeActivity.this, "invited1_succeed");
						Log.d("ww", "invited1_succeed");
					}
				}else{
					showToast("邀请码无效，请返回重试... ");
				}
				
			}
		}
	}

	/**
	 * Used for type 1 results. The set-password screen receives only the returned userId.
	 */
	private void goSetPwPage(String userId) {
		Intent intent = new Intent(InvitationCodeActivity.this, SettingLoginPWActivity.class);
		intent.putExtra("userId", userId);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

	private void goAccountPage(AccountLoginBean accountLoginBean) {
		Intent intent = new Intent(InvitationCodeActivity.this, InvitationAccountActivity.class);	
		Bundle b = new Bundle();
		// InvitationAccountActivity reads "userId" as its temporary user id. The inviter fields
		// stay in the bundle that it forwards to the user-info page.
		b.putString("userId", accountLoginBean.getData().getUserId());
		b.putString("inviter_company_id", accountLoginBean.getData().getCompanyId());
		b.putString("inviter_company_name", accountLoginBean.getData().getCompanyName());
		b.putString("inviter_name", accountLoginBean.getData().getUserName());
		intent.putExtras(b);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

}
