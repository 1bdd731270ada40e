/*
 * Collects the nickname, gender and birthday for this registration step, and keeps the activity's
 * next button enabled only while all three are valid. Typing, choosing a gender, picking a date
 * and onResume all call canEnableNextBtn, which also refreshes the hint line through
 * verifyNickname. When the activity calls onPreExcute, the current values are copied into its
 * UserBean. The layout is inflated once and cached in mContentView, so entered values survive the
 * fragment's view being recreated.
 */
package com.fentetix.tinder.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.KJ_RegisterActivity;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.dialog.BaseWheelDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class KJ_RegisterStepTwoFragment extends BaseTaskFragment implements View.OnClickListener, KJ_RegisterActivity.InterceptorNextBtn{

	private View mContentView;
	private RadioGroup mSexRadioGroup;
	private TextView mBirthdayTxt;

	/**
	 * Gender code written to UserBean: 0 until a radio button is checked, 1 for
	 * register_mail_radiobutton, and 2 for any other checked id.
	 */
	private int mGender = 0;

	private EditText editText;
	private View clearBtn;
	private View nickIcon;
	private View birTxt;
	private TextView noteTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only on the first call, so later calls keep what the user typed and do not
		// attach the listeners in initView twice.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_register_step_two,
					null);
			initView();
		} else {
			// The reused view is still attached to the previous container, and adding a view that
			// already has a parent throws IllegalStateException.
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			parent.removeView(mContentView);
		}
		MobclickAgent.onEvent(getBaseActivity(), "enter_register_profile_page_count");
		return mContentView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Enables next only when the nickname passes verifyNickname, some radio button is checked (-1
	 * means none) and the trimmed birthday is non-empty. verifyNickname is evaluated first on
	 * every call and also rewrites the hint line whenever the nickname is not empty.
	 */
	private void canEnableNextBtn() {
		int selectedSexBtnId = mSexRadioGroup.getCheckedRadioButtonId();
		String birStr = mBirthdayTxt.getText().toString().trim();
		String nick = editText.getText().toString();
		KJ_RegisterActivity ac = (KJ_RegisterActivity) getActivity();
		if (verifyNickname(nick) && selectedSexBtnId != -1 && !StringTool.isEmpty(birStr)) {
			ac.enableNext(true);
		} else {
			ac.enableNext(false);
		}
	}

	private void initView() {
		noteTextView = (TextView) mContentView.findViewById(R.id.note);
		mSexRadioGroup = (RadioGroup) mContentView
				.findViewById(R.id.register_mail_radiogroup);
		mBirthdayTxt = (TextView) mContentView
				.findViewById(R.id.register_birthday_txt);
		editText = (EditText) mContentView.findViewById(R.id.register_nickname);
		clearBtn = mContentView.findViewById(R.id.register_nickname_clear);

		nickIcon = mContentView.findViewById(R.id.nick_icon);
		birTxt = mContentView.findViewById(R.id.bir_txt);

		setListener();
	}

	/**
	 * Gives focus to the birthday label so the nickname field loses it, which makes the nickname
	 * focus listener switch to the blurred icon.
	 */
	private void removeFoucus(){
		birTxt.setFocusable(true);
		birTxt.setFocusableInTouchMode(true);
		birTxt.requestFocus();
	}

	private void setListener() {
		clearBtn.setOnClickListener(this);
		mContentView.findViewById(R.id.register_birthday_seletor)
				.setOnClickListener(this);
		mContentView.findViewById(R.id.register_area_selector)
				.setOnClickListener(this);
		// 确定用户性别
		mSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup paramRadioGroup,
					int paramInt) {
				if (paramInt == R.id.register_mail_radiobutton) {
					mGender = 1;
				} else {
					mGender = 2;
				}
				// Choosing a gender ends nickname editing: the keyboard is hidden and focus is
				// moved away before the button state is checked again.
				hideKeyboard();
				removeFoucus();
				canEnableNextBtn();
			}
		});

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				int resId = 0;
				if (hasFocus) {
					resId = R.drawable.icon_nickname;
				} else {
					resId = R.drawable.icon_nickname_blur;
				}
				nickIcon.setBackgroundResource(resId);
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is visible only while there is text to clear, so emptying the
				// field through the clear button also hides it.
				if(s.length() == 0){
					clearBtn.setVisibility(View.GONE);
				}else {
					clearBtn.setVisibility(View.VISIBLE);
				}

				canEnableNextBtn();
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
	 * Opens the date wheel at the birthday already shown, or, if none is set, at 15 June of the
	 * year 25 years before the current one.
	 */
	private void showBirthdayDialog() {
		Calendar old25Year = Calendar.getInstance();
		old25Year.add(Calendar.YEAR, -25);

		int minYear = old25Year.get(Calendar.YEAR);
		// The month given to and returned by the wheel is used directly as Calendar.MONTH, so it
		// is zero-based and Calendar.JUNE is 5.
		int minMonth = Calendar.JUNE;
		int minDay = 15;
		if (!TextUtils.isEmpty(mBirthdayTxt.getText().toString().trim())) {
			try {

				SimpleDateFormat sdf = new SimpleDateFormat(
						getString(R.string.txt_date_format));
				// Parses with the same txt_date_format pattern used to write the text; if parsing
				// fails, the stack trace is printed and the 25-years-ago default stays in place.
				old25Year.setTime(sdf.parse(mBirthdayTxt.getText().toString()));
				minYear = old25Year.get(Calendar.YEAR);
				minMonth = old25Year.get(Calendar.MONTH);
				minDay = old25Year.get(Calendar.DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		old25Year.set(Calendar.YEAR, minYear);
		old25Year.set(Calendar.MONTH, minMonth);
		old25Year.set(Calendar.DATE, minDay);

		Dialog dialog = DialogTool.buildDateWheelDialog(getBaseActivity(),
				getString(R.string.txt_birthday_select), minYear, minMonth,
				minDay, new BaseWheelDialog.OnWheelDateChangedListener() {
					@Override
					public void onDateChanged(int year, int month, int day) {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, month);
						c.set(Calendar.DATE, day);
						SimpleDateFormat sdf = new SimpleDateFormat(
								getString(R.string.txt_date_format));
						mBirthdayTxt.setText(sdf.format(c.getTime()));
						canEnableNextBtn();
					}
				});
		dialog.show();
	}

	/**
	 * Returns true only for a non-empty nickname that StringTool.StringSpecial does not flag.
	 * Empty input returns false without touching the hint. Flagged input shows the warning icon,
	 * color_ed8c01 and register_two_pager_hint2. Any other input restores the default icon,
	 * color_cccccc and register_two_pager_hint1.
	 */
	private boolean verifyNickname(String nickname) {
		if (StringTool.isEmpty(nickname)) {
			return false;

		} else if (StringTool.StringSpecial(nickname)) {
			Drawable drawable = getResources().getDrawable(R.drawable.icon_all_warn_focus);
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// minimum size first, or nothing would appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			noteTextView.setCompoundDrawables(drawable, null, null, null);
			noteTextView.setTextColor(getBaseActivity().getResources().getColor(R.color.color_ed8c01));
			noteTextView.setText(R.string.register_two_pager_hint2);
			return false;
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.icon_all_warn_default);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			noteTextView.setCompoundDrawables(drawable, null, null, null);
			noteTextView.setText(R.string.register_two_pager_hint1);
			noteTextView.setTextColor(getBaseActivity().getResources().getColor(R.color.color_cccccc));

			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputes the next-button state from the current field values each time the fragment
		// resumes.
		canEnableNextBtn();
	}

	/**
	 * Uses the window token of mBirthdayTxt. Any exception, such as getActivity() returning null,
	 * is ignored.
	 */
	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mBirthdayTxt.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_nickname_clear:
			// Clearing the text triggers onTextChanged, which hides this button and recomputes the
			// next-button state.
			editText.setText("");
			break;
		case R.id.register_birthday_seletor:
			showBirthdayDialog();
			removeFoucus();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onInterceptor() {
		return false;
	}

	@Override
	public void onPreExcute() {
		// Nothing is written when the activity has no UserBean. Birthday and nickname are stored
		// trimmed.
		UserBean user = ((KJ_RegisterActivity) getBaseActivity()).getUserBean();
		if (user != null) {
			String birStr = mBirthdayTxt.getText().toString().trim();
			String nick = editText.getText().toString().trim();
			user.setGender(mGender);
			user.setBirthday(birStr);
			user.setNickname(nick);

		}
	}

}
