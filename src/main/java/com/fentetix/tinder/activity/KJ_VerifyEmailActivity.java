/*
 * Verifies a company email. The user types an address, it is checked locally, and it is sent with
 * the company id as request 206. After success, a profile with fromtag 1 goes straight to a
 * confirmation dialog; any other profile is first registered through request 1032, which also logs
 * the user in. The dialog's button then opens either the company verify-state screen or the
 * registration-success screen, passing the entered email. The email field is set in requestCommit
 * and read later by the dialog and by the next screen.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.VerifyTools;
import com.fentetix.tinder.utility.WowoMobclickAgent;
import com.fentetix.tinder.utility.WowoTool;
import com.fentetix.tinder.widget.dialog.CustomDialog;

public class KJ_VerifyEmailActivity extends BaseTaskActivity {

	private Bundle bundle;
	private UserBean userBean;

	private EditText edtEmail;
	private Button btnVerifyEmail;

	private String companyId;
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_verify_email_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		initData();
		findView();
		setListener();

		setTitleText(R.string.text_title_email_top);
	}

	// 不检查登录
	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	private void initData() {
		companyId = getIntent().getStringExtra("companyId");
		// When companyId is empty, a toast is shown and finish is requested, but onCreate still
		// goes on to set up the views and listeners.
		if (StringTool.isEmpty(companyId)) {
			showToast(getString(R.string.error_company_id_is_empty));
			finish();
		}

		bundle = getIntent().getExtras();
		if (bundle != null) {
			userBean = (UserBean) bundle.getSerializable("userProfile");
		}
		// Without a passed profile, an empty UserBean is used, so its fromtag value decides the
		// path taken after verification.
		if (userBean == null) {
			userBean = new UserBean();
		}
	}

	private void findView() {
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		btnVerifyEmail = (Button) findViewById(R.id.btnVerifyEmail);
	}

	@Override
	public void onTaskResult(int requestId, BaseBean result) {
		super.onTaskResult(requestId, result);

		switch (requestId) {
		case 206:
			dismissCustomProgressDialog();
			// On a failed status nothing happens here beyond closing the progress dialog.
			if (result.isStatusSuccess()) {
				if (userBean.getFromtag() == 1) {
					showDialog();

				} else {
					requestAsyncRegisterInfoByMobile(userBean);
				}
			}
			break;
		case 1032:
			AccountLoginBean loginBean = (AccountLoginBean) result;
			// The account is logged in only when the response carries a cookie map; the dialog
			// still depends on the status alone.
			if (loginBean.getData() != null
					&& loginBean.getData().getCookieMap() != null) {
				AccountManager.getInatance().login(loginBean);
			}

			dismissCustomProgressDialog();
			if (result.isStatusSuccess()) {
				showDialog();
			}
			break;
		}
	}

	private void showDialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.kj_verify_email_activity_tips_dialog, null);
		TextView txtSuccessEmail = (TextView) dialogView
				.findViewById(R.id.txtSuccessEmail);
		// email holds the address that was typed at the time of the last commit.
		txtSuccessEmail.setText(email);

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setPositiveButton(R.string.btn_fine,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						closeAndSendData();
					}
				});

		builder.setContentView(dialogView);
		builder.create().show();
	}

	private void closeAndSendData( ) {
		Intent intent;
		// For fromtag 1, RESULT_OK tells the caller (waiting on request 1013) to close too, and
		// finish is called before the intent is still passed to gotoActivityAndFinish below.
		if (userBean.getFromtag() == 1) {
			intent = new Intent(this, KJ_CompanyVerifyStateActivity.class);
			setResult(RESULT_OK);
			finish();
			
		} else {
			intent = new Intent(this, KJ_RegisterSucceedActivity.class);
		}
		intent.putExtra("email", email);
		gotoActivityAndFinish(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
	}

	/**
	 * Sends the stored profile fields with verifyType 1; the result comes back as request 1032 in
	 * onTaskResult.
	 */
	private void requestAsyncRegisterInfoByMobile(UserBean bean) {
		requestAsync(
				1032,
				"account/registerInfoByMobile.do",
				AccountLoginBean.class,
				new String[] {
				"corporationId", bean.getCorporationId(),
				"gender", bean.getGender() + "",
				"nickname", bean.getNickname(),
				"birthday", bean.getBirthday(),
				"post", bean.getPost(),
				"workCity", bean.getCityCode(),
				"avatarId", bean.getAvatarId(),
				"verifyType", "1" });
	}

	private void requestCommit() {
		email = edtEmail.getText().toString();
		// Empty input and a malformed address are both rejected before any progress dialog or
		// request.
		if (StringTool.isEmpty(email)) {
			showToast(getString(R.string.toast_empty_input));
			return;
		}
		if (!VerifyTools.isEmail(email)) {
			showToast(getString(R.string.toast_error_email_type));
			return;
		}
		showCustomProgressDialog();

		// The address is passed through WowoTool.noEnterInput only for the request; the unmodified
		// text stays in email for display and for the next screen.
		requestAsync(206,
				"check/mail-verify.do", BaseBean.class, new String[] { "companyId",
				companyId, "email", WowoTool.noEnterInput(email) });
	}

	private void setListener() {
		btnVerifyEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestCommit();
			}
		});

		setLeftImageView(R.drawable.icon_appbar_back_seletor,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Logs the back tap as an analytics event before leaving.
						WowoMobclickAgent.onEvent("register_08");
						finish();
					}
				});
	}
}
