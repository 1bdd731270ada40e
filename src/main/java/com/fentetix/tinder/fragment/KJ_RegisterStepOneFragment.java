/*
 * Drives the first registration step: phone number, SMS code and password fields whose text
 * watchers decide whether the host activity's Next button is enabled. The get-code button sends
 * the phone number to the server (tag 59) and starts a one-second countdown on mTimerHandler,
 * during which the button stays unclickable. When the activity asks to advance, onInterceptor
 * sends the phone and code for server validation (tag 319) and holds the step until onTaskResult
 * reports success, which sets mIsValidCode and calls next(). onPreExcute then copies the trimmed
 * field values into the activity's UserBean.
 */
package com.fentetix.tinder.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.KJ_RegisterActivity;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.MsmCode;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.StringTool;

/**
 * 
 @ClassName: KJ_RegisterStepOneFragment 

 * @Description: 注册第一步fragment

 *
 */
public class KJ_RegisterStepOneFragment extends BaseTaskFragment implements View.OnClickListener,KJ_RegisterActivity.InterceptorNextBtn{
	
	private View mContentView;
	private View mPhoneIcon;
	private View mPhoneDelBtn;
	private EditText mPhoneTxt;
	private View mMsmCodeIcon;
	private View mMsmCodeDelBtn;
	private EditText mMsmCodeTxt;
	private TextView mGetMsmCodeBtn;
	private View mPwdIcon;
	private View mPwdDelBtn;
	private EditText mPwdTxt;
	private ImageView mPwdSeeBtn;
	private TextView mHint1;
	private TextView mHint2;
	/**
	 * Host activity, cast in initView; onResume, the watchers and the result handler use it, so
	 * they depend on the view having been created first.
	 */
	private KJ_RegisterActivity mContext;
	
	/**
	 * Last Next state this fragment pushed, kept so onResume can apply it again to the activity's
	 * shared button.
	 */
	private boolean mHasEnableNext;
	/**
	 * While true, all three text watchers return at once without touching buttons or mIsValidCode;
	 * onResume clears it.
	 */
	private boolean mInterceptTextChanged;
	private static final int MSG_TIMER = 1;
	private static final int TIMER_COUNT = 60;
	/**
	 * Seconds left in the get-code countdown; the handler counts it down and puts it back to
	 * TIMER_COUNT when the countdown ends.
	 */
	private int mTimer = TIMER_COUNT;
	/**
	 * True only after the server accepted the current phone and code (tag 319); editing the phone
	 * or code field clears it, editing the password does not.
	 */
	private boolean mIsValidCode;
	
	private void checkupFromServer() {
		// Next stays disabled while the validation request is pending; only a successful tag 319
		// result moves the step on.
		mContext.enableNext(false);
		/*
		validateCode.do
		参数:mobile(手机号码),code(手机验证码) 
		*/
		
		String phone = mPhoneTxt.getText().toString().trim();
		String smsCode = mMsmCodeTxt.getText().toString().trim();
		
		// Tag 319 is the key onTaskResult uses to tell this reply from the tag 59 code-send reply.
		requestAsync(319, 
				"account/validateCode.do", 
				BaseBean.class, 
				new String[] {"mobile",phone,"code",smsCode});
		
	}

