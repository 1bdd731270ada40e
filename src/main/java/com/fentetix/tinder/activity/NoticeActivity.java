/*
 * Trampoline activity for notification taps. It reads msg_type, picks a destination activity and
 * extras, starts it, and finishes itself on every path. With nobody logged in, type 0 just closes,
 * type 6 still opens the invitation-code screen, and every other type goes to the welcome screen
 * with isMiss set.
 */
package com.fentetix.tinder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentetix.tinder.system.Wowo;

public class NoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int msgType = this.getIntent().getIntExtra("msg_type", 0);
		// msgType defaults to 0 when the extra is missing.
		if (Wowo.loginAccount == null && msgType == 0) {
			this.finish();
		} else if (Wowo.loginAccount == null && msgType != 6) {
			Intent mailIntent = new Intent(NoticeActivity.this,
					WelcomeActivity.class);
			mailIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mailIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mailIntent.putExtra("isMiss", true);
			startActivity(mailIntent);
		} else {
			// Reached when logged in, or when logged out with type 6, so case 7 only runs with a
			// login account and can read its user id.
			Intent intent = new Intent();
			switch (msgType) {
			case 1:
				intent.setClass(NoticeActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// cur_tab picks the MainActivity tab: 10 for type 1, 0 for type 2, and 11 for type
				// 5. CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity.
				intent.putExtra("cur_tab", 10);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(NoticeActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("cur_tab", 0);
				startActivity(intent);
				break;
			case 3:
				String userId = getIntent().getStringExtra("mail_content_objid");
				intent.setClass(NoticeActivity.this,
						YL_ThirdProfileActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
				break;
			case 4:
				intent.setClass(NoticeActivity.this,
						YL_ThirdProfileActivity.class);
				startActivity(intent);
				
				break;
			case 5:
				intent.setClass(NoticeActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("cur_tab", 11);
				startActivity(intent);
				break;
			case 6:// 邀请码
				String invitationCode = getIntent().getStringExtra("invitationCode");
				intent.setClass(this, InvitationCodeActivity.class);
				intent.putExtra("invitationCode", invitationCode);
				startActivity(intent);
				break;
			case 7:// 相册
				intent.setClass(this, PhotoGallaryActivity.class);
				intent.putExtra("userId", Wowo.loginAccount.getUserId());
				intent.putExtra("preview", true);
				startActivity(intent);
				break;
			}
		}
		this.finish();
	}
}
