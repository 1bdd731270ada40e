/*
 * Second step of the profile form: it picks an avatar and passes the bean on to step 3. Tapping
 * any avatar view opens the picker activity with request code 2. Its result supplies a photo id,
 * which is stored in the bean, and a file path, which is decoded and shown in the cover image.
 * Next needs a photo path and forwards the bean to step 3 under "userProfile". Back records an
 * analytics event and finishes this screen.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.WowoMobclickAgent;

import java.io.File;

/**
 * 个人信息页面
 * 
 */
public class KJ_InvitationUserInfo2_Activity extends KJ_InvitationBaseActivity
		implements View.OnClickListener {
	private UserBean userBean;
	private Button btnBackButton, btnNextButton;
    private ImageView ivavatar, addavatar, cover;
    private RelativeLayout rl_avatar;
    /**
     * Both are set from the picker result. A non-empty photo_path is the only condition for Next.
     */
    private String photo_id;
    private String photo_path;
	private Bundle bundle;
	private LinearLayout layout_title_left2;

	@Override
	void findViews() {
		rl_avatar = (RelativeLayout) findViewById(R.id.rl_avatar);
		ivavatar = (ImageView) findViewById(R.id.ivavatar);
		addavatar = (ImageView) findViewById(R.id.addavatar);
		cover = (ImageView) findViewById(R.id.cover);
		btnBackButton = (Button) findViewById(R.id.btnBackButton);
		btnNextButton = (Button) findViewById(R.id.btnNextButton);
		layout_title_left2 = (LinearLayout) findViewById(R.id.layout_title_left2);
	}

	@Override
	void setContentView() {
		setContentView(R.layout.kj_invitation_userinfo2_activity);
	}

	@Override
	void setListeners() {
    rl_avatar.setOnClickListener(this);
	ivavatar.setOnClickListener(this);
	cover.setOnClickListener(this);
    addavatar.setOnClickListener(this);
    btnBackButton.setOnClickListener(this);
	btnNextButton.setOnClickListener(this);
	layout_title_left2.setOnClickListener(this);
	}

	@Override
	void init() {
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			userBean = (UserBean) bundle.getSerializable("userProfile");
		}
		if (userBean == null) {
			userBean = new UserBean();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				// Request code 2 is the picker launched from onClick. The id goes into the bean at
				// once, and the decoded file fills the cover.
				photo_id = data.getStringExtra("photo_id");
				photo_path = data.getStringExtra("path");
				userBean.setAvatarId(photo_id);
				Bitmap avatar = getDiskBitmap(photo_path);
				cover.setImageBitmap(avatar);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All four avatar views open the same picker.
		case R.id.rl_avatar:  
		case R.id.addavatar:
		case R.id.cover:
		case R.id.ivavatar:
			Intent it = new Intent(this,KJ_InvitationUserInfo2_next_Activity.class);
			gotoActivityForResult(it, 2, ActivityAnim.EXIT_RIGHT);
			break;
		case R.id.layout_title_left2:
		case R.id.btnBackButton:
			WowoMobclickAgent.onEvent("register_04");
			finish();
			break;
		case R.id.btnNextButton:
			if (collectUserData()) {
				userConfirm();
			}
			break;
		}

	}

	/**
	 * Returns null when the file does not exist or decoding throws. BitmapFactory.decodeFile also
	 * returns null for a file it cannot decode, which leaves the cover image empty.
	 */
	private Bitmap getDiskBitmap(String pathString)
	{
	    Bitmap bitmap = null;
	    try
	    {
	        File file = new File(pathString);
	        if(file.exists())
	        {
	            bitmap = BitmapFactory.decodeFile(pathString);
	        }
	    } catch (Exception e)
	    {
	       
	    }
	    return bitmap;
	}
	
	private void userConfirm() {
		Intent localIntent;
			localIntent = new Intent(this, KJ_InvitationUserInfo3_Activity.class);
			// Reuses the incoming bundle so its other extras carry on to step 3, and overwrites
			// "userProfile" with the updated bean. A new bundle is created only when none came in.
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putSerializable("userProfile", userBean);
			localIntent.putExtras(bundle);
			gotoActivity(localIntent, ActivityAnim.ENTER_LEFT);
	}

	private boolean collectUserData() {
		// Only the path is checked, not the photo id.
		if(TextUtils.isEmpty(photo_path)){
			showToast(R.string.kj_user_info2_text_4);
			return false;
		}
		return true;
	}

}
