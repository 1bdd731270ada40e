/*
 * Internal-verification photo screen. It reads the profile, company name, company id and
 * invitation-code flag from the launching intent, marks the profile with verify type 2, and
 * exposes these values through the getters that the upload base class calls. Its single button
 * starts camera capture. The getters return an empty Bundle or UserBean when init has not filled
 * the fields.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.upload.UploadUtils;

/**
 * @category 内部认证上传照片
 */
public class NoCardPhotoActivity1 extends BaseUploadPhotoActivity implements
		UploadUtils.OnUploadListener {

	private Button button;
	private UserBean userBean;
	private Bundle bundle;
	private String companyName;
	private String companyId;

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	private void findView() {
		button = (Button) findViewById(R.id.button);
	}

	private void init() {
		setTitleText(R.string.app_name);
		bundle = getIntent().getExtras();
		// getBoolean yields false when the extra is absent, which sends the code down the
		// no-invitation-code path below.
		isHaveCode = bundle.getBoolean("isHaveCode");
		companyName = getIntent().getStringExtra("companyName");
		companyId = getIntent().getStringExtra("companyId");
		userBean = (UserBean) bundle.get("userProfile");
		userBean.setVerifyType(2);
		if (!isHaveCode) { // 没有邀请码
			// Only when there is no code is the updated bean written back into the bundle that
			// getBundle() returns.
			bundle.putSerializable("userProfile", userBean);
		}
		
	}

	private void setListener() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goCameraPhoto();
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wowo_upload_company_photo_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		findView();
		setListener();
		init();
	}

	@Override
	Bundle getBundle() {
		return bundle == null ? new Bundle() : bundle;
	}

	@Override
	String getCompanyId() {
		return companyId;
	}

	@Override
	String getCompanyName() {
		return companyName;
	}

	@Override
	int getType() {
		return 2;
	}

	@Override
	UserBean getUserBean() {
		return userBean == null ? new UserBean() : userBean;
	}

	@Override
	boolean isHaveCode() {
		return isHaveCode;
	}
}
