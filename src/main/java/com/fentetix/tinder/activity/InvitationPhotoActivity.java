/*
 * Badge-photo step of the invitation flow, which supplies its mode and data to
 * BaseUploadPhotoActivity through the overridden getters. With no companyName extra it is a
 * registration step: the profile gets verify type 1, and the title shows step 3/3 when the user
 * has a code or 2/3 otherwise. With companyName it verifies an existing account's company instead.
 * The no-card link opens InvitationMailActivity for a result, and a RESULT_OK from there is passed
 * back to this activity's caller.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.UserBean;

public class InvitationPhotoActivity extends BaseUploadPhotoActivity {
	private View secondView;
	private Button button;
	private  Bundle bundle;
	private UserBean userBean;
	private TextView noCardView;
	private String companyName;
	private String companyId;
	private final int MODIFY_COMPANY_REQUEST_CODE = 8;

	private void findViews() {
		secondView = findViewById(R.id.second_dpt);
		button = (Button) findViewById(R.id.photo);
		noCardView = (TextView) findViewById(R.id.noCard);
	}

	private void init() {
		String pageIndex = null;
		companyName = getIntent().getStringExtra("companyName");
		if (companyName == null) {
			bundle = getIntent().getExtras();
			// isHaveCode is not declared here, so it is inherited from BaseUploadPhotoActivity.
			isHaveCode = bundle.getBoolean("isHaveCode");
			userBean = (UserBean) bundle.get("userProfile");
			userBean.setVerifyType(1);
			if (isHaveCode) {
				pageIndex = String.format(getResources().getString(
						R.string.text_register), " 3/3 ");
				// With a code there is no code-request step, so the second step view is hidden.
				secondView.setVisibility(View.GONE);
			} else {
				  // Only without a code is the changed profile put back into the bundle that the
				  // later steps receive.
				  bundle.putSerializable("userProfile", userBean);
				pageIndex = String.format(getResources().getString(
						R.string.text_ask_for_code), " 2/3 ");

			}
		} else {
			// Company mode uses a fixed title and keeps companyId for the mail step.
			pageIndex = "工牌验证";
			companyId = getIntent().getStringExtra("companyId");
		}

		setTitleText(pageIndex);
		noCardView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void setListeners() {

		noCardView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goNoCardPage();
			}
		});

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goCameraPhoto();

			}
		});
	}

	private void goNoCardPage() {
		Intent intent = new Intent(this, InvitationMailActivity.class);
		// In company mode bundle is null and only the two company extras are sent; in registration
		// mode both are null, so InvitationMailActivity treats the call as registration.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.putExtra("companyName", companyName);
		intent.putExtra("companyId", companyId);
		gotoActivityForResult(intent, MODIFY_COMPANY_REQUEST_CODE,
				ActivityAnim.ENTER_LEFT);
	}

	@Override
	int getType() {
		// Type 1 matches the verify type set on the profile in init.
		return 1;
	}

	@Override
	boolean isHaveCode() {
		return isHaveCode;
	}

	@Override
	UserBean getUserBean() {
		// Company mode has no profile or bundle, so empty ones are returned instead of null.
		return userBean == null ? new UserBean() : userBean;
	}

	@Override
	Bundle getBundle() {

		return bundle == null ? new Bundle() : bundle;
	}

	@Override
	String getCompanyName() {
		return companyName;
	}

	@Override
	protected boolean isActivityCheckLogin() {
		// Returning false means this screen opens without a login check.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wowo_invitation_photo_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		// Views are looked up before setListeners and init, which both use them.
		findViews();
		setListeners();
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case MODIFY_COMPANY_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	String getCompanyId() {
		return companyId;
	}

}
