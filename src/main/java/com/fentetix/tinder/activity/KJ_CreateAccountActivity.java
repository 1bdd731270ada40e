/*
 * Collects a mobile number and password for someone joining a company by invitation and registers
 * them in two SMS steps. Next validates the fields and sends request 1024; on success the values
 * go onto the UserBean and a dialog asks for the SMS code, with a resend link (request 1025)
 * blocked by a 60 s countdown held in the static isfinish flag. Confirming sends request 1026 with
 * the company id and name from the UserBean. On success the returned cookies are saved and
 * installed in the shared http client, and a dialog forwards the original extras to the next
 * invitation step.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.MobileCodeBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.utility.WowoTool;
import com.fentetix.tinder.widget.dialog.CustomDialog;

/**
 * 功能：创建账号
 */
public class KJ_CreateAccountActivity extends InvitationBaseActivity implements View.OnClickListener {

	private EditText mobile, password, passwordAgain;
	private Button nextStepBtn;
	private ImageView iv_top;
	/**
	 * The incoming extras, passed on unchanged to KJ_InvitationUserInfo1_Activity after
	 * registration succeeds.
	 */
	private Bundle bundle; 
	private String corporationId;
	private UserBean userBean;
	private TextView userprivate, userprivate2, company_wecome;
	TextView phone, message, message_reset;
	
	/**
	 * Checks run in order, and the first failure shows its toast and returns false; e.g. a
	 * 7-character mobile with matching passwords stops at tip_1. Only the length of the mobile is
	 * checked, not its characters.
	 */
	private boolean collectUserData() {
		boolean isCorrect = false;
		String sMobile = getEditTextContent(mobile);
		String sPassword = getEditTextContent(password);
		String sPasswordAgain = getEditTextContent(passwordAgain);

		if (StringTool.isEmpty(sMobile) || StringTool.isEmpty(sPassword) || StringTool.isEmpty(sPasswordAgain)) {
			showToast(R.string.kj_create_account_tip);
		} else if (sMobile.length() < 11) {
			showToast(R.string.kj_create_account_tip_1);
		} else if (!WowoTool.checkPasswordLength(getEditTextContent(password))) {
			showToast(R.string.kj_create_account_tip_2);
		} else if (!sPassword.equals(sPasswordAgain)) {
			showToast(R.string.kj_create_account_tip_3);
		} else {
			isCorrect = true;
		}
		return isCorrect;
	}

	private void userConfirm() {
		String mobileStr = getEditTextContent(mobile);
		String passwordStr = getEditTextContent(password);
		findData(mobileStr, passwordStr);
	}

	/**
	 * Returns null for a missing view, otherwise the trimmed text.
	 */
	private String getEditTextContent(EditText ediText) {
		if (ediText == null) {
			return null;
		}
		return ediText.getText().toString().trim();
	}

	@Override
	void findViews() {
		nextStepBtn = (Button) findViewById(R.id.next_step);
		iv_top = (ImageView) findViewById(R.id.iv_top);
		mobile = (EditText) findViewById(R.id.mobile);
		password = (EditText) findViewById(R.id.password);
		userprivate = (TextView) findViewById(R.id.userprivate);
		userprivate2 = (TextView) findViewById(R.id.userprivate2);
		company_wecome = (TextView) findViewById(R.id.company_wecome);
		passwordAgain = (EditText) findViewById(R.id.password_again);
	}

	@Override
	void setListeners() {
		mobile.setOnClickListener(this);
		password.setOnClickListener(this);
		nextStepBtn.setOnClickListener(this);
		userprivate.setOnClickListener(this);
		userprivate2.setOnClickListener(this);
		passwordAgain.setOnClickListener(this);
	}

