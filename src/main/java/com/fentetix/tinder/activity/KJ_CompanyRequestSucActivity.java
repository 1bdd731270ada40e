/*
 * Shows the company request success screen and routes the user onward from its title-bar OK
 * button. onCreate takes the UserBean from the "userProfile" extra, or an empty one, and the
 * button chooses by fromtag: 1 opens the verify-state screen, 2 opens invitation step 3 and
 * finishes this screen, and any other value opens the guide page. Each route puts the bean back
 * into the bundle under "userProfile" before sending it on.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.UserBean;

public class KJ_CompanyRequestSucActivity extends BaseActivity implements View.OnClickListener {

	
	private Bundle bundle;
	private UserBean userBean;
	
    @Override
    protected boolean isActivityCheckLogin() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_company_req_suc_activity);
		visibleTitleBar();
		setTitleText(R.string.kj_company_request_suc_title);
		bundle = getIntent().getExtras();
		if(bundle != null){
			userBean = (UserBean)bundle.getSerializable("userProfile");
		}
		// Ensures userBean is non-null so the button handler can read getFromtag.
		if(userBean == null){
			userBean = new UserBean();
		}
		setRightButton(R.string.btn_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userBean.getFromtag()==1){
					goVerifyEmailActivity();
				}else if(userBean.getFromtag() == 2){ //邀请进来的
					goInvitationUserInfo3();
				}else{
					goGuidePage();
				}
			}
		});
		
	}

	private void goVerifyEmailActivity() {
		Intent intent = new Intent(this, KJ_CompanyVerifyStateActivity.class);
		bundle.putSerializable("userProfile", userBean);
		intent.putExtras(bundle);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	private void goGuidePage() {
		Intent intent = new Intent(this, KJ_GuidePageActivity.class);
		intent.putExtra("isFromLogin", true);
		// CLEAR_TOP removes any activities above an existing guide page instance in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// Only this route creates a bundle when the intent carried no extras.
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putSerializable("userProfile", userBean);
		intent.putExtras(bundle);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}

	private void goInvitationUserInfo3() {
		Intent intent = new Intent(this, KJ_InvitationUserInfo3_Activity.class);
		bundle.putSerializable("userProfile", userBean);
		intent.putExtras(bundle);
		gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
	}

}
