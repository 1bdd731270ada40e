/*
 * Runs the login screen: it checks the mobile number and password, sends them, and acts on the
 * reply. onCreate calls setTitleBar, findView, initView and setListener in that order. initView
 * needs the views looked up by findView; it pre-fills values saved in SPTool and decides which
 * field gets the keyboard. login() validates the input, then startLogin shows a progress dialog
 * and sends request 105. onTaskResult either shows an error or the disabled-account dialog, or it
 * records the session, saves the credentials and routes to the next screen based on the verify
 * value. The account and password fields carry the submitted values from login() through to
 * onTaskResult.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.CommonTool;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.WowoTool;

public class KJ_LoginActivity extends BaseTaskActivity implements View.OnClickListener{

	/** 手机号、密码图标 **/
	private View viewPhoneIcon, veiwPwdIcon;
	/** 清除手机号、密码 **/
	private View viewPhoneClear, viewPwdClear;
	/** 眼睛切换 **/
	private ImageView imgSeePwd;
	/** 错误提示文本 **/
	private TextView txtErrorTips;
	/** 手机号和密码输入框 **/
	private EditText edtAccount, edtPassword;
	/** 忘记密码 **/
	private TextView txtForgetPassword;
	/** 记住密码 **/
	private CheckBox cbRememberPassword;
	/** 登录按钮 **/
	private Button btnLogin;
	
	/**
	 * Written by login() before sending, and read again in onTaskResult, so the values saved are
	 * the ones that were submitted.
	 */
	private String account;
	private String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_login_activity);
		
		setTitleBar();
		findView();
		initView();		
		setListener();		
	}
	
	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}
	
	/***********************************开始初始化*****************************************/
	
	private void setTitleBar() {
		this.visibleTitleBar();
		this.setTitleText(getString(R.string.login_title));
		this.setLeftBackButton(true);
	}
	
	/**
	 * 初始化控件
	 */
	private void findView() {
		//手机图标
		viewPhoneIcon = findViewById(R.id.viewPhoneIcon);
		//密码图标
		veiwPwdIcon = findViewById(R.id.veiwPwdIcon);
		viewPhoneClear = findViewById(R.id.viewPhoneClear);
		viewPwdClear = findViewById(R.id.viewPwdClear);
		imgSeePwd = (ImageView) findViewById(R.id.imgSeePwd);
		//错误提示文本
		txtErrorTips = (TextView) findViewById(R.id.txtErrorTips);
		//手机号和密码输入框
		edtAccount = (EditText) findViewById(R.id.edtAccount);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		//忘记密码
		txtForgetPassword = (TextView) findViewById(R.id.txtForgetPassword);
		//记住密码
		cbRememberPassword = (CheckBox) findViewById(R.id.cbRememberPassword);
		// Must come after the checkbox lookup above, since it changes cbRememberPassword's
		// padding.
		setCheckBoxPadding();
		//登录按钮
		btnLogin = (Button) findViewById(R.id.btnLogin);
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		// Written by saveCurrentAccountInfo after each successful login.
		String currentPhone = SPTool.getString("currentAccount", "");
		boolean isPhoneEmpty = true;
		if(!StringTool.isEmpty(currentPhone)) {
			isPhoneEmpty = false;
			edtAccount.setText(currentPhone);
			edtAccount.setSelection(currentPhone.length());
		}
		boolean isPwdEmpty = true;
		// Holds a password only if remember-password was checked at the last successful login;
		// otherwise it was saved as an empty string and is treated as empty here.
		String currentPwd = SPTool.getString("currentPW", "");
		if(!StringTool.isEmpty(currentPwd)) {
			isPwdEmpty = false;
			edtPassword.setText(currentPwd);
		}
		
		// The keyboard goes to the first empty field. With no phone it goes to the account field;
		// with a phone but no password it goes to the password field, which also gets focus; with
		// both filled it is hidden.
		if(isPhoneEmpty) {
			showKeyboard(edtAccount, false);
		} else if(isPwdEmpty) {
			showKeyboard(edtPassword, false);
			edtPassword.requestFocus();
		} else {
			hideKeyboard();
		}
		// Restored before setListener attaches the checked-change listener, so restoring the box
		// does not write the preference back.
		cbRememberPassword.setChecked(SPTool.getBoolean("key_is_remeber_pwd", false));
	}
	/***********************************初始化end*****************************************/
	
	/***********************************开始绑定监听*****************************************/

	/**
	 * 绑定监听
	 */
	private void setListener() {
		btnLogin.setOnClickListener(this);//登录
		txtForgetPassword.setOnClickListener(this);//忘记密码
		viewPhoneClear.setOnClickListener(this);//清空手机号
		viewPwdClear.setOnClickListener(this);//清空密码
		imgSeePwd.setOnClickListener(this);//查看密码
		edtAccount.setOnClickListener(this);//文本手机号
		edtPassword.setOnClickListener(this);//文本密码
		cbRememberPassword.setOnClickListener(this);//记住密码
		//记住密码
		cbRememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved on every toggle, whether or not a login later succeeds.
				SPTool.put("key_is_remeber_pwd", isChecked);
			}
		});
		//手机号输入框焦点
		edtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear button appears on focus only when there is non-blank text, and it is
				// always hidden on blur, so only the focused field can show it.
				if (hasFocus) {
					viewPhoneIcon.setBackgroundResource(R.drawable.icon_rigister_account_focus);
					if (!TextUtils.isEmpty(edtAccount.getText().toString().trim())) {
						viewPhoneClear.setVisibility(View.VISIBLE);
					}
				} else {
					viewPhoneIcon.setBackgroundResource(R.drawable.icon_rigister_account_blur);
					viewPhoneClear.setVisibility(View.GONE);
				}
			}
		});
		//密码框焦点
		edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					veiwPwdIcon.setBackgroundResource(R.drawable.icon_rigister_password_focus);
					if (!TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
						viewPwdClear.setVisibility(View.VISIBLE);
					}
				} else {
					veiwPwdIcon.setBackgroundResource(R.drawable.icon_rigister_password_blur);
					viewPwdClear.setVisibility(View.GONE);
				}
			}
		});
		//手机号码文本监听
		edtAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Login is enabled only when both fields have text. The other field is checked
				// after trimming, so a password of spaces alone keeps the button disabled.
				if (TextUtils.isEmpty(s)) {
					viewPhoneClear.setVisibility(View.GONE);
					if (btnLogin != null) {
						btnLogin.setEnabled(false);
					}
				} else {
					viewPhoneClear.setVisibility(View.VISIBLE);
					if (btnLogin != null && edtPassword != null
							&& !TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
						btnLogin.setEnabled(true);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//密码文本监听
		edtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirrors the account watcher: the button needs both fields to be non-empty.
				if (TextUtils.isEmpty(s)) {
					viewPwdClear.setVisibility(View.GONE);
					if (btnLogin != null) {
						btnLogin.setEnabled(false);
					}
				} else {
					viewPwdClear.setVisibility(View.VISIBLE);
					if (btnLogin != null && edtAccount != null
							&& !TextUtils.isEmpty(edtAccount.getText().toString().trim())) {
						btnLogin.setEnabled(true);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//手机号文本
		case R.id.edtAccount:
		//密码文本
		case R.id.edtPassword:
			setErrorTipsViewInvisible();
			break;
		//清空手机号
		case R.id.viewPhoneClear:
			// Clearing the text also fires the TextWatcher, which hides this button and disables
			// login.
			edtAccount.setText(null);
			viewPhoneClear.setVisibility(View.GONE);
			break;
		//清空密码
		case R.id.viewPwdClear:
			edtPassword.setText(null);
			viewPwdClear.setVisibility(View.GONE);
			break;
		//查看密码
		case R.id.imgSeePwd:
			setImageSeePwdView();
			break;
		//忘记密码
		case R.id.txtForgetPassword:
			gotoForgetPassword();
			break;
		//登录
		case R.id.btnLogin:
			login();
			break;
		}
	}
	
	/***********************************监听end*****************************************/
	
	
	/**
	 * 登录
	 */
	private void login() {
		//获取账号\手机号
		account = edtAccount.getText().toString().trim();
		// Checks run in order: empty account, then number format or fewer than 11 characters, then
		// empty password, special characters and password length. The first failure focuses its
		// field, shows its message and sends nothing. For example, a 10-digit "1380013800" is
		// rejected by the length check whatever verifyMobile returns.
		if (TextUtils.isEmpty(account)) {
			edtAccount.requestFocus();
			setErrorTipsView(getString(R.string.error_phone_num_empty));
		} else if ( !StringTool.verifyMobile(account) || account.length() < 11){
			edtAccount.requestFocus();
			setErrorTipsView(getString(R.string.register_phone_error_hint3));
		} else {
			//获取密码
			password = edtPassword.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				edtPassword.requestFocus();
				setErrorTipsView(getString(R.string.error_pw_empty));
			} else if (StringTool.StringSpecial(password)) {
				edtPassword.requestFocus();
				setErrorTipsView(getString(R.string.register_pwd_error_hint3));
			} else if(WowoTool.checkPasswordLength(password) == false){
				edtPassword.requestFocus();
				setErrorTipsView(getString(R.string.text_pw_rule));
			} else {
				//登录
				startLogin(account,password);
			}
		}
	}
	
	/**
	 * 设置记住密码勾选框的左内边距
	 */
	private void setCheckBoxPadding() {
		// Below API level 17 the left padding is 14dp; otherwise it is 4dp. The other three sides
		// are kept.
		if (Build.VERSION.SDK_INT < 17) {
			cbRememberPassword.setPadding(CommonTool.dip2px(this, 14), cbRememberPassword.getPaddingTop(),
					cbRememberPassword.getPaddingRight(), cbRememberPassword.getPaddingBottom());
		} else {
			cbRememberPassword.setPadding(CommonTool.dip2px(this, 4), cbRememberPassword.getPaddingTop(),
					cbRememberPassword.getPaddingRight(), cbRememberPassword.getPaddingBottom());
		}
	}
	
	private void setErrorTipsView(String errorTips) {
		// A null tip hides the text, and any other value shows it. INVISIBLE is used rather than
		// GONE, so the tip keeps its space in the layout.
		if (errorTips == null) {
			if (txtErrorTips.getVisibility() == View.VISIBLE) {
				txtErrorTips.setVisibility(View.INVISIBLE);
			}
		} else {
			if (txtErrorTips.getVisibility() != View.VISIBLE) {
				txtErrorTips.setVisibility(View.VISIBLE);
			}
			txtErrorTips.setText(errorTips);
		}
	}
	
	private void setErrorTipsViewInvisible(){
		if(txtErrorTips.getVisibility() != View.INVISIBLE){
			txtErrorTips.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置密码是否显示
	 */
	private void setImageSeePwdView() {
		// Only the exact visible-password combination switches back to hidden. Any other input
		// type, including whatever the field started with, switches to visible. Afterwards the
		// cursor is moved to the end of the text.
		if (edtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
			edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 隐藏
			imgSeePwd.setImageResource(R.drawable.icon_register_eye_blur);
		} else {
			edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示
			imgSeePwd.setImageResource(R.drawable.icon_register_eye_focus);
		}
		String pwdStr = edtPassword.getText().toString().trim();
		if (!StringTool.isEmpty(pwdStr)) {
			edtPassword.setSelection(pwdStr.length());
		}
	}
	
	/**
	 * 跳转到忘记密码
	 */
	private void gotoForgetPassword() {
		gotoActivity(new Intent(this,	FindPasswordActivity.class), ActivityAnim.ENTER_LEFT);
	}
	
	/**
	 * The account is always saved. The password is saved only when the box is checked; otherwise
	 * it is overwritten with an empty string, dropping any earlier saved password.
	 */
	private void saveCurrentAccountInfo(String account, String pwd){
		SPTool.put("currentAccount", account);
		if(cbRememberPassword.isChecked()){
			SPTool.put("currentPW", pwd);
		} else{
			SPTool.put("currentPW", "");
		}
	}
	
	private void goPage(int verify) {
		Intent intent = new Intent(this, MainActivity.class);
		// A verify value of -3 opens IDAuthActivity with isVerifyAgain set, 1 keeps MainActivity,
		// and any other value opens the company verify state screen with that value passed along.
		// In every case this screen finishes.
		if (verify == -3) {
			intent = new Intent(this, IDAuthActivity.class);
			intent.putExtra("isVerifyAgain", true);
		} else if (verify != 1) {
			intent = new Intent(this, KJ_CompanyVerifyStateActivity.class);
			intent.putExtra("EXTRA_VERIFY_STATE", verify);
		}
		gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
	}
	
	/***********************************开始绑定UI数据*****************************************/
	
	@Override
	public void onTaskResult(int code, BaseBean result) {
		switch (code) {
		case 105:
			// The progress dialog is closed first, whatever the outcome.
			dismissCustomProgressDialog();
			if(result.isStatusSuccess()) {
				AccountLoginBean bean = (AccountLoginBean) result;
				// State 2 stops the login: the server message and the disabled-account dialog are
				// shown, and no session is recorded.
				if (bean.getData().state == 2) {
					txtErrorTips.setVisibility(View.VISIBLE);
					txtErrorTips.setText(result.getMsg());
					DialogTool.buildAccountDisabledDialog(KJ_LoginActivity.this).show();
				} else{
					// The session is registered before the credentials are saved and before
					// navigation.
					AccountManager.getInatance().login(bean);
					saveCurrentAccountInfo(account, password);
					goPage(((AccountLoginBean) result).getData().getVerify());
				}
			} else{
				// Falls back to a local failure message when the server returns none.
				if(!StringTool.isEmpty(result.getMsg())){
					txtErrorTips.setVisibility(View.VISIBLE);
					txtErrorTips.setText(result.getMsg());
				} else{
					txtErrorTips.setVisibility(View.VISIBLE);
					txtErrorTips.setText(getString(R.string.err_login_failed));
				}
			}
			break;
		}
	}
	
	public void startLogin(String phone, String pwd) {
		showCustomProgressDialog();
		// Request code 105 is what onTaskResult matches. The credentials are sent as the mobile
		// and password parameters.
		requestAsync(105, "account/login.do", AccountLoginBean.class, new String[] { "mobile", phone,"password",pwd });
	}

	/***********************************开始绑定UI数据end*****************************************/


}
