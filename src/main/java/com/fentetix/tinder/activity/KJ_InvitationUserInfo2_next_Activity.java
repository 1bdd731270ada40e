/*
 * Lets the user take a photo or pick one from the album, uploads it to photo/upload.do, and
 * returns the server photo id and the local path to the calling screen. A pick ends in uploadSuc,
 * which posts the file to handler as what 3. The handler queues the upload on ThreadManager. The
 * upload listener callbacks then post 5 on success, or 4 or 6 on failure, back to the same
 * handler, which closes the progress dialog and either finishes with RESULT_OK or shows a toast.
 * The path field is set in uploadSuc and read again when the result is sent back.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.UploadImageBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 邀请码填写头像
 * 
 */
public class KJ_InvitationUserInfo2_next_Activity extends BasePhotoTaskActivity implements UploadUtils.OnUploadListener, View.OnClickListener {
	private Button photograph, local_img;
	private UserBean userBean;
	/**
	 * Extras this screen was started with; it stays null when no extras were passed.
	 */
	private Bundle bundle;

	/**
	 * path holds the local file last handed to the upload; photoId is filled from the upload reply
	 * just before the screen returns.
	 */
	private String path,photoId;

	void findViews() {
		photograph = (Button) findViewById(R.id.photograph);
		local_img = (Button) findViewById(R.id.local_img);
	}

	void setListeners() {
		photograph.setOnClickListener(this);
		local_img.setOnClickListener(this);
	}

	/**
	 * Reads the serialized UserBean under "userProfile" and falls back to an empty UserBean, so
	 * later code never sees null.
	 */
	void init() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			userBean = (UserBean) bundle.getSerializable("userProfile");
		}
		if (userBean == null) {
			userBean = new UserBean();
		}

	}

	/**
	 * Runs on the thread that created the activity, so the dialog and toasts are handled there
	 * while uploads run as ThreadManager tasks. what 3 starts an upload, 5 means success, and 4, 6
	 * and 8 carry an optional String to show.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				showCustomProgressDialog();
				File file = (File) msg.obj;
				// The file is checked again because it may be gone by the time the message is
				// handled; in that case the dialog opened just above is closed again.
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
				// A null or empty message only closes the dialog and shows no toast.
				if(!StringTool.isEmpty(msgstr)){
					showToast(msgstr);
				}
				break;
			case 5:
				dismissCustomProgressDialog();
				closeAndSendData(msg);
				break;

			}
		}
	};

	/**
	 * Expects msg.obj to be the UploadImageBean parsed from the server reply; the caller receives
	 * the extras "photo_id" and "path".
	 */
	private void closeAndSendData(final Message msg) {
		UploadImageBean uploadBean = (UploadImageBean) msg.obj;
		Intent intent = new Intent();
		photoId = uploadBean.getData().getPhotoId();
		intent.putExtra("photo_id", photoId);
		intent.putExtra("path", path);
		setResult(RESULT_OK, intent);
		finish();
	}

	private Runnable getUploadCompanyPhotoRunnable(File file) {
		// Sends the file with no extra form fields; this activity is the listener, so its three
		// upload callbacks receive the outcome.
		return new UploadUtils.UploadRunnable("photo/upload.do", file, UploadImageBean.class, new ArrayList<BasicNameValuePair>(), this);
	}

	@Override
	public void uploadSuccessful(BaseBean result) {
		Message msg = Message.obtain();
		msg.what = 5;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void uploadFailure(BaseBean result) {
		Message msg = Message.obtain();
		msg.what = 4;
		// When there is no reply object, a fixed failure text is shown instead of the server
		// message.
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
			// Camera output is named profile_photo.jpg; the captured image comes back through
			// uploadSuc, just as an album pick does.
			goCameraPhoto("profile_photo.jpg");
			break;
		case R.id.local_img:
			goAblum();
			break;
		}

	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_wowo_invitation2_photo_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		findViews();
		setListeners();
		init();
	}

	private void userConfirm() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.text_dialog_msg_commit_title).setMessage(R.string.text_dialog_msg_commit_content)
				.setLeftButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setRightButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goPhotoPage();
					}
				});
		builder.create().show();
	}

	private void goPhotoPage() {
		Intent intent = new Intent(this, InvitationPhotoActivity.class);
		bundle.putSerializable("userProfile", userBean);
		intent.putExtras(bundle);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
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