	private Handler mTimerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Ticks are skipped only when the fragment is both hidden and being removed; in every
			// other state the countdown keeps updating the button.
			if(isHidden() && isRemoving()){
				return;
			}
			int action = msg.what;
			switch (action) {
				case MSG_TIMER:
					// Worked count: doGetMsmCodeBtn writes "60s" and posts the first tick, which
					// writes "60s" and leaves 59; later ticks go down to the one that writes "2s"
					// and leaves 1, and the tick that finds 1 resets the counter and re-enables
					// the button.
					if(mTimer > 1){
						mGetMsmCodeBtn.setClickable(false);
						mGetMsmCodeBtn.setText( (mTimer--)+"s");
						// Removing any pending tick before posting keeps a single tick chain, so
						// the countdown cannot run at double speed.
						mTimerHandler.removeMessages(MSG_TIMER);
						mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
					}else{
                        mTimer = TIMER_COUNT;
						removeMessages(MSG_TIMER);
						mGetMsmCodeBtn.setClickable(true);
						mGetMsmCodeBtn.setText(R.string.regiter_get_vertity_code2);
						mGetMsmCodeBtn.setTextColor(getResources().getColorStateList(R.drawable.register_txt_selector));
					}
					break;
				default:
				break;
			}
			
			
		}
	};
	
	private void initView(){
		mPhoneIcon = mContentView.findViewById(R.id.register_phone_number_icon);
		mPhoneDelBtn = mContentView.findViewById(R.id.register_phone_number_clear);
		mPhoneTxt = (EditText)mContentView.findViewById(R.id.register_phone_number_txt);
		
		mMsmCodeIcon = mContentView.findViewById(R.id.register_msm_code_icon);
		mMsmCodeDelBtn = mContentView.findViewById(R.id.register_msm_code_clear);
		mMsmCodeTxt = (EditText)mContentView.findViewById(R.id.register_msm_code_txt);
		mGetMsmCodeBtn = (TextView)mContentView.findViewById(R.id.register_msg_code_btn);
		
		mPwdIcon = mContentView.findViewById(R.id.register_pwd_icon);
		mPwdDelBtn = mContentView.findViewById(R.id.register_pwd_clear);
		mPwdTxt = (EditText)mContentView.findViewById(R.id.register_pwd_txt);
		mPwdSeeBtn = (ImageView)mContentView.findViewById(R.id.register_pwd_see_btn);
		
		mHint1 = (TextView)mContentView.findViewById(R.id.register_step_one_hint1);
		mHint2 = (TextView)mContentView.findViewById(R.id.register_step_one_hint2);
		
		// Making the button unfocusable stops it from taking focus from the fields, so the fields'
		// blur checks do not fire when it is tapped.
		mGetMsmCodeBtn.setFocusable(false);
		mContext = (KJ_RegisterActivity)getActivity();
		mContext.enableNext(false);
		// 设置相关监听
        setListener();
	}
	
	
	/**
	 * Only checks that the code is non-empty. The text watchers use this looser test, while the
	 * server check at Next judges the code itself.
	 */
	private boolean isValidCode(){
		String smsCode = mMsmCodeTxt.getText().toString();
		return !StringTool.isEmpty(smsCode);
		
	}
	
	/**
	 * 
		
	 * @Title: isValidMsmCode
	 * @Description: 检测验证码栏
	 * @return boolean
	
	 *
	 */
    private boolean isValidMsmCode() {
        boolean result = false;
        String msmCode = mMsmCodeTxt.getText().toString().trim();
        // Needs at least 6 characters after trimming; otherwise writes the code error into mHint1
        // and returns false.
        if (!TextUtils.isEmpty(msmCode) && msmCode.length() >= 6) {
            result = true;
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_all_warn_focus);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            mHint1.setCompoundDrawables(drawable, null, null, null);
            mHint1.setTextColor(getBaseActivity().getResources().getColor(R.color.color_ed8c01));
            mHint1.setText(R.string.register_msm__error_hint1);
        }
        return result;
    }

    private boolean isValidPhone() {
        boolean result = false;
        String phone = mPhoneTxt.getText().toString().trim();
        // Needs StringTool.verifyMobile to pass and at least 11 characters after trimming. It
        // writes nothing to the UI, so the watchers can call it on every keystroke.
        if ((!TextUtils.isEmpty(phone) && StringTool.verifyMobile(phone) && phone.length() >= 11)) {
            result = true;
        }
        return result;
    }
	
	
	/**
	 * 
		
	 * @Title: isValidPhoneEffectView   
	 * @Description:将手机号码验证结果应用到ui   
	 * 
	 * @return boolean    
	
	 *
	 */
    private boolean isValidPhoneEffectView() {
        boolean result = false;
        String phone = mPhoneTxt.getText().toString().trim();
        Resources res = getResources();
        // An empty field and a malformed number get different warning texts in the shared mHint1
        // line.
        if (TextUtils.isEmpty(phone)) {
            Drawable drawable = res.getDrawable(R.drawable.icon_all_warn_focus);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            mHint1.setCompoundDrawables(drawable, null, null, null);
            mHint1.setText(R.string.register_phone_error_hint1);
            mHint1.setTextColor(getBaseActivity().getResources().getColor(R.color.color_ed8c01));
        } else if (!StringTool.verifyMobile(phone) || phone.length() < 11) {
            Drawable drawable = res.getDrawable(R.drawable.icon_all_warn_focus);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            mHint1.setCompoundDrawables(drawable, null, null, null);
            mHint1.setText(R.string.register_phone_error_hint3);
            mHint1.setTextColor(getBaseActivity().getResources().getColor(R.color.color_ed8c01));
        } else {
            result = true;

            boolean cleanHint = false;
            String hint = mHint1.getText().toString().trim();
            String phoneErrorHint = getString(R.string.register_phone_error_hint1);
            String phoneErrorHint2 = getString(R.string.register_phone_error_hint3);
            // The default prompt is restored only when mHint1 currently shows one of the two phone
            // errors. Other messages, such as the code-sent notice or a server error, stay on
            // screen.
            if (hint.equals(phoneErrorHint) || hint.equals(phoneErrorHint2)) {
                cleanHint = true;
            }
            if (cleanHint) {
                Drawable drawable = res.getDrawable(R.drawable.icon_all_warn_default);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                        .getMinimumHeight());
                mHint1.setCompoundDrawables(drawable, null, null, null);
                mHint1.setText(R.string.register_get_vertity_code_hint);
                mHint1.setTextColor(getBaseActivity().getResources()
                        .getColor(R.color.color_cccccc));
            }
        }

        return result;
    }
	
	/**
	 * 
		
	 * @Title: isValidPwChange   
	 * @Description: 密码输入框发送变化情况下的检测   
	 * 
	 * @param checkPwLength 是否需要检测密码的长度
	 * @return boolean    
	
	 *
	 */
	private boolean isValidPwChange(boolean checkPwLength){
		boolean result = false;
		String password = mPwdTxt.getText().toString().trim();
		// mHint2 is shown first and is hidden again only in the branch where no error applies.
		mHint2.setVisibility(View.VISIBLE);
		if(StringTool.isEmpty(password)){
			mHint2.setText(R.string.register_pwd_error_hint1);
			mHint2.setTextColor(getBaseActivity().getResources().getColor(R.color.color_ed8c01));
		}else if(!StringTool.verifyEnglish(password)){
			mHint2.setText(R.string.register_pwd_error_hint3);
			mHint2.setTextColor(getBaseActivity().getResources().getColor(R.color.color_ed8c01));
		}else if(password.length() < 6 && checkPwLength){
			mHint2.setText(R.string.register_pwd_error_hint2);
			mHint2.setTextColor(getBaseActivity().getResources().getColor(R.color.color_ed8c01));
		}else{
			mHint2.setVisibility(View.GONE);
			// Within this branch the password is non-empty and passes verifyEnglish. With
			// checkPwLength true it is already at least 6 long; with false, the length is checked
			// here.
			if(checkPwLength ||( !checkPwLength && password.length() >= 6)){
				result = true;
			}
		}
		return result;
	}
	

	
	/**
	 * @Title: isValidPwd   
	 * @Description:验证密码是否合法
	 * @return boolean
	 *
	 */
    private boolean isValidPwd() {
        boolean result = false;
        String password = mPwdTxt.getText().toString().trim();
        // Silent check for the watchers: non-empty, passes verifyEnglish and at least 6
        // characters. It only hides mHint2 on success and never shows an error.
        if (!StringTool.isEmpty(password)) {
            if (!StringTool.verifyEnglish(password)) {
                return result;
            }
            if (password.length() >= 6) {
                mHint2.setVisibility(View.GONE);
                result = true;
            }
        }

        return result;
    }
	
    private void setListener() {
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
                    String phoneNumer = mPhoneTxt.getText().toString().toString();
                    if (!TextUtils.isEmpty(phoneNumer)) {
                        mPhoneDelBtn.setVisibility(View.VISIBLE);
                    }
     
                } else {
                    // Leaving the phone field runs the visible phone check, so format errors
                    // appear only on blur, not while typing.
                    mPhoneIcon.setBackgroundResource(R.drawable.icon_rigister_account_blur);
                    mPhoneDelBtn.setVisibility(View.GONE);
                    isValidPhoneEffectView();
                }
            }
        });

        mMsmCodeTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the code field also validates the phone, so a bad number is flagged
                    // before the user waits for a code.
                    isValidPhoneEffectView();
                    mMsmCodeIcon.setBackgroundResource(R.drawable.icon_rigister_code_focus);
                    if (!StringTool.isEmpty(mMsmCodeTxt.getText().toString().trim())) {
                        mMsmCodeDelBtn.setVisibility(View.VISIBLE);
                    }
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
                    String password = mPwdTxt.getText().toString().trim();
                    if (!TextUtils.isEmpty(password)) {
                        mPwdDelBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mPwdIcon.setBackgroundResource(R.drawable.icon_rigister_password_blur);
                    mPwdDelBtn.setVisibility(View.GONE);
                    // On password blur, the full length-checked password hint is shown only if the
                    // phone is valid, so the phone error is dealt with first.
                    boolean result = isValidPhoneEffectView();
                    if (result) {
                        isValidPwChange(true);
                    }
                }
            }
        });
        mPhoneTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mInterceptTextChanged) {
                    return;
                }
                // Any phone edit voids a previous server confirmation, so the next Next press
                // checks again with the new number.
                mIsValidCode = false;
                if (TextUtils.isEmpty(s)) {
                    mPhoneDelBtn.setVisibility(View.GONE);
                } else {
                    mPhoneDelBtn.setVisibility(View.VISIBLE);
                }
                // Next is enabled only when phone, password and a non-empty code are all valid;
                // otherwise it is disabled.
                if (isValidPhone() && isValidPwd() && isValidCode()) {
                    mHasEnableNext = true;
                    mContext.enableNext(mHasEnableNext);
                } else {
                    mHasEnableNext = false;
                    mContext.enableNext(mHasEnableNext);
                }
                // The get-code button follows phone validity while no countdown is running, with a
                // grey colour while it is unclickable.
                boolean isPhone = isValidPhone();
                // While a countdown is pending the button stays grey and unclickable even for a
                // valid number, so a code cannot be requested again before the countdown ends.
                if (isPhone && !mTimerHandler.hasMessages(MSG_TIMER)) {
                    mGetMsmCodeBtn.setClickable(true);
                    mGetMsmCodeBtn.setTextColor(getResources().getColorStateList(
                            R.drawable.register_txt_selector));
                } else {
                    mGetMsmCodeBtn.setClickable(false);
                    mGetMsmCodeBtn
                            .setTextColor(getResources().getColor(R.color.color_cccccc));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMsmCodeTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mInterceptTextChanged) {
                    return;
                }
                mIsValidCode = false;
                // An empty code always disables Next. A non-empty code enables it only if phone
                // and password pass; otherwise the Next state is left as it was.
                if (TextUtils.isEmpty(s)) {
                    mMsmCodeDelBtn.setVisibility(View.GONE);
                    mHasEnableNext = false;
                    mContext.enableNext(mHasEnableNext);
                } else {
                    mMsmCodeDelBtn.setVisibility(View.VISIBLE);
                    boolean phoneValid = isValidPhone();
                    boolean pwdValid = isValidPwd();
                    if (phoneValid && pwdValid) {
                        mHasEnableNext = true;
                        mContext.enableNext(mHasEnableNext);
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

        mPwdTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mInterceptTextChanged) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    mPwdDelBtn.setVisibility(View.GONE);
                } else {
                    mPwdDelBtn.setVisibility(View.VISIBLE);
                }
                boolean phoneValid = isValidPhone();
                // Uses the typing form of the password check, so a short password blocks Next
                // without showing an error yet.
                boolean pwdValid = isValidPwChange(false);
                if (phoneValid && pwdValid && isValidCode()) {
                    mHasEnableNext = true;
                    mContext.enableNext(mHasEnableNext);
                } else {
                    mHasEnableNext = false;
                    mContext.enableNext(mHasEnableNext);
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
            case R.id.register_phone_number_clear:
                mPhoneDelBtn.setVisibility(View.GONE);
                // Clearing the text also fires the field's text watcher, which recomputes the Next
                // and get-code states.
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
                // 在明文与密码输入类型之间切换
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls. On later calls it is detached from its old
        // parent before being returned, since a view can have only one parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_register_step_one, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            parent.removeView(mContentView);
        }
        MobclickAgent.onEvent(getBaseActivity(), "enter_register_profile_page_count");
        return mContentView;
    }
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the handler does not touch the views of a destroyed fragment.
        mTimerHandler.removeMessages(MSG_TIMER);
    }

    /**
     * doGetMsmCodeBtn
     * @Description:获取手机验证码
     * @return void
     */
    private void doGetMsmCodeBtn() {
        //验证手机号码格式是否正确
        boolean isValidPatten = isValidPhoneEffectView();
        // Nothing is sent if the number fails; the warning is then already in mHint1.
        if (isValidPatten) {
            String phone = mPhoneTxt.getText().toString().trim();
            // The countdown starts before the reply arrives, so a failed send still locks the
            // button until the countdown ends.
            mGetMsmCodeBtn.setClickable(false);
            mGetMsmCodeBtn.setTextColor(getBaseActivity().getResources().getColor(R.color.color_cccccc));
            mGetMsmCodeBtn.setText(mTimer + "s");
            mTimerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
            // Tag 59 routes the reply to the code-sent branch of onTaskResult.
            requestAsync(59, "account/mobileCodeSend.do", MsmCode.class,
                    new String[] {"mobile", phone});
        }

    }
 
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Applies this step's last Next state again to the activity's Next button.
		mContext.enableNext(mHasEnableNext);
		// postAtTime takes an absolute uptime, so 300 ms after boot has already passed and the
		// runnable runs on the next pass of the main looper, clearing the watcher bypass.
		mTimerHandler.postAtTime(new Runnable() {
			
			@Override
			public void run() {
				mInterceptTextChanged = false;
			}
		}, 300);
	}

	@Override
	public boolean onInterceptor() {
		// Returns true to hold the step after starting the server check. Once tag 319 succeeded,
		// mIsValidCode is true and this returns false, so the step is no longer held.
		if(!mIsValidCode){
			checkupFromServer();
			return true;
		}
		return false;
	}

	@Override
	public void onPreExcute() {
		/*
		从以下三个EditText中获取数据
			1.Phone  mPhoneTxt
			2.PassWord  mPwdTxt
			3.VerificationCode  mMsmCodeTxt
		*/
		//隐藏键盘
		Window window = getBaseActivity().getWindow();
		View peekDecorView = window.peekDecorView();
		// The keyboard is hidden only if the window already has a decor view; peekDecorView does
		// not create one.
		if(peekDecorView != null){
			InputMethodManager inputmanger = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
			inputmanger.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
		}
		
		UserBean userBean = mContext.getUserBean();
		// With no UserBean on the activity, nothing is copied and neither the bean nor the stored
		// code is updated.
		if(userBean != null){
			String phone = mPhoneTxt.getText().toString().trim();
			String password = mPwdTxt.getText().toString().trim();
			String verificationCode = mMsmCodeTxt.getText().toString().trim();
			userBean.setMobile(phone);
			userBean.setPassword(password);
			mContext.setMsmCode(verificationCode);
		}
		
	}

	@Override
	public void onTaskResult(int taskTag, BaseBean result) {
		if(taskTag == 59){
	         // Status 1 means the code was sent and shows the neutral sent notice; any other
	         // status shows the server's own message as a warning.
	         if(result.getStatus() == 1){
	                Resources res = getResources();
	                Drawable drawable = res.getDrawable(R.drawable.icon_all_warn_default);
	                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	                mHint1.setCompoundDrawables(drawable, null, null, null);
	                mHint1.setText(R.string.register_send_vertity_code_hint);
	                mHint1.setTextColor(getBaseActivity().getResources().getColor(R.color.color_cccccc));
	          }else{
	                Resources res = getResources();
	                Drawable drawable = res.getDrawable(R.drawable.icon_all_warn_focus);
	                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	                mHint1.setCompoundDrawables(drawable, null, null, null);
	                mHint1.setTextColor(getBaseActivity().getResources().getColor(R.color.color_ed8c01));
	                mHint1.setText(result.getMsg());
	           }
		}else if(319 == taskTag){
			// Success marks the code as confirmed before calling next(), so onInterceptor returns
			// false for this advance. Failure keeps the step held and shows the code error.
			if(result.isStatusSuccess()){
				mIsValidCode = true;
				//如果验证成功，则进入下一步
				mContext.next();				
			}else{
				
				mIsValidCode = false;
				Resources res = getResources();
                Drawable drawable = res.getDrawable(R.drawable.icon_all_warn_focus);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mHint1.setCompoundDrawables(drawable, null, null, null);
                mHint1.setTextColor(getBaseActivity().getResources().getColor(R.color.color_ed8c01));
                mHint1.setText(R.string.register_msm__error_hint1);

			}
		}
		
	}

}