	@Override
	void init() {
		setTitleText(R.string.kj_create_account_title);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			userBean = (UserBean) bundle.getSerializable("userProfile");
		}
		if (userBean == null) {
			userBean = new UserBean();
		}
		// The welcome line appears only when extras were passed, naming the bean's company.
		if (bundle != null) {
			company_wecome.setText("欢迎!你将以" + userBean.getCompanyName() + "一员的身份加入");
		}
		DisplayImageOptions options = getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR);
		// The company icon URL is transformed with the company-icon photo type and shown as a
		// round avatar.
		getImageLolder().displayImage(UrlTool.transformUrl(userBean.getCompanyIcon(), Wowo.photoCompanyIconType), iv_top, options);
	}

	@Override
	void setContentView() {
		setContentView(R.layout.kj_wowo_invitation_userinfo_activity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next_step:
			if (collectUserData()) {
				userConfirm();
			}
			break;
		// 用户协议
		case R.id.userprivate:
			Intent intent = new Intent(KJ_CreateAccountActivity.this, KJ_HtmlActivity.class);
			intent.putExtra("url", "file:///android_asset/using_item.html");
			intent.putExtra("title", "用户协议");
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.userprivate2:
			// 隐私政策
			Intent intent2 = new Intent(KJ_CreateAccountActivity.this, KJ_HtmlActivity.class);
			intent2.putExtra("url", "file:///android_asset/private_strategy.html");
			intent2.putExtra("title", "隐私政策");
			gotoActivity(intent2, ActivityAnim.ENTER_LEFT);
			break;
		
		}
	}

	@Override
	public void onTaskResult(int requestCode, BaseBean result) {
		super.onTaskResult(requestCode, result);
		// Request codes: 1024 sends the SMS code, 1025 resends it, 1026 registers; on 1024 the
		// mobile and password are read again from the fields and kept on the bean for the resend
		// and registration calls.
		if (requestCode == 1024) {
			if (result.isStatusSuccess()) {
				userBean.setMobile(getEditTextContent(mobile));
				userBean.setPassword(getEditTextContent(password));
				showDialogtips();
			}
		}else if(requestCode == 1026){
			if (result.isStatusSuccess()) {
				// The cookies returned by registration are both persisted and put into the shared
				// http client so later requests run as the new account.
				MobileCodeBean sendRegisterBean = (MobileCodeBean)result;
				// 保存cookie
				AccountManager.getInatance().saveCookie(sendRegisterBean.getData().getCookieMap());
				// 添加到httpClient中
				Wowo.httpClient.setCookie(sendRegisterBean.getData().getCookieMap());
				creatAcountSucceed();				
			}
		}else if(requestCode == 1025){
			if(result.isStatusSuccess()){
				showToast(R.string.kj_create_account_tip_11);
			}
		}
	}

	private void creatAcountSucceed() {
		// Remembers the mobile number under currentAccount before asking the user to continue with
		// the next invitation step.
		SPTool.put("currentAccount", getEditTextContent(mobile));
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.kj_create_account_tip_4).setMessage(R.string.kj_create_account_tip_5)
				.setExpendButton(R.string.kj_create_account_tip_6, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(KJ_CreateAccountActivity.this,KJ_InvitationUserInfo1_Activity.class);
						intent.putExtras(bundle);
						gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					}
				});
		builder.create().show();
	}

	/**
	 * Sends request 1024; its result opens the SMS code dialog.
	 */
	private void findData(String sphone, String spassword) {
		requestAsync(1024, "account/mobileCodeSend.do", MobileCodeBean.class,
				new String[]{"mobile", sphone, "password", spassword});
	}
	/**
	 * Sends request 1026 with the company id and name from the bean and the code typed in the
	 * dialog.
	 */
	private void findData(String sphone, String spassword, String scorporationId, String scorporation, String svertifycode) {
		
		requestAsync(1026, "account/registerByMobile.do", MobileCodeBean.class,
				new String[]{"mobile", sphone, "password", spassword, "corporationId", scorporationId,
						"corporationName", scorporation, "verifyCode", svertifycode});
	}
	
	/**
	 * Same endpoint as the two-argument findData, but under code 1025 so its result only shows a
	 * toast.
	 */
	private void finddataAgain(String sphone, String spassword) {
		requestAsync(1025, "account/mobileCodeSend.do", MobileCodeBean.class,
				new String[]{"mobile", sphone, "password", spassword});
	}

	private void showDialogtips() {
		// The dialog view is inflated, wired and filled, and the 60 s countdown is started before
		// the dialog is shown.
		View view = LayoutInflater.from(this).inflate(R.layout.kj_float_activity, null);
		findViewDialog(view);
		setDialogListeners();
		initDialog();
		countTime();
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setLeftButton(R.string.btn_back, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Leaving the dialog stops the countdown and re-enables resend.
				isfinish = true;	
			}
		});
		builder.setRightButton(R.string.text_confirm_info_right_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String messagestr = message.getText().toString().trim();
				// All five values must be non-empty to register; only an empty code shows a toast,
				// and any other missing value makes the button do nothing.
				if (TextUtils.isEmpty(userBean.getMobile()) || TextUtils.isEmpty(userBean.getPassword()) || TextUtils.isEmpty(userBean.getCorporationId())|| TextUtils.isEmpty(userBean.getCompanyName()) || TextUtils.isEmpty(messagestr)) {
					if(TextUtils.isEmpty(messagestr)){
						showToast(R.string.kj_create_account_tip_9);
					}
				} else {
					findData(userBean.getMobile(), userBean.getPassword(), userBean.getCorporationId(),userBean.getCompanyName(), messagestr);
					
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					isfinish = true;
				}

			}
		}, false);
		builder.setContentView(view);
		builder.create().show();
	}

	void setDialogListeners() {
		message_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A resend is allowed only after the countdown has finished or been cancelled, and
				// it restarts the countdown.
				if(isfinish){
					finddataAgain(userBean.getMobile(), userBean.getPassword());
					countTime();
				}else{
					showToast(R.string.kj_create_account_tip_8);
				}
			}
		});
	}

	void findViewDialog(View v) {
		phone = (TextView) v.findViewById(R.id.tv_top_phone);
		message = (EditText) v.findViewById(R.id.message);
		message_reset = (TextView) v.findViewById(R.id.message_reset);
	}

	void initDialog() {
		phone.setText(userBean.getMobile());
		// setFlags replaces all flags, which is why anti-aliasing is switched back on next.
		message_reset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		message_reset.getPaint().setAntiAlias(true);
		corporationId = userBean.getCorporationId();
		// Stops a countdown left from an earlier dialog; countTime then starts a new one.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	CountDownTimer countDownTimer = null;
	/**
	 * Static, so its value is shared by every instance of this screen and outlives it.
	 */
	public static boolean isfinish = true;

	/**
	 * Cancels any running timer and sets isfinish to true, then starts a 60 s countdown only if isfinish is true. isfinish
	 * stays false until onFinish, which blocks resends meanwhile.
	 */
	private void countTime() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			isfinish = true;
		}
		if (isfinish) {
			isfinish = false;
			countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
				@Override
				public void onTick(final long millisUntilFinished) {
					// Ticks only log the whole seconds left, e.g. 59000 ms logs 59; nothing on
					// screen counts down.
					Log.i("onTick", "millisUntilFinished>>>>>>" + millisUntilFinished / 1000);
				}

				@Override
				public void onFinish() {
					Log.i("onTick", "onFinish");
					isfinish = true;
				}
			}.start();
		}
	}

}
