/*
 * Lets the user type a friend's invitation code and send it to the server under task id 128. On
 * success it shows the server's message and closes the page.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.StringTool;

/**
 * 录入好友邀请码
 *
 */
public class FriendConfirmActivity extends BaseTaskActivity{
	private Button button;
	private EditText editText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wowo_friend_confirm_activity);
		findView();
		setListener();
		init();
	}

	private void init() {
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.app_name);
	}
	
	private void findView() {
		button = (Button) findViewById(R.id.commit);
		editText = (EditText) findViewById(R.id.code);
	}

	private void setListener() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is not trimmed, so a code with surrounding spaces is sent with those
				// spaces.
				String code = editText.getText().toString();
				if(StringTool.isEmpty(code)) {
					showToast(R.string.text_friend_confirm_error);
				} else {
					confirmInfo(code);
				}
			}
		});
	}
	
	private void confirmInfo(String code) {
		// The progress dialog stays up until onTaskResult dismisses it, whatever the outcome.
		showCustomProgressDialog();
		final int taskid = 128;
		String url = "friend/confirm-friend.do";
		requestAsync(taskid, url, BaseBean.class, new String[] { "invitationCode", code });
	}
	
	@Override
	public void onTaskResult(int taskid, BaseBean data) {
		super.onTaskResult(taskid, data);
		// On failure the page stays open; BaseTaskActivity shows the server's message.
		if (data.isStatusSuccess()) {
			showToast(data.getMsg());
			finish();
		}
		// Runs on success and on failure alike, so the dialog from confirmInfo is always closed.
		dismissCustomProgressDialog();
	}
}
