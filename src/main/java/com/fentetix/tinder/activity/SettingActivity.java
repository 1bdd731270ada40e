/*
 * Settings screen: loads the recommendation filters (age range and max distance) from the server,
 * lets the user edit them in dialogs, and saves each edit with its own request. Flag 400 loads,
 * 401 saves the age range and 402 saves the distance, and onTaskResult dispatches on these flags.
 * Edits go into settingData at once. The old* fields keep the last values the server accepted, so
 * a failed save can be rolled back, and the original* fields keep the loaded values so onDestroy
 * can broadcast a change. Two checkboxes persist local notification preferences to SPTool, and a
 * confirm dialog leads to logout.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.RecommendSettingBean;
import com.fentetix.tinder.utility.AccountTool;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.dialog.CustomDialog;
import com.fentetix.tinder.widget.dialog.DoubleWheelDialog;

public class SettingActivity extends BaseTaskActivity implements
		CompoundButton.OnCheckedChangeListener {

	private CheckBox cbMailInbox, cbSound;
	private TextView txtLogout;
	private String mAynString;
	/**
	 * mAgeSetL and mAgeSetU feed the lower and upper wheels of the age dialog; mMaxDistanceSet is
	 * indexed through getMaxDistanceIndex.
	 */
	private String[] mAgeSetL, mAgeSetU, mMaxDistanceSet;
	/**
	 * Working copy of the server settings; it stays null until the load (flag 400) succeeds, and
	 * both edit dialogs refuse to open while it is null.
	 */
	private RecommendSettingBean.Data settingData;
	private RelativeLayout layoutAgeRange, layoutMaxDistance;
	private TextView txtAgeRange, txtMaxDistance;
	private CustomDialog ageDialog;
	/**
	 * Last values the server accepted; they drive the no-change checks and the rollback after a
	 * failed save.
	 */
	private int oldAgeMin = 0, oldAgeMax = 0, oldMaxDistance = 0;
	private CustomDialog dialog;
	private CustomDialog distanceDialog;
	// 三个变量是设置之前的原始值，在activity关闭是跟接口返回值进行比较，决策是否发送通知重新加载用户信息
	private int originalAgeMin = 0, originalAgeMax = 0, originalMaxDistance = 0;
	private LocalBroadcastManager localBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_setting_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.txt_setting);
		// initData runs first because the load result later indexes the string arrays it reads.
		// init runs after setListener, so restoring the stored checkbox states can fire
		// onCheckedChanged, which writes the same values back.
		initData();
		findView();
		setListener();
		init();
		findData();
	}

	private void findView() {
		txtLogout = (TextView) findViewById(R.id.txtLogout);
		cbMailInbox = (CheckBox) findViewById(R.id.cbMailInbox);
		cbSound = (CheckBox) findViewById(R.id.cbSound);
		txtAgeRange = (TextView) findViewById(R.id.txtAgeRange);
		layoutAgeRange = (RelativeLayout) findViewById(R.id.layoutAgeRange);
		txtMaxDistance = (TextView) findViewById(R.id.txtMaxDistance);
		layoutMaxDistance = (RelativeLayout) findViewById(R.id.layoutMaxDistance);
	}

	private void setListener() {
		txtLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLogoutDialog();
			}
		});

		layoutAgeRange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAgeRangeDialog();
			}
		});

		layoutMaxDistance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMaxDistanceDialog();
			}
		});
		cbMailInbox.setOnCheckedChangeListener(this);
		cbSound.setOnCheckedChangeListener(this);
	}

	private void init() {
		cbMailInbox.setChecked(SPTool.getBoolean("key_mail_inbox",
				true));
		cbSound.setChecked(SPTool.getBoolean(
				"key_is_notificaiton_sound", true));
	}

	private void initData() {
		mAgeSetL = getResources().getStringArray(R.array.age);
		mAgeSetU = StringTool.removeFirstItem(mAgeSetL);
		mAynString = getResources().getString(R.string.txt_any);
		mMaxDistanceSet = getResources().getStringArray(R.array.max_distance);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	private void findData() {
		showCustomProgressDialog();
		requestAsync(400, "setting/getRecommendSet.do",
				RecommendSettingBean.class);
	}

	private int getAgeInt(String age) {
		// The localized "any" label maps to 0; any other text must be a number, for example "25"
		// gives 25.
		if (age.equals(mAynString))
			return 0;
		return Integer.valueOf(age);

	}

	private String getAgeString(int age) {
		// Inverse of getAgeInt: 0 is shown as the "any" label.
		if (age == 0)
			return mAynString;
		return String.valueOf(age);
	}

	private int getMaxDistanceIndex(int distance) {
		// Maps a distance to its entry in mMaxDistanceSet: 50 gives 4, 200 gives 19, 55 gives 4 by
		// integer division, and 0 or anything above 200 gives 20, so the array needs at least 21
		// entries.
		if (distance <= 0 || distance > 200)
			return 20;
		else
			return (distance / 10 - 1);
	}

	private void setMaxDistance() {
		// The shown distance lives in settingData's distanceMin; both the rollback value and the
		// value at load start from it.
		oldMaxDistance = settingData.getDistanceMin();
		originalMaxDistance = oldMaxDistance;
		txtMaxDistance
				.setText(mMaxDistanceSet[getMaxDistanceIndex(settingData
						.getDistanceMin())]);
	}

	private void showMaxDistanceDialog() {
		if (settingData == null)
			return;
		// The dialog is built at first open and again after a cancel, preselecting the current value.
		if (distanceDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setSingleChoiceItems(mMaxDistanceSet,
					getMaxDistanceIndex(settingData.getDistanceMin()),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int position) {
							// Tapping an item only changes the working copy; nothing is sent until
							// OK.
							settingData.setDistanceMin(getMaxDistance(position));
						}
					});
			builder.setRightButton(R.string.btn_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// OK sends a request only when the selection differs from the last
							// accepted value. On that path this listener does not dismiss the
							// dialog; onTaskResult does when flag 402 succeeds.
							if (oldMaxDistance != settingData.getDistanceMin()) {
								txtMaxDistance
										.setText(mMaxDistanceSet[getMaxDistanceIndex(settingData
												.getDistanceMin())]);
								requestSetMaxDistance();
							} else {
								arg0.dismiss();
							}
						}
					}, false);
			builder.setLeftButton(getString(R.string.btn_cancel),
					getResources().getColorStateList(
							R.drawable.dialog_button_text_bg_black_selector),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Cancel undoes the tapped choice in settingData before the dialog is
							// dropped.
							settingData.setDistanceMin(oldMaxDistance);
							distanceDialog = null;
							arg0.dismiss();
						}
					});
			builder.setTitle(R.string.txt_max_distance);
			distanceDialog = builder.create();
		}
		distanceDialog.show();

	}

	private int getMaxDistance(int index) {
		// Inverse of getMaxDistanceIndex: index 0 gives 10, 19 gives 200, and 20 gives 210, which
		// becomes 0, the value that maps back to index 20.
		int maxDistance = (index * 10) + 10;
		if (maxDistance > 200) {
			return 0;
		}
		return maxDistance;
	}

	private void setAgeRange() {
		oldAgeMin = settingData.getAgeMin();
		oldAgeMax = settingData.getAgeMax();
		// The originals are set only here, on load, so onDestroy compares against the values the
		// screen opened with.
		originalAgeMin = oldAgeMin;
		originalAgeMax = oldAgeMax;
		txtAgeRange.setText(getString(R.string.unit_age_range,
				getAgeString(settingData.getAgeMin()),
				getAgeString(settingData.getAgeMax())));
	}

	private void showAgeRangeDialog() {
		if (settingData == null)
			return;
		// This dialog is built once, with its wheels set to the values at first open, and is kept
		// for later opens.
		if (ageDialog == null) {
			ageDialog = new DoubleWheelDialog(
					this,
					DoubleWheelDialog.WheelDialogStyle.STYLE_LOWER_BOUNDARY_ANY,
					getString(R.string.txt_title_select_age_range),
					mAynString, mAgeSetL, mAgeSetU,
					getAgeString(settingData.getAgeMin()),
					getAgeString(settingData.getAgeMax()),
					new DoubleWheelDialog.OnDoubleWheelChangeListener() {

						@Override
						public void onDoubleWheelChangeListener(String minAge,
								String maxAge) {
							// Choosing the same range as the last accepted one just closes the
							// dialog, and the isShowing check guards the dismiss; any other range
							// is written, shown and sent.
							if (oldAgeMin == getAgeInt(minAge)
									&& oldAgeMax == getAgeInt(maxAge)
									&& ageDialog != null
									&& ageDialog.isShowing()) {
								ageDialog.dismiss();
								return;
							}
							settingData.setAgeMin(getAgeInt(minAge));
							settingData.setAgeMax(getAgeInt(maxAge));
							txtAgeRange.setText(getString(
									R.string.unit_age_range, minAge, maxAge));
							requestSetAagRange();
						}
					}).builder();
		}
		ageDialog.show();
	}

	private void requestSetAagRange() {
		if (settingData != null) {
			showCustomProgressDialog();
			// Both bounds are sent together as strings, with 0 standing for "any".
			requestAsync(401,
					"setting/updateRecommendSet.do", BaseBean.class, "ageMin",
					String.valueOf(settingData.getAgeMin()), "ageMax",
					String.valueOf(settingData.getAgeMax()));
		}
	}

	private void requestSetMaxDistance() {
		if (settingData != null) {
			showCustomProgressDialog();
			requestAsync(402,
					"setting/updateRecommendSet.do", BaseBean.class,
					"distanceMin",
					String.valueOf(settingData.getDistanceMin()));
		}
	}

	private void showLogoutDialog() {
		if (dialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(getString(R.string.alert_logout_tips));
			builder.setLeftButton(
					getString(R.string.dialog_btn_yes),
					getResources().getColorStateList(
							R.drawable.dialog_button_text_bg_black_selector),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							logout();
						}
					}).setRightButton(R.string.dialog_btn_no,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			dialog = builder.create();
		}
		dialog.show();
	}

	private void logout() {
		AccountTool.Logout(this);
	}

	@Override
	public void onTaskResult(int flag, BaseBean result) {
		super.onTaskResult(flag, result);
		// Every result closes the progress dialog, whichever request opened it.
		dismissCustomProgressDialog();
		switch (flag) {
		case 400:
			if (result.isStatusSuccess()) {
				RecommendSettingBean bean = (RecommendSettingBean) result;
				// A success that carries no data leaves settingData null, so the edit dialogs stay
				// unavailable.
				if (bean == null || bean.getData() == null)
					return;
				settingData = bean.getData();
				setAgeRange();
				setMaxDistance();
			}
			break;
		case 402:
			if (result.isStatusSuccess()) {
				// The accepted value becomes the new rollback point and the no-change reference
				// for the next OK.
				oldMaxDistance = settingData.getDistanceMin();
				if (distanceDialog != null && distanceDialog.isShowing()) {
					distanceDialog.dismiss();
				}
			} else {
				// BaseTaskActivity has shown the server's message. The failure path rolls both settingData and the label back to the last accepted
				// distance.
				settingData.setDistanceMin(oldMaxDistance);
				txtMaxDistance.setText(mMaxDistanceSet[getMaxDistanceIndex(oldMaxDistance)]);
			}
			break;
		case 401:
			if (result.isStatusSuccess()) {
				oldAgeMin = settingData.getAgeMin();
				oldAgeMax = settingData.getAgeMax();
			} else {
				// A failed save restores the working copy from the last accepted bounds and
				// redraws the label.
				settingData.setAgeMin(oldAgeMin);
				settingData.setAgeMax(oldAgeMax);
				txtAgeRange.setText(getString(R.string.unit_age_range,
						getAgeString(settingData.getAgeMin()),
						getAgeString(settingData.getAgeMax())));
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Only turning the mail inbox off is reported as an analytics event; sound changes are
		// just stored.
		case R.id.cbMailInbox:
			SPTool.put("key_mail_inbox", isChecked);
			if (!isChecked) {
				MobclickAgent.onEvent(this, "setting_turn_off_message_switch");
			}
			break;

		case R.id.cbSound:
			SPTool.put("key_is_notificaiton_sound", isChecked);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// For example, a range loaded as 18–30 and saved as 20–30 changes ageMin, so the broadcast
		// goes out; editing it back to 18–30 before leaving sends nothing. LocalBroadcastManager
		// delivers only to receivers inside this app.
		if (settingData != null
				&& (originalMaxDistance != settingData.getDistanceMin()
						|| originalAgeMin != settingData.getAgeMin() || originalAgeMax != settingData
						.getAgeMax())) {
			localBroadcastManager.sendBroadcast(new Intent(
					"recommand_setting_change_action"));
		}
		super.onDestroy();
	}

}
