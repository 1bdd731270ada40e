/*
 * Shows the company the user belongs to, with its icon, and offers three ways forward: go to the
 * work-photo screen, search for another company, or verify by email. A shared bundle carries the
 * UserBean to the next screens under "userProfile". When fromtag is 1, or when email verification
 * is opened, the screen waits on request 1013 and finishes with RESULT_OK once that screen returns
 * OK. onNewIntent replaces the company name, icon and id and redraws the header. There is also an
 * upload path: uploadSuc posts what 3, the handler uploads to user/uploadAnotherPhoto.do, and on
 * success the photo id is returned to the caller.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.UploadImageBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.utility.WowoMobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 邀请码填写公司信息
 * 
 */
public class KJ_InvitationUserInfo3_Activity extends BasePhotoTaskActivity implements UploadUtils.OnUploadListener, View.OnClickListener {
	private Button photograph;
	private TextView company_wecome, tvreset, tv_plater;
	private UserBean userBean;
	/**
	 * Extras from the launching intent, or a fresh Bundle when none came, so onClick can always
	 * put values into it.
	 */
	private Bundle bundle;

	private ImageView iv_top;

	/**
	 * path is deleted after a successful upload; photoId is set from the reply before the result
	 * is sent.
	 */
	private String path, photoId;

	private LinearLayout layout_title_left2;
	private Button btnBackButton;

	void findViews() {
		photograph = (Button) findViewById(R.id.photograph);
		company_wecome = (TextView) findViewById(R.id.company_wecome);
		tvreset = (TextView) findViewById(R.id.tvreset);
		tv_plater = (TextView) findViewById(R.id.tv_plater);
		btnBackButton = (Button) findViewById(R.id.btnBackButton);
		iv_top = (ImageView) findViewById(R.id.iv_top);
		layout_title_left2 = (LinearLayout) findViewById(R.id.layout_title_left2);
	}

	void setListeners() {
		btnBackButton.setOnClickListener(this);
		photograph.setOnClickListener(this);
		tvreset.setOnClickListener(this);
		tv_plater.setOnClickListener(this);
		layout_title_left2.setOnClickListener(this);
	}

	void init() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			userBean = (UserBean) bundle.getSerializable("userProfile");
		} else {
			bundle = new Bundle();
		}
		if (userBean == null) {
			userBean = new UserBean();
		}
		// Both text links are drawn underlined, and anti-aliasing smooths their text.
		tvreset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvreset.getPaint().setAntiAlias(true);
		tv_plater.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_plater.getPaint().setAntiAlias(true);

		// A missing company name shows as the text null after the prefix, because string
		// concatenation prints null.
		company_wecome.setText("你属于" + userBean.getCompanyName());
		DisplayImageOptions optionsOne = getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR);
		// The stored icon value is turned into a loadable URL for the company-icon type; the
		// loader then draws it as a round avatar into iv_top.
		String iconUrle = UrlTool.transformUrl(userBean.getCompanyIcon(), Wowo.photoCompanyIconType);
		getImageLolder().displayImage(iconUrle, iv_top, optionsOne);

	}

	/**
	 * Uses the same message scheme as the upload callbacks below: 3 starts the upload, 5 reads the
	 * photo id and returns it, and 4, 6 and 8 show an optional text.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				showCustomProgressDialog();
				File file = (File) msg.obj;
				if (file != null && file.exists()) {
					ThreadManager.getInstance().addTask(getUploadCompanyPhotoRunnable(file));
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
				// msg.obj is the UploadImageBean that was handed to uploadSuccessful.
				photoId = ((UploadImageBean) msg.obj).getData().getPhotoId();
				closeAndSendData();
				break;

			}
		}
	};

	private void closeAndSendData() {
		Intent intent = new Intent();
		intent.putExtra("photo_id", photoId);
		setResult(RESULT_OK, intent);
		finish();
	}

	private Runnable getUploadCompanyPhotoRunnable(File file) {
		return new UploadUtils.UploadRunnable("user/uploadAnotherPhoto.do", file, UploadImageBean.class, new ArrayList<BasicNameValuePair>(), this);
	}

	@Override
	public void uploadSuccessful(BaseBean result) {
		// The local image is deleted on success before the result reaches the handler; on failure
		// it is kept.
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
		case R.id.layout_title_left2:
		case R.id.btnBackButton:
			// The title area and the back button both log the same analytics event before closing.
			WowoMobclickAgent.onEvent("register_06");
			finish();
			break;
		case R.id.photograph:
			Intent intent = new Intent(this, KJ_InvitationUserInfo3_next_Activity.class);
			bundle.putSerializable("userProfile", userBean);
			intent.putExtras(bundle);
			// With fromtag 1, the work-photo screen is started for result 1013 so that
			// onActivityResult can close this screen too when it returns OK; otherwise it is
			// simply opened.
			if (userBean.getFromtag() == 1) {
				gotoActivityForResult(intent, 1013);
			} else {
				gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			}
			break;
		case R.id.tvreset:
			Intent intent2 = new Intent(this, KJ_SearchCompanyNextActivity.class);
			// FROM_TAG 2 is written into the shared bundle, so it also travels with any later
			// intent built from that bundle.
			bundle.putInt("FROM_TAG", 2);
			intent2.putExtras(bundle);
			gotoActivity(intent2, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.tv_plater:
			Intent intent1 = new Intent(this, KJ_VerifyEmailActivity.class);
			// The company id travels both as its own extra and inside the UserBean in the bundle.
			intent1.putExtra("companyId", userBean.getCorporationId());
			bundle.putSerializable("userProfile", userBean);
			intent1.putExtras(bundle);
			gotoActivityForResult(intent1, 1013, ActivityAnim.ENTER_LEFT);
			break;
		}
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_wowo_invitation3_photo_activity);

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
		// Only request 1013 is handled; a result other than OK leaves this screen open.
		switch (requestCode) {
		case 1013:
			if (resultCode == RESULT_OK) {
				// Passes OK back up the chain without data, so the caller can close too.
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each field is overwritten with whatever extra arrives; a missing extra sets that field
		// to null.
		if (userBean != null) {
			userBean.setCompanyName(intent.getStringExtra("companyName"));
			userBean.setCompanyIcon(intent.getStringExtra("companyIcon"));
			userBean.setCorporationId(intent.getStringExtra("companyId"));
			company_wecome.setText("你属于" + userBean.getCompanyName());
			DisplayImageOptions optionsOne = getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR);
			String iconUrle = UrlTool.transformUrl(userBean.getCompanyIcon(), Wowo.photoCompanyIconType);
			getImageLolder().displayImage(iconUrle, iv_top, optionsOne);
		}
	}
}
