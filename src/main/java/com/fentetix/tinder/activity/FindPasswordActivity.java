/*
 * Drives a password-recovery screen on the shared register layout: the user enters a phone number,
 * requests an SMS code, then types the code and a new password and taps the title bar's right
 * button. Text watchers recheck all three fields on every edit and enable that button only when
 * phone, code and password all pass their checks. Focus changes show warning hints under the
 * fields. Two async requests go through requestAsync, and onTaskResult tells them apart by task
 * id: 320 sends the code and 228 sets the password. One Handler drives the 60-second resend
 * countdown and also closes the page after success.
 */
package com.fentetix.tinder.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.MsmCode;
import com.fentetix.tinder.utility.CommonTool;
import com.fentetix.tinder.utility.StringTool;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseTaskActivity implements
		View.OnClickListener {

	private View mPhoneIcon;
	private View mPhoneDelBtn;
	private EditText mPhoneTxt;

	private View mMsmCodeIcon;
	private View mMsmCodeDelBtn;
	private EditText mMsmCodeTxt;

	private View mPwdIcon;
	private View mPwdDelBtn;
	private EditText mPwdTxt;
	private ImageView mPwdSeeBtn;

	private TextView mHint1;
	private TextView mHint2;

	private TextView mGetMsmCodeBtn;

	/**
	 * When true, all three text watchers return at once and skip clear-button, hint and button
	 * updates.
	 */
	private boolean mInterceptTextChanged;
    /**
     * Time of the last accepted tap on the finish button, passed to CommonTool.isResponseEvent to
     * decide whether a new tap goes through.
     */
    private long lastTime;
	/**
	 * Seconds still shown on the get-code button; reset to TIMER_COUNT when the countdown ends.
	 */
	private int mTimer = TIMER_COUNT;

	private static final int TIMER_COUNT = 60;
	/**
	 * Message codes for mTimerHandler: MSG_TIMER is one countdown tick, SUC closes the page after
	 * a successful reset.
	 */
	private static final int MSG_TIMER = 1;
	private static final int SUC = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_register_step_one);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("找回密码");
		// The right button submits the reset; it stays unclickable until enableNext(true) runs.
		setRightButton("完成",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonTool.isResponseEvent(lastTime)) {
                    lastTime = System.currentTimeMillis();
                    checkupFromServer();
				}
			}
		});
		// findView must run before init, because init uses mPwdTxt, which findView assigns.
		findView();
		init();
	}

    private void findView() {
    	
    	mPhoneIcon = findViewById(R.id.register_phone_number_icon);
    	mPhoneDelBtn = findViewById(R.id.register_phone_number_clear);
    	mPhoneTxt = (EditText) findViewById(R.id.register_phone_number_txt);

    	mMsmCodeIcon = findViewById(R.id.register_msm_code_icon);
    	mMsmCodeDelBtn = findViewById(R.id.register_msm_code_clear);
    	mMsmCodeTxt = (EditText) findViewById(R.id.register_msm_code_txt);

    	mGetMsmCodeBtn = (TextView) findViewById(R.id.register_msg_code_btn);
    	
    	mPwdIcon = findViewById(R.id.register_pwd_icon);
    	mPwdDelBtn = findViewById(R.id.register_pwd_clear);
    	mPwdTxt = (EditText) findViewById(R.id.register_pwd_txt);
    	mPwdSeeBtn = (ImageView) findViewById(R.id.register_pwd_see_btn);

		mHint1 = (TextView) findViewById(R.id.register_step_one_hint1);
		mHint2 = (TextView) findViewById(R.id.register_step_one_hint2);

    	// Non-focusable, so a tap on it does not pull focus out of an input and fire that input's
    	// blur validation.
    	mGetMsmCodeBtn.setFocusable(false);
    	
    	setListener();
	}

	private void init() {
    	mPwdTxt.setHint("输入新密码");
    	
    	// All fields start empty, so the finish button starts disabled.
    	enableNext(false);
	}

	/**
	 * 设置“完成”按钮是否可点击
	 */
	public void enableNext(boolean next) {
		// The enabled state uses a colour state list so the text reacts to presses; the disabled
		// state uses a fixed grey.
		if (next) {
			setRightBtnClickable(true);
			setRightBtnTextColor(getResources().getColorStateList(R.drawable.register_txt_selector));
		} else {
			setRightBtnClickable(false);
			setRightBtnTextColor(getResources().getColor(R.color.color_cccccc));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_phone_number_clear:
			mPhoneDelBtn.setVisibility(View.GONE);
			// Clearing the text also runs the phone watcher, which rechecks the finish and
			// get-code buttons.
			mPhoneTxt.setText("");
			
			break;
		case R.id.register_msg_code_btn:
			doGetMsmCodeBtn();
			break;
		case R.id.register_msm_code_clear:
			mMsmCodeDelBtn.setVisibility(View.GONE);
			mMsmCodeTxt.setText("");
			break;
		case R.id.register_pwd_clear:
			mPwdDelBtn.setVisibility(View.GONE);
			mPwdTxt.setText("");
			break;
		case R.id.register_pwd_see_btn:
			// Only the visible-password type switches to the password type. Any other value,
			// including the initial one, switches to the visible-password type.
			if (mPwdTxt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
				mPwdTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mPwdSeeBtn.setImageResource(R.drawable.icon_register_eye_blur);
			} else {
				mPwdTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mPwdSeeBtn.setImageResource(R.drawable.icon_register_eye_focus);
			}
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void doGetMsmCodeBtn() {
		// Nothing is sent for an invalid number; isValidPhoneEffectView has already put the
		// matching warning in mHint1.
		if (isValidPhoneEffectView()) {
			String phone = mPhoneTxt.getText().toString().trim();
			
			/* 设置不可点击，并开启倒计时*/
			mGetMsmCodeBtn.setClickable(false);
			mGetMsmCodeBtn.setTextColor(getResources().getColor(R.color.color_cccccc));
			mGetMsmCodeBtn.setText(String.valueOf(mTimer) + "s");
			// Schedules the first tick. From then on each tick schedules the next, until
			// mTimerHandler resets the button.
			mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
			
			/* 从服务器获取验证码 */
			final int taskid = 320;
			String url = "account/forgetSendCode.do";
			// The String array holds alternating parameter names and values.
			requestAsync(taskid, url, MsmCode.class, new String[] { "mobile", phone });
		}
	}

	/**
	 * 验证码倒计时；修改成功后关闭页面
	 */
	private Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_TIMER) {
				// Trace from mTimer = 60: the ticks show 60, 59, … 2, with mTimer dropping to 1
				// after the 59th tick; the 60th tick finds mTimer at 1, restores the button and
				// resets mTimer to 60.
				if (mTimer > 1) {
					mGetMsmCodeBtn.setClickable(false);
					mGetMsmCodeBtn.setText(String.valueOf(mTimer--) + "s");
					// Dropping any pending tick before posting keeps at most one tick queued.
					mTimerHandler.removeMessages(MSG_TIMER);
					mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
				} else {
					mTimer = TIMER_COUNT;
					removeMessages(MSG_TIMER);
					mGetMsmCodeBtn.setClickable(true);
					mGetMsmCodeBtn.setText(R.string.regiter_get_vertity_code2);
					mGetMsmCodeBtn.setTextColor(getResources().getColorStateList(R.drawable.register_txt_selector));
				}
			} else if(msg.what == SUC){
				// Success is routed through the handler, and the page closes on the main thread.
				finish();
			}
		}
	};

	/**
	 * 输入框焦点监听
	 */
	private void setListener() {
		// All five views share this activity's onClick, which branches on the view id.
		mPhoneDelBtn.setOnClickListener(this);
		mMsmCodeDelBtn.setOnClickListener(this);
		mPwdDelBtn.setOnClickListener(this);
		mPwdSeeBtn.setOnClickListener(this);
		mGetMsmCodeBtn.setOnClickListener(this);
		
		mPhoneTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mPhoneIcon.setBackgroundResource(R.drawable.icon_rigister_account_focus);
					if (!TextUtils.isEmpty(mPhoneTxt.getText().toString().toString()))
						mPhoneDelBtn.setVisibility(View.VISIBLE);
				} else {
					mPhoneIcon.setBackgroundResource(R.drawable.icon_rigister_account_blur);
					mPhoneDelBtn.setVisibility(View.GONE);
					// Leaving the phone field shows the phone warning or clears it.
					isValidPhoneEffectView();
				}
			}
		});
		mMsmCodeTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Entering the code field checks the phone first, so a bad number is flagged
					// before the code is typed.
					isValidPhoneEffectView();
					mMsmCodeIcon.setBackgroundResource(R.drawable.icon_rigister_code_focus);
					if (!TextUtils.isEmpty(mMsmCodeTxt.getText().toString().trim()))
						mMsmCodeDelBtn.setVisibility(View.VISIBLE);
				} else {
					mMsmCodeIcon.setBackgroundResource(R.drawable.icon_rigister_code_blur);
					mMsmCodeDelBtn.setVisibility(View.GONE);
				}
			}
		});
		mPwdTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mPwdIcon.setBackgroundResource(R.drawable.icon_rigister_password_focus);
					if (!TextUtils.isEmpty(mPwdTxt.getText().toString().trim()))
						mPwdDelBtn.setVisibility(View.VISIBLE);
				} else {
					mPwdIcon.setBackgroundResource(R.drawable.icon_rigister_password_blur);
					mPwdDelBtn.setVisibility(View.GONE);
					// The password hint is shown only once the phone is valid, so a phone warning
					// comes first.
					if (isValidPhoneEffectView()) {
						isValidPwdEffectView();
					}
				}
			}
		});

		mPhoneTxt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mInterceptTextChanged)
					return;
				if (TextUtils.isEmpty(s)) {
					mPhoneDelBtn.setVisibility(View.GONE);
				} else {
					mPhoneDelBtn.setVisibility(View.VISIBLE);
				}
				// The finish button needs all three checks; any failing field disables it.
				if (isValidPhone() && isValidPwd() && isValidCode()) {
					if (isValidPhone() && isValidPwd()) {
						enableNext(true);
					}
				} else {
					enableNext(false);
				}
				// The get-code button follows phone validity on every edit while no countdown is
				// running.
				if (isValidPhone() && !mTimerHandler.hasMessages(MSG_TIMER)) {
					mGetMsmCodeBtn.setClickable(true);
					mGetMsmCodeBtn.setTextColor(getResources().getColorStateList(R.drawable.register_txt_selector));
				} else {
					mGetMsmCodeBtn.setClickable(false);
					mGetMsmCodeBtn.setTextColor(getResources().getColor(R.color.color_cccccc));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mMsmCodeTxt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mInterceptTextChanged)
					return;
				if (TextUtils.isEmpty(s)) {
					mMsmCodeDelBtn.setVisibility(View.GONE);
				} else {
					mMsmCodeDelBtn.setVisibility(View.VISIBLE);
				}
				if (isValidPhone() && isValidPwd() && isValidCode()) {
					enableNext(true);
				} else {
					enableNext(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mPwdTxt.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mInterceptTextChanged)
					return;
				if (TextUtils.isEmpty(s)) {
					mPwdDelBtn.setVisibility(View.GONE);
				} else {
					mPwdDelBtn.setVisibility(View.VISIBLE);
				}
				if (isValidPhone() && isValidPwd() && isValidCode()) {
					if (isValidPhone() && isValidPwd()) {
						enableNext(true);
					}
				} else {
					enableNext(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	/**
	 * 验证码是否有效
	 */
	private boolean isValidCode() {
		String code = mMsmCodeTxt.getText().toString().trim();
		// Only a trimmed length of at least 4 is required, with no upper bound or digit check:
		// "123" fails, "1234" passes.
		if (TextUtils.isEmpty(code) || code.length() < 4) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 手机号是否有效
	 */
	private boolean isValidPhone() {
		String phone = mPhoneTxt.getText().toString().trim();
		// The length test comes on top of StringTool.verifyMobile; a 10-character number fails
		// here whatever verifyMobile returns.
		return !TextUtils.isEmpty(phone) && StringTool.verifyMobile(phone) && phone.length() >= 11;
	}

	/**
	 * 手机号是否有效<br>
	 * 显示相应的错误提示
	 */
	private boolean isValidPhoneEffectView() {

		String phone = mPhoneTxt.getText().toString().trim();
		Resources res = getResources();
		Drawable d;
		// Empty input gets hint1; a number that fails the format or length check gets hint3. Both
		// use the warning icon and orange text.
		if (TextUtils.isEmpty(phone)) {
			d = res.getDrawable(R.drawable.icon_all_warn_focus);
			// setCompoundDrawables draws the drawable at its bounds, so the bounds are set to its
			// minimum size first.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			mHint1.setCompoundDrawables(d, null, null, null);
			mHint1.setText(R.string.register_phone_error_hint1);
			mHint1.setTextColor(getResources().getColor(R.color.color_ed8c01));
		} else if (!StringTool.verifyMobile(phone) || phone.length() < 11) {
			d = res.getDrawable(R.drawable.icon_all_warn_focus);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			mHint1.setCompoundDrawables(d, null, null, null);
			mHint1.setText(R.string.register_phone_error_hint3);
			mHint1.setTextColor(getResources().getColor(R.color.color_ed8c01));
		} else {
			String str = mHint1.getText().toString().trim();
			// For a valid number the default hint is restored only when one of the two phone
			// errors is showing. Other text in mHint1, such as the code-sent notice from
			// onTaskResult, stays.
			if (str.equals(getString(R.string.register_phone_error_hint1))
					|| str.equals(getString(R.string.register_phone_error_hint3))) {
				d = res.getDrawable(R.drawable.icon_all_warn_default);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				mHint1.setCompoundDrawables(d, null, null, null);
				mHint1.setText(R.string.register_get_vertity_code_hint);
				mHint1.setTextColor(getResources().getColor(R.color.color_cccccc));
			}
			return true;
		}
		return false;
	}

	/**
	 * 密码是否有效
	 */
	private boolean isValidPwd() {
		String pwd = mPwdTxt.getText().toString().trim();
		return !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
	}

	/**
	 * 密码是否有效<br>
	 * 显示相应的错误提示
	 */
	private boolean isValidPwdEffectView() {
		String pwd = mPwdTxt.getText().toString().trim();
		mHint2.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(pwd)) {
			mHint2.setText(R.string.register_pwd_error_hint1);
			mHint2.setTextColor(getResources().getColor(R.color.color_ed8c01));
		} else if (StringTool.StringSpecial(pwd)) {
			mHint2.setText(R.string.register_pwd_error_hint3);
			mHint2.setTextColor(getResources().getColor(R.color.color_ed8c01));
		} else if (pwd.length() < 6) {
			mHint2.setText(R.string.register_pwd_error_hint3);
			mHint2.setTextColor(getResources().getColor(R.color.color_ed8c01));
		} else {
			// A valid password hides mHint2 completely rather than showing a neutral text.
			mHint2.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * 向服务器上传身份信息
	 */
	private void checkupFromServer() {
		// Disabling the button blocks a second submit while the request is pending; only a later
		// edit in one of the fields can enable it again.
		enableNext(false);
		final int taskid = 228;
		String url = "account/modifyPasswordByRecover.do";
		// Phone and code are sent trimmed, but the new password is sent exactly as typed.
		requestAsync(taskid, url, BaseBean.class, new String[] { "mobile",
				mPhoneTxt.getText().toString().trim(), "code",
				mMsmCodeTxt.getText().toString().trim(), "newPassword",
				mPwdTxt.getText().toString() });
	}

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}
	

	@Override
	public void onTaskResult(int taskid, BaseBean data) {
		if (taskid == 320) {
			// Status 1 shows the grey code-sent notice; any other status shows the server's
			// message in orange. The countdown started by doGetMsmCodeBtn keeps running in both
			// cases.
			if (data.getStatus() == 1) {
				Resources res = getResources();
				Drawable d = res.getDrawable(R.drawable.icon_all_warn_default);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				mHint1.setCompoundDrawables(d, null, null, null);
				mHint1.setText(R.string.register_send_vertity_code_hint);
				mHint1.setTextColor(getResources().getColor(R.color.color_cccccc));
			} else {
				Resources res = getResources();
				Drawable d = res.getDrawable(R.drawable.icon_all_warn_focus);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				mHint1.setCompoundDrawables(d, null, null, null);
				mHint1.setTextColor(getResources().getColor(R.color.color_ed8c01));
				mHint1.setText(data.getMsg());
			}
		} else if(228 == taskid) {
			if(data.isStatusSuccess()) {
				// On a failed reset the page stays open and mHint1 shows the SMS-code error
				// instead.
				mTimerHandler.sendEmptyMessage(SUC);
			} else {
				Resources res = getResources();
				Drawable d = res.getDrawable(R.drawable.icon_all_warn_focus);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				mHint1.setCompoundDrawables(d, null, null, null);
				mHint1.setTextColor(getResources().getColor(R.color.color_ed8c01));
				mHint1.setText(R.string.register_msm__error_hint1);
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only countdown ticks are removed here; a queued SUC message is left as is.
		mTimerHandler.removeMessages(MSG_TIMER);
	}

}
