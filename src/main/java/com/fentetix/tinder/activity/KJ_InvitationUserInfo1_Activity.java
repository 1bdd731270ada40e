/*
 * First step of the profile form: it collects gender, nickname, birthday, job and work city,
 * checks them, and writes them into a UserBean. The bean comes from the "userProfile" extra. If
 * that extra is missing, a new bean is created and filled with the logged-in account's company id,
 * avatar and name. Next validates the fields, asks for confirmation, and passes the bean to the
 * photo step under the same key. Back or the title area opens a leave dialog that can log the user
 * out.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.AccountTool;
import com.fentetix.tinder.utility.DebugUtils;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.WowoMobclickAgent;
import com.fentetix.tinder.widget.dialog.BaseWheelDialog;
import com.fentetix.tinder.widget.dialog.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class KJ_InvitationUserInfo1_Activity extends KJ_InvitationBaseActivity implements View.OnClickListener{
	private Button btnBackButton, btnNextButton;
	private EditText userNameEditText, userJobEditText;
	private TextView userBirthdayTextView, userWorkPlacetext;
	private RadioGroup sexyGroup;
	private RadioButton famale_btn, male_btn;
	private int mSexKey;
	private UserBean userBean;
	private Bundle bundle;
	private LinearLayout layout_title_left2;
	// 公司id
	private String companyId;
	/**
	 * City id from the city wheel dialog. collectUserData rejects the form while this is empty.
	 */
	private String cityCodeString;

	@Override
	void findViews() {
		sexyGroup = (RadioGroup) findViewById(R.id.sexy_group);
		userNameEditText = (EditText) findViewById(R.id.user_name);
		userBirthdayTextView = (TextView) findViewById(R.id.user_birthday);
		userJobEditText = (EditText) findViewById(R.id.user_job);
		userWorkPlacetext = (TextView) findViewById(R.id.user_work_place);
		famale_btn = (RadioButton) findViewById(R.id.famale_btn);
		male_btn = (RadioButton) findViewById(R.id.male_btn);
		btnBackButton = (Button) findViewById(R.id.btnBackButton);
		btnNextButton = (Button) findViewById(R.id.btnNextButton);
		layout_title_left2 = (LinearLayout) findViewById(R.id.layout_title_left2);
	}

	@Override
	void setContentView() {
		setContentView(R.layout.kj_invitation_userinfo_activity);
	}

	@Override
	void setListeners() {
		sexyGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 获取变更后的选中项的ID
						DebugUtils.d("onCheckedChanged", "checkedId"
								+ checkedId);
						// Stores 1 for female and 2 for male, and sets both buttons by hand so
						// only one stays checked.
						if (checkedId == R.id.famale_btn) {
							mSexKey = 1;
							male_btn.setChecked(false);
							famale_btn.setChecked(true);
						} else if (checkedId == R.id.male_btn) {
							mSexKey = 2;
							famale_btn.setChecked(false);
							male_btn.setChecked(true);
						}
					}
				});

		btnBackButton.setOnClickListener(this);
		btnNextButton.setOnClickListener(this);
		userBirthdayTextView.setOnClickListener(this);
		userWorkPlacetext.setOnClickListener(this);
		layout_title_left2.setOnClickListener(this);
		userNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing Next on the keyboard in the name field opens the birthday picker.
				// Returning false leaves the editor's default handling in place.
				if (actionId ==EditorInfo.IME_ACTION_NEXT) {
					showBirthdayDialog();
				}
				return false;
			}
		});
	}

	@Override
	void init() {
		// The extras bundle is kept in a field because goSearchCompany forwards it.
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			userBean = (UserBean) bundle.getSerializable("userProfile");
		}
		if(userBean == null){
			userBean = new UserBean();
			// Each company field is copied only when the account value is non-empty.
			if (!TextUtils.isEmpty(Wowo.loginAccount.getCompanyId())) {
				userBean.setCorporationId(Wowo.loginAccount.getCompanyId());
			}
			
			if (!TextUtils.isEmpty(Wowo.loginAccount.getCompanyAvatar())) {
				userBean.setCompanyIcon(Wowo.loginAccount.getCompanyAvatar());
			}
			
			if (!TextUtils.isEmpty(Wowo.loginAccount.getCompanyName())) {
				userBean.setCompanyName(Wowo.loginAccount.getCompanyName());
			}
		}
	}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				if (requestCode == 2) {
					if(data != null){
						companyId = data.getStringExtra("companyId");
					}
				}
			}
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_left2:
		case R.id.btnBackButton:
			// Records the analytics event before showing the leave dialog.
			WowoMobclickAgent.onEvent("register_02");
			leftButtonTips();
			break;
		case R.id.btnNextButton:
			// The confirm dialog appears only after every field passes validation.
			if (collectUserData()) {
				userConfirm();
			}
			break;
		case R.id.user_birthday:
			showBirthdayDialog();
			break;
		case R.id.user_work_place:
			DialogTool.buildCityDialog(KJ_InvitationUserInfo1_Activity.this,
					getString(R.string.txt_location_select), "",
					new BaseWheelDialog.OnCitySettingListener() {
						@Override
						public void onCitySetting(String provinceId,
								String province, String cityId, String city) {
							// Builds the label as "province city", e.g. "P C". It becomes just the
							// city when the province equals the city (e.g. "X" and "X" give "X")
							// or when the province is the literal checked here.
							String location = province + " " + city;
							if ("国外".equals(province)
									|| province.equals(city)) {
								location = city;
							}
							userWorkPlacetext.setText(location);
							cityCodeString = cityId;
						}
					}).show();
			break;
		case R.id.user_company:
			goSearchCompany();
			break;

		}
	}

	/*
	 * 搜索
	 */
	private void goSearchCompany() {
		// Result code 2 here matches the check in onActivityResult.
		Intent intent = new Intent(KJ_InvitationUserInfo1_Activity.this,
				KJ_SearchCompanyActivity.class);
		intent.putExtras(bundle);
		gotoActivityForResult(intent, 2, ActivityAnim.ENTER_LEFT);

	}

	/**
	 * Defaults to 25 years before today, month index 5 (Calendar months start at 0) and day 15. If
	 * the text is not the "please select" placeholder, it is parsed with the date-format resource.
	 * If parsing fails, the defaults are kept.
	 */
	private void showBirthdayDialog() {
		Calendar instance = Calendar.getInstance();
		int defaultYear, defaultMonth, defaultDay;
		instance.add(Calendar.YEAR, -25);
		defaultYear = instance.get(Calendar.YEAR);
		defaultMonth = 5;
		defaultDay = 15;
		if (!getString(R.string.txt_please_select).equals(
				userBirthdayTextView.getText().toString())) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					getString(R.string.txt_date_format));
			try {
				instance.setTime(sdf.parse(userBirthdayTextView.getText()
						.toString()));
				defaultYear = instance.get(Calendar.YEAR);
				defaultMonth = instance.get(Calendar.MONTH);
				defaultDay = instance.get(Calendar.DAY_OF_MONTH);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, defaultYear);
		calendar.set(Calendar.MONTH, defaultMonth);
		calendar.set(Calendar.DAY_OF_MONTH, defaultDay);
		DialogTool.buildDateWheelDialog(this,
				getString(R.string.txt_birthday_select), defaultYear,
				defaultMonth, defaultDay,
				new BaseWheelDialog.OnWheelDateChangedListener() {
					@Override
					public void onDateChanged(int year, int month,
							int dayOfMonth) {
						// Formats with the same date-format resource that showBirthdayDialog
						// parses, so reopening the picker starts at the chosen date.
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, month);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						userBirthdayTextView.setText(new SimpleDateFormat(
								getString(R.string.txt_date_format))
								.format(calendar.getTime()));
						// Moves focus to the birthday view after a date is picked.
						setViewFocus(userBirthdayTextView);
					}
				}).show();

	}

	/**
	 * Back shows the leave dialog instead of going back and returns false. Every other key goes to
	 * the parent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leftButtonTips();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The left button logs out through AccountTool. The right button only cancels the dialog.
	 */
	private void leftButtonTips() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.text_dialog_msg_commit_left_title)
				.setMessage(R.string.text_dialog_msg_commit_left_content)
				.setLeftButton(R.string.left_btn_next_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								logout();
							}
						}).setRightButton(R.string.left_btn_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
		CustomDialog customDialog = builder.create();
		customDialog.show();
	}


	private void logout() {
		AccountTool.Logout(this);
	}

	/**
	 * Returns null for a missing view. Callers test both null and empty.
	 */
	private String getEditTextContent(EditText editView) {
		if (editView == null) {
			return null;
		}
		return editView.getText().toString();
	}

	/**
	 * Maps male to 1 and female to 2. If no button is checked it returns 0, which collectUserData
	 * rejects. This gender value, not mSexKey, is the one saved to the bean.
	 */
	private int getSexySelectItem() {
		int item = 0;
		int id = sexyGroup.getCheckedRadioButtonId();
		switch (id) {
		case R.id.male_btn:
			item = 1;
			break;
		case R.id.famale_btn:
			item = 2;
			break;
		}
		return item;
	}

	private void goPhotoPage() {
		// Step 2 reads the bean back under the same "userProfile" key in its init.
		Intent localIntent = new Intent(this, KJ_InvitationUserInfo2_Activity.class);
		if (userBean == null) {
			System.out.println("--------------------------99999999999999");
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("userProfile", userBean);
		localIntent.putExtras(bundle);

		gotoActivity(localIntent, ActivityAnim.ENTER_LEFT);

	}

	private void userConfirm() {
		// Only the OK button has a listener, and it moves to the photo step. The back button gets
		// no listener here.
		DialogTool.buildAlertDialog(this, 0, null,
				getResources().getString(R.string.text_dialog_msg_commit_content),
				getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goPhotoPage();
					}
				}, getString(R.string.btn_back), null).show();
	}

	private void setViewFocus(View view) {
		// Makes the view focusable first, so the focus requests that follow can take effect.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.requestFocusFromTouch();
	}

	private boolean collectUserData() {
		// Fields are checked in screen order. The first failure shows its toast and returns false,
		// and the bean is only written after all checks pass.
		int sexy = this.getSexySelectItem();
		if (sexy == 0) {
			showToast(R.string.kj_user_info_tips_text_sex);
			return false;
		}

		String name = getEditTextContent(userNameEditText);
		if (name == null || StringTool.isEmpty(name)) {
			showToast(R.string.kj_user_info_tips_text_nike);
			return false;
		} else if (!StringTool.isChineseEnglish(name)) {
			showToast(R.string.signup_nickname_error);
			return false;
		}

		String birthday = userBirthdayTextView.getText().toString();
		if (birthday == null || StringTool.isEmpty(birthday)) {
			showToast(R.string.kj_user_info_tips_text_bir);
			return false;
		}

		String post = getEditTextContent(userJobEditText);
		if (post == null || StringTool.isEmpty(post)) {
			showToast(R.string.kj_user_info_tips_text_job);
			return false;
		} else if (!StringTool.isChineseEnglish(post)) {
			showToast(R.string.signup_job_error);
			return false;
		}
		String location = userWorkPlacetext.getText().toString();
		// The work place needs both the city id and the label. Both are set together in the city
		// dialog callback.
		if (TextUtils.isEmpty(cityCodeString) || TextUtils.isEmpty(location)) {
			showToast(R.string.kj_user_info_tips_text_work_place);
			return false;
		}

		userBean.setGender(sexy);
		userBean.setNickname(name);
		userBean.setBirthday(birthday);
		userBean.setPost(post);
		
		userBean.setCityCode(cityCodeString);
		// The location label is stored as dep, next to the city code.
		userBean.setDep(location);
		
		return true;
	}
}
