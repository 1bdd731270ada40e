/*
 * Runs a three-step registration wizard, or a company-modify mode chosen by the EXTRA_ENTER_TYPE
 * extra, by swapping fragments into R.id.register_content. init commits step one without a back
 * stack entry, and each later step is pushed with one. moveHandle and back therefore keep mCurStep
 * one more than the back stack entry count. A debounced next button calls next, which lets the
 * current fragment veto or prepare before advancing and hands the last step to
 * uploadCardFragment.register. Fragments can reach shared state through getUserBean and the SMS
 * code accessors, and drive the button through enableNext.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.fragment.KJ_RegisterStepOneFragment;
import com.fentetix.tinder.fragment.KJ_RegisterStepTwoFragment;
import com.fentetix.tinder.fragment.KJ_UploadCardFragment;
import com.fentetix.tinder.task.bean.UserBean;

public class KJ_RegisterActivity extends BaseActivity implements View.OnClickListener {
	public interface IModifyEnsure {
		void modifyEnsure();
	}

	public interface InterceptorNextBtn {
		// this method will be executed every time the next step button is clicked,
		// if return value is true, moving to the next step is stopped,
		// otherwise it goes on
		boolean onInterceptor();

		// this method will be called when going to the next step
		void onPreExcute();
	}

	public static final int REQUEST_CODE_REQUEST_COMPANY = 11111;
	public static final byte LOAD_COMPANY = 0;
	public static final byte LOAD_REGISTER = LOAD_COMPANY + 1;

	/**
	 * Minimum gap in milliseconds between accepted next-button clicks; onClick declares a local of
	 * the same name, hence the class-qualified reference there.
	 */
	private static final long interval = 1000;
	public static final int TYPE_REGISTER = 0;
	public static final int TYPE_MODIFY_COMNAPAY = 1;
	public static final String EXTRA_ENTER_TYPE = "extra_enter_type";

	private FragmentManager fragmentManager; // 添加fragment所用的manager
	private KJ_RegisterStepOneFragment stepOneFragment;
	private KJ_RegisterStepTwoFragment stepTwoFragment;
	private KJ_UploadCardFragment uploadCardFragment;

	private int mCurStep = 1; // 表示当前步数，1-step_one，2-step_two，3-step_three
	private TextView mNextStepBtn;
	private View mStepLay;
	private View mRegisterTitleTxt;
	private View mStepOneIndictor;
	private View mStepTwoIndictor;
	private View mStepThreeIndictor;
	private View mModifyCompanyTitleTxt;
	private ImageView mModifyCompanyEnsureBtn;
	private int mEnterType;
	private boolean mHasEnableNext;
	private boolean mIsMANULCloseStepThree;
	private TextView mLoadingTxt;
	private View mLoadingIcon;
	private String mMsmCode;



	private long lastClick;
	private UserBean mUserBean;

	/**
	 * Builds the fragment for the already updated mCurStep, so callers must change mCurStep first;
	 * the back stack entry is what lets back and the back key return to the previous step.
	 */
	private void addFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.register_content, getNextFragment(mCurStep));
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Pops one step and re-enables the next button, since the earlier step was already passed; on
	 * step one the back stack is empty because init adds it without an entry, so the activity
	 * finishes instead.
	 */
	public void back() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
			mCurStep--;
			highLightStepIndictor();
			btnController(true);
		} else {
			finish();
		}
	}

	/**
	 * Steps 1 and 2 get the next-step label and step 3 the finish label, then the clickable state
	 * is applied.
	 */
	private void btnController(boolean isHandle) {
		if (mCurStep < 3) {
			mNextStepBtn.setText("下一步");
		}
		if (mCurStep == 3) {
			mNextStepBtn.setText("完成");
		}
		enableNext(isHandle);
	}

	/**
	 * When disabled the button is both unclickable and greyed, so next cannot run until something
	 * calls enableNext(true).
	 */
	public void enableNext(boolean hasEnableNext) {
		mHasEnableNext = hasEnableNext;
		if (hasEnableNext) {
			mNextStepBtn.setClickable(true);
			mNextStepBtn.setTextColor(getResources().getColorStateList(R.drawable.register_txt_selector));
		} else {
			mNextStepBtn.setClickable(false);
			mNextStepBtn.setTextColor(getResources().getColor(R.color.color_cccccc));
		}
	}

	public void enableModifySubmit(boolean isEnable) {
		mModifyCompanyEnsureBtn.setClickable(isEnable);
		if (isEnable) {
			mModifyCompanyEnsureBtn.setImageResource(R.drawable.icon_appbar_confirm_default);
		} else {
			mModifyCompanyEnsureBtn.setImageResource(R.drawable.icon_appbar_confirm_no);
		}
	}

	/**
	 * Step one reuses the instance created in init, while steps 2 and 3 get a new fragment on
	 * every call, replacing the reference that next and goNextActivity use; any other value falls
	 * back to step one.
	 */
	private Fragment getNextFragment(int curStep) {
		Fragment fragment = null;
		switch (curStep) {
		case 1:
			fragment = stepOneFragment;
			break;
		case 2:
			stepTwoFragment = new KJ_RegisterStepTwoFragment();
			fragment = stepTwoFragment;
			break;
		case 3:
			uploadCardFragment = new KJ_UploadCardFragment();
			fragment = uploadCardFragment;
			break;
		default:
			fragment = stepOneFragment;
			break;
		}
		return fragment;
	}

	/**
	 * Shows a progress dialog, then delegates the final submission to the upload fragment; nothing
	 * here dismisses the dialog.
	 */
	private void goNextActivity() {
		showCustomProgressDialog();

		uploadCardFragment.register();

	}

	/**
	 * Marks only the current step with the depth drawable and fades the other two; values outside
	 * 1 to 3 leave the indicators unchanged.
	 */
	private void highLightStepIndictor() {
		switch (mCurStep) {
		case 1:
			mStepOneIndictor.setBackgroundResource(R.drawable.register_depth_point);
			mStepTwoIndictor.setBackgroundResource(R.drawable.register_fade_point);
			mStepThreeIndictor.setBackgroundResource(R.drawable.register_fade_point);
			break;
		case 2:
			mStepOneIndictor.setBackgroundResource(R.drawable.register_fade_point);
			mStepTwoIndictor.setBackgroundResource(R.drawable.register_depth_point);
			mStepThreeIndictor.setBackgroundResource(R.drawable.register_fade_point);
			break;
		case 3:
			mStepOneIndictor.setBackgroundResource(R.drawable.register_fade_point);
			mStepTwoIndictor.setBackgroundResource(R.drawable.register_fade_point);
			mStepThreeIndictor.setBackgroundResource(R.drawable.register_depth_point);
			break;
		}
	}

	/**
	 * Step one is committed without addToBackStack, which is why back treats an empty back stack
	 * as being on the first step.
	 */
	private void init() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		stepOneFragment = new KJ_RegisterStepOneFragment();
		transaction.replace(R.id.register_content, stepOneFragment);
		transaction.commit();
		MobclickAgent.onEvent(this, "enter_register_page_count");
	}

	/**
	 * Enter type 0 binds the three step indicators; any other type hides them and the register
	 * title, shows the modify title and leaves the confirm button hidden but listening. In both
	 * cases the next button starts disabled.
	 */
	private void initView() {
		mStepLay = findViewById(R.id.register_step_indictor_lay);
		mRegisterTitleTxt = findViewById(R.id.register_title_hint);
		mNextStepBtn = (TextView) findViewById(R.id.register_next_step_btn);
		findViewById(R.id.register_back_btn).setOnClickListener(this);
		mNextStepBtn.setOnClickListener(this);
		if (mEnterType == 0) {
			mStepOneIndictor = findViewById(R.id.register_step_one);
			mStepTwoIndictor = findViewById(R.id.register_step_two);
			mStepThreeIndictor = findViewById(R.id.register_step_three);
		} else {
			mStepLay.setVisibility(View.GONE);
			mNextStepBtn.setText("继续");
			mModifyCompanyTitleTxt = findViewById(R.id.modify_company_title);
			mModifyCompanyEnsureBtn = (ImageView) findViewById(R.id.modify_company_ensure_btn);
			mModifyCompanyTitleTxt.setVisibility(View.VISIBLE);
			mModifyCompanyEnsureBtn.setVisibility(View.GONE);
			mModifyCompanyEnsureBtn.setOnClickListener(this);
			mRegisterTitleTxt.setVisibility(View.GONE);
		}
		enableNext(false);
	}

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	public void manulCloseStepThree(boolean isCloseStepThree) {
		mIsMANULCloseStepThree = isCloseStepThree;
	}

	/**
	 * The step is incremented first so that highLightStepIndictor and getNextFragment see the new
	 * step; the button stays disabled until the new step enables it.
	 */
	public void moveHandle() {
		mCurStep++;
		btnController(false);
		highLightStepIndictor();
		addFragment();
	}

	/**
	 * Step one can veto advancing through onInterceptor, step two only runs onPreExcute, and step
	 * three submits through goNextActivity and returns without advancing, so mCurStep does not
	 * pass 3 here.
	 */
	public void next() {
		hideKeyboard();
		if (mCurStep == 1) {
			if (stepOneFragment.onInterceptor()) {
				return;
			}
			stepOneFragment.onPreExcute();
		} else if (mCurStep == 2) {
			stepTwoFragment.onPreExcute();
		} else if (mCurStep == 3) {
			goNextActivity();
			return;
		}
		moveHandle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back_btn:
			back();
			break;
		case R.id.register_next_step_btn:
			// Example: after an accepted click at 4000, a click at 4800 gives 800 and is ignored,
			// while one at 5100 gives 1100 and runs next. lastClick moves only on accepted clicks,
			// and its initial 0 lets the first click through.
			long currentTime = System.currentTimeMillis();
			long interval = currentTime - lastClick;
			if (interval > KJ_RegisterActivity.interval) {
				next();
				lastClick = currentTime;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		// Saved state takes precedence over the intent so the mode survives recreation; it must be
		// read before initView, which branches on it, and both sources default to TYPE_REGISTER.
		mEnterType = savedInstanceState != null ? savedInstanceState.getInt(EXTRA_ENTER_TYPE, TYPE_REGISTER)
				: getIntent().getIntExtra(EXTRA_ENTER_TYPE, TYPE_REGISTER);
		init();
		initView();
		mUserBean = new UserBean();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		// Rolls the step and indicators back without popping here, then passes the key event on to
		// the base class.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (fragmentManager.getBackStackEntryCount() > 0) {
				mCurStep--;
				highLightStepIndictor();
				btnController(true);
			}
		}
		return super.onKeyDownFinish(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(EXTRA_ENTER_TYPE, mEnterType);
		super.onSaveInstanceState(outState);
	}

	public String getMsmCode() {
		return mMsmCode;
	}

	public void setMsmCode(String mMsmCode) {
		this.mMsmCode = mMsmCode;
	}

	public int getEnterType() {
		return mEnterType;
	}

	public boolean hasEnableNext() {
		return mHasEnableNext;
	}

	public boolean getCloseStepThreeState() {
		return mIsMANULCloseStepThree;
	}

	public UserBean getUserBean() {
		return mUserBean;
	}

	/**
	 * Failure shows a plain long toast; success inflates a custom layout centred on screen.
	 */
	public void showResultToast(boolean isSuccess) {
		if (!isSuccess) {
			Toast.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
		} else {
			Toast toast = new Toast(this);
			View view = LayoutInflater.from(this).inflate(R.layout.toast_register_success, null);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
