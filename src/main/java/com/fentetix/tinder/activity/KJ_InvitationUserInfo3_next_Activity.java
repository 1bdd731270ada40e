/*
 * Takes a work photo by camera or album and uploads it together with the user's profile fields.
 * With fromtag 1, the photo goes to user/updateCompany.do with the company id and name, and
 * success finishes with RESULT_OK. Otherwise it goes to account/registerInfoByMobile.do with the
 * full profile, and success opens the registration-success screen. Control runs from uploadSuc to
 * handler what 3, then to a ThreadManager upload task, then through the listener callbacks back
 * into the handler. A reply carrying a cookie map logs the account in before the handler is told.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.WowoMobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 邀请码上传工作照片
 * 
 */
public class KJ_InvitationUserInfo3_next_Activity extends BasePhotoTaskActivity implements UploadUtils.OnUploadListener, View.OnClickListener {
	private Button photograph, local_img;
	private UserBean userBean;
	private Bundle bundle;

	private String path, photoId;

	void findViews() {
		photograph = (Button) findViewById(R.id.photograph);
		local_img = (Button) findViewById(R.id.local_img);
	}

	void setListeners() {
		photograph.setOnClickListener(this);
		local_img.setOnClickListener(this);
		// The title-bar back image logs register_07 and then closes without setting a result.
		setLeftImageView(R.drawable.icon_appbar_back_seletor, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WowoMobclickAgent.onEvent("register_07");
				finish();
			}
		});
	}

	void init() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			userBean = (UserBean) bundle.getSerializable("userProfile");
		}
		if (userBean == null) {
			userBean = new UserBean();
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				showCustomProgressDialog();
				File file = (File) msg.obj;
				if (file != null && file.exists()) {
					// fromtag chooses both the endpoint and the form fields sent with the file.
					if (userBean.getFromtag() == 1) {
						ThreadManager.getInstance().addTask(getUpdateCompanyRunnable(file));
					} else {
						ThreadManager.getInstance().addTask(getUploadCompanyPhotoRunnable(file));
					}
				} else {
					dismissCustomProgressDialog();
					showToast(R.string.error_photo_invisible);
				}
				break;
			case 4:
			case 6:
			case 8:
				dismissCustomProgressDialog();
				String msgstr = (String) msg.obj;
				if (!StringTool.isEmpty(msgstr)) {
					showToast(msgstr);
				}
				break;
			case 5:
				dismissCustomProgressDialog();
				closeAndSendData();
				break;

			}
		}
	};

	private void closeAndSendData() {
		// Follows the same fromtag split as the upload: 1 returns OK to the company screen, which
		// starts this one for request 1013; any other value opens the success screen with FROM_TAG
		// 1 and finishes this one.
		if (userBean.getFromtag() == 1) {
			setResult(RESULT_OK);
			finish();
		} else {
			Intent intent = new Intent(this, KJ_RegisterSucceedActivity.class);
			intent.putExtra("FROM_TAG", 1);
			gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
		}
	}

	/**
	 * Builds the registration form: corporationId only when it is non-empty, then gender (the int
	 * turned into text), nickname, birthday, post, workCity from the city code, avatarId, and
	 * verifyType fixed at "0". The fields after corporationId are added unconditionally.
	 */
	private ArrayList<BasicNameValuePair> getParmas(UserBean userBean) {
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair corporationId = new BasicNameValuePair("corporationId", userBean.getCorporationId());// 公司(corporationId）
		BasicNameValuePair gender = new BasicNameValuePair("gender", userBean.getGender() + "");// 性别
		BasicNameValuePair nickname = new BasicNameValuePair("nickname", userBean.getNickname());// 昵称
		BasicNameValuePair birthday = new BasicNameValuePair("birthday", userBean.getBirthday());// 生日
		BasicNameValuePair post = new BasicNameValuePair("post", userBean.getPost());// 职位
		BasicNameValuePair workCity = new BasicNameValuePair("workCity", userBean.getCityCode());// 工作城市
		BasicNameValuePair avatarId = new BasicNameValuePair("avatarId", userBean.getAvatarId());// 头像Id

		BasicNameValuePair verifyType = new BasicNameValuePair("verifyType", "0");// 验证类型
		if (!TextUtils.isEmpty(userBean.getCorporationId())) {
			paramList.add(corporationId);
		}
		paramList.add(gender);
		paramList.add(nickname);
		paramList.add(birthday);
		paramList.add(post);
		paramList.add(workCity);
		paramList.add(avatarId);
		paramList.add(verifyType);

		return paramList;
	}

	/**
	 * Builds the company-update form: corporationId when it is non-empty, plus corporationName;
	 * the + "" turns a null name into the text null.
	 */
	private ArrayList<BasicNameValuePair> getParmas2(UserBean userBean) {
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();

		BasicNameValuePair corporationId = new BasicNameValuePair("corporationId", userBean.getCorporationId());// 公司(corporationId）
		BasicNameValuePair verifyType = new BasicNameValuePair("corporationName", userBean.getCompanyName() + "");// 公司名称

		if (!TextUtils.isEmpty(userBean.getCorporationId())) {
			paramList.add(corporationId);
		}
		paramList.add(verifyType);

		return paramList;
	}

	private Runnable getUpdateCompanyRunnable(File file) {
		// Both requests expect an AccountLoginBean reply, which uploadSuccessful casts the result
		// to.
		return new UploadUtils.UploadRunnable("user/updateCompany.do", file, AccountLoginBean.class, getParmas2(userBean), this);
	}

	private Runnable getUploadCompanyPhotoRunnable(File file) {
		return new UploadUtils.UploadRunnable("account/registerInfoByMobile.do", file, AccountLoginBean.class, getParmas(userBean), this);
	}

	@Override
	public void uploadSuccessful(BaseBean result) {
		AccountLoginBean accountLoginBean = (AccountLoginBean) result;
		// Login happens only when the reply carries data with a cookie map; otherwise the flow
		// continues without it.
		if (accountLoginBean.getData() != null && accountLoginBean.getData().getCookieMap() != null) {
			AccountManager.getInatance().login((AccountLoginBean) result);
		}
		// Deletes the uploaded local file; path was set in uploadSuc.
		FileUtils.deleteFile(path);
		Message msg = Message.obtain();
		msg.what = 5;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void uploadFailure(BaseBean result) {
		Message msg = Message.obtain();
		msg.what = 4;
		// A null reply falls back to a fixed failure text.
		msg.obj = result == null ? "上传失败！" : result.getMsg();
		handler.sendMessage(msg);
	}

	@Override
	public void uploadFileNotExist(String result) {
		Message msg = Message.obtain();
		msg.what = 6;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photograph:
			goCameraPhoto("profile_photo.jpg");
			break;
		case R.id.local_img:
			goAblum();
			break;
		}

	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_wowo_invitation_work_photo_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		findViews();
		setListeners();
		init();
	}

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	@Override
	Bundle getBundle() {
		return new Bundle();
	}

	@Override
	void uploadCancel() {

	}

	@Override
	void uploadSuc(Intent intent) {
		if (intent != null) {
			path = intent.getStringExtra("path");
			File file = new File(path);
			if (file.exists()) {
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = file;
				handler.sendMessage(msg);
			} else {
				showToast("文件不存在");
			}

		} else {
			showToast("文件不存在");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	};
}
