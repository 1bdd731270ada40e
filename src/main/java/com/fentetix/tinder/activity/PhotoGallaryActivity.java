/*
 * Album screen for the logged-in user: a grid of their photos with an add tile, a popup for adding
 * by camera or gallery, and a bottom dialog to delete a photo or make it the avatar. The list is
 * fetched on a ThreadManager task and handed to the UI through a Handler, and uploads, deletes and
 * avatar changes each end by refetching. After any such change, the next fetch also sends a local
 * broadcast with the new list so other screens can update. Position and index conversions follow
 * one rule: with fewer than eight photos, grid position 0 is the add tile and photo i sits at
 * position i+1.
 */
package com.fentetix.tinder.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fentetix.tinder.R;
import com.fentetix.tinder.adapter.GallaryAdapter;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.PhotoInfo;
import com.fentetix.tinder.task.bean.PhotoListBean;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.utility.StringTool;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * @category 我的相册
 */
@SuppressWarnings("deprecation")
public class PhotoGallaryActivity extends BasePhotoTaskActivity implements
		Handler.Callback, UploadUtils.OnUploadListener, View.OnClickListener {

	public static final String TEMP_FILE_NAME = "temp_wowo_avatar.jpeg";
	public static final String EXTRA_USER_ID = "extra_user_id";
	public static final int REQUEST_CODE_CHOICE_PIC = 1;
	public static final int REQUEST_CODE_TAKE_PIC = 2;
	public static final int REQUEST_UPLOAD_FINISH = 3;
	public static final int REQUEST_CODE_CHOICE_PIC_KITKA = 4;
	public static final String EXTRA_IS_MALE = "extra_is_male";
	public static final String EXTRA_AVATAR_SET = "extra_avatar_set";

	/**
	 * Message code for a fetched list, kept apart from the upload codes 3 to 8 that handleMessage
	 * also handles.
	 */
	private final int UPDATE_VIEW = 16;

	private GridView gvGallary;
	private GallaryAdapter mGallaryAdapter;
	private ArrayList<PhotoInfo> mAvatarDatas = new ArrayList<PhotoInfo>();

	private Handler handler;
	private String path;

	private PopupWindow mPopupWindow;
	private Dialog mDelDialog;
	private View mTakePictureBtn;
	private View mSelectFromGalleryBtn;
	private View mAlbumAddCancelBtn;

	private RelativeLayout rootView;
	private View guide;

	private int avatarType = 0;
	/**
	 * Set after an upload, delete or avatar change; the next PhotoListRunnable sends the broadcast
	 * once and then clears it.
	 */
	private boolean isSendBroadcase = false;
	/**
	 * One Intent is reused for every broadcast, so extras such as extra_avatar, set by an avatar
	 * change, stay on it for later broadcasts.
	 */
	private Intent intentCallBack;
	/**
	 * Index into mAvatarDatas chosen by the last long press; the dialog's set-avatar and delete
	 * buttons act on it.
	 */
	private int currentPhotoIndex;
	private LocalBroadcastManager localBroadcastManager;

	private void deletePhoto(int currentPhotoIndex2) {
		showCustomProgressDialog();
		requestAsync(217, "album/deleteUserPhoto.do", BaseBean.class,
				new String[] { "photoId", mAvatarDatas.get(currentPhotoIndex2).getPhotoId() });
	}

	private void findData() {
		requestPhotoList();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void findViews() {
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		guide = findViewById(R.id.guide);
		// The guide shows by default and stays hidden once this user has dismissed it; the key
		// includes the user id.
		if (!SPTool.getBoolean("key_gallary_guide_show_" + Wowo.loginAccount.getUserId(), true)) {
			guide.setVisibility(View.GONE);
		}
		gvGallary = (GridView) findViewById(R.id.gvGallary);
		View dialog = LayoutInflater.from(this).inflate(R.layout.album_addphoto_dialog, null);
		mPopupWindow = new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1.0f);
			}
		});
		mPopupWindow.update();
		
		mTakePictureBtn = dialog.findViewById(R.id.album_add_take_picture_lay);
		mSelectFromGalleryBtn = dialog.findViewById(R.id.album_add_select_from_gallery_lay);
		mAlbumAddCancelBtn = dialog.findViewById(R.id.album_add_cancel_lay);
	}

	private ArrayList<BasicNameValuePair> getPhotoPamars() {
		ArrayList<BasicNameValuePair> pars = new ArrayList<BasicNameValuePair>();
		// avatarType is only assigned at its declaration in this class, so uploads send avatar=0.
		pars.add(new BasicNameValuePair("avatar", String.valueOf(avatarType)));
		return pars;
	}

	private void goPhotoView(int index, ArrayList<PhotoInfo> datas) {
		Intent intent = new Intent(this, PhotoViewActivity.class);
		intent.putExtra(EXTRA_AVATAR_SET, datas);
		intent.putExtra("extra_avatar_position", index);
		gotoActivity(intent, ActivityAnim.ENTER_UP);
	}

	private boolean hasOverEightPhotos() {
		// True at eight or more photos; the grid then has no add tile, and positions map straight
		// to indexes.
		return mAvatarDatas != null && mAvatarDatas.size() >= 8;
	}

	private void init() {
		// Created on the UI thread in onCreate, so every message below is handled there; findData
		// must run after this because the list task posts to it.
		handler = new Handler(this);
		mGallaryAdapter = new GallaryAdapter(this, mAvatarDatas);
		gvGallary.setAdapter(mGallaryAdapter);
		setTitleText(getString(R.string.txt_gallary_unit, getString(R.string.txt_me)));
	}

	private void initData() {
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		intentCallBack = new Intent(
				"photo_list_change_action");
	}

	private void requestPhotoList() {
		showCustomProgressDialog();
		ThreadManager.getInstance().addTask(new PhotoListRunnable());
	}

	private void setAvatar(int currentPhotoIndex) {
		showCustomProgressDialog();
		requestAsync(403, "album/setUserAvatar.do", BaseBean.class, new String[] { "photoId",
				mAvatarDatas.get(currentPhotoIndex).getPhotoId() });
	}

	private void setListeners() {
		mTakePictureBtn.setOnClickListener(this);
		mSelectFromGalleryBtn.setOnClickListener(this);
		mAlbumAddCancelBtn.setOnClickListener(this);
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				SPTool.put("key_gallary_guide_show_" + Wowo.loginAccount.getUserId(), false);
			}
		});
		gvGallary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with 3 photos, position 0 opens the add popup and position 2 shows
				// photo 1; with 8 photos, position 0 shows photo 0.
				if (position == 0 && !hasOverEightPhotos()) {
					mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
					setBackgroundAlpha(0.5f);
				} else {
					showPhoto(position);
				}
			}
		});
		gvGallary.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// With fewer than eight photos, a long press on the add tile opens no dialog, yet
				// still sets currentPhotoIndex to -1.
				if (hasOverEightPhotos() || position != 0) {
					if (hasOverEightPhotos()) {
						showDelPhotoDialog(position);
					} else {
						showDelPhotoDialog(position - 1);
					}
				}
				if (hasOverEightPhotos()) {
					currentPhotoIndex = position;
				} else {
					currentPhotoIndex = position - 1;
				}
				return true;
			}
		});
	}

	private void setTitleBar() {
		visibleTitleBar();
		setLeftBackButton(true);
	}

	private View albumSetAvatarLay;

	private void showDelPhotoDialog(int currentPhotoIndex) {
		// The dialog is built once and reused; later calls only update the set-avatar row.
		if (mDelDialog == null) {
			mDelDialog = new Dialog(this, R.style.popup_dlg_style);
			View mPopSpeakView = LayoutInflater.from(this).inflate(R.layout.album_del_photo_dialog, null);
			mPopSpeakView.findViewById(R.id.album_del_cancel_lay).setOnClickListener(this);
			mPopSpeakView.findViewById(R.id.album_del_photo_lay).setOnClickListener(this);
			albumSetAvatarLay = mPopSpeakView.findViewById(R.id.album_set_avatar_lay);
			albumSetAvatarLay.setOnClickListener(this);
			mDelDialog.setContentView(mPopSpeakView);
			Window window = mDelDialog.getWindow();
			window.setWindowAnimations(R.style.popup_dlg_style);
			WindowManager.LayoutParams wl = window.getAttributes();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			wl.width = displayMetrics.widthPixels;
			window.setAttributes(wl);
			window.setGravity(Gravity.BOTTOM);
		}
		if (currentPhotoIndex < mAvatarDatas.size() && mAvatarDatas.get(currentPhotoIndex) != null) {
			// Set-avatar is hidden for a photo whose verified value is 2 or that is already the
			// avatar (avatar == 1).
			if (mAvatarDatas.get(currentPhotoIndex).getVerified() == 2 || mAvatarDatas.get(currentPhotoIndex).getAvatar() == 1) {
				albumSetAvatarLay.setVisibility(View.GONE);
			} else {
				albumSetAvatarLay.setVisibility(View.VISIBLE);
			}
		}
		mDelDialog.show();
	}

	private void showPhoto(int position) {
		final ArrayList<PhotoInfo> mPhotos = mAvatarDatas;
		final int size = mAvatarDatas.size();
		// Copies the list so the viewer gets a snapshot that later refetches here do not change.
		ArrayList<PhotoInfo> photoDatas = new ArrayList<PhotoInfo>(size);
		for (int i = 0; i < size; i++) {
			photoDatas.add(mAvatarDatas.get(i));
		}
		// Same offset as the grid: with fewer than eight photos, the add tile shifts positions by
		// one.
		goPhotoView(photoDatas.size() < 8 ? position - 1 : position, photoDatas);
	}

	@Override
	Bundle getBundle() {
		return new Bundle();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case REQUEST_UPLOAD_FINISH: {
			// Case 3 comes from uploadSuc with the picked file; the upload runs on ThreadManager
			// and reports back through the OnUploadListener methods below.
			showCustomProgressDialog();
			File imgFile = (File) msg.obj;
			if (imgFile == null || !imgFile.exists()) {
				dismissCustomProgressDialog();
				showToast(R.string.error_photo_invisible);
				return false;
			}
			ThreadManager.getInstance().addTask(
					new UploadUtils.UploadRunnable("album/addUserPhoto.do", imgFile, BaseBean.class, getPhotoPamars(),
							null, this));
			break;
		}
		// Case 5 comes from uploadSuccessful; the refetch sends a broadcast, and its UPDATE_VIEW
		// message dismisses the progress dialog.
		case 5: {
			showToast(R.string.text_upload_successful);
			isSendBroadcase = true;
			requestPhotoList();
			break;
		}
		// Cases 4 and 6 carry an error string from uploadFailure or uploadFileNotExist; case 8 is
		// handled the same way.
		case 4:
		case 6:
		case 8: {
			dismissCustomProgressDialog();
			String errorMsg = (String) msg.obj;
			if (!StringTool.isEmpty(errorMsg)) {
				showToast(errorMsg);
			}
			break;
		}
		case UPDATE_VIEW:
			// A null list means the fetch failed, so the old photos stay shown; an empty list
			// clears the grid.
			if (msg.obj != null) {
				mAvatarDatas.clear();
				mAvatarDatas.addAll((ArrayList<PhotoInfo>) msg.obj);
			}
			mGallaryAdapter.notifyDataSetChanged();
			dismissCustomProgressDialog();
			break;
		}
		// Returning false lets the Handler also run its own handleMessage, which is not overridden
		// here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_add_take_picture_lay:
			goCameraPhoto("temp_photo.jpg");
			mPopupWindow.dismiss();
			break;
		case R.id.album_add_select_from_gallery_lay:
			goAblum();
			mPopupWindow.dismiss();
			break;
		case R.id.album_add_cancel_lay:
			mPopupWindow.dismiss();
			break;

		case R.id.album_set_avatar_lay:
			setAvatar(currentPhotoIndex);
			mDelDialog.dismiss();
			break;
		
		case R.id.album_del_photo_lay:
			deletePhoto(currentPhotoIndex);
			mDelDialog.dismiss();
			break;
		case R.id.album_del_cancel_lay:
			mDelDialog.dismiss();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login the method returns before any view is set up; findViews and the guide
		// key read the login's user id.
		if(!isAccountLogin()){
			return;
		}
		getImageLolder().clearMemoryCache();
		setContentView(R.layout.photo_gallary_activity);
		setTitleBar();
		// Order matters: views must exist before listeners and the adapter are attached, and the
		// handler from init must exist before findData starts the fetch.
		initData();
		findViews();
		setListeners();
		init();
		findData();
	}

	@Override
	public void onTaskResult(int taskEventId, BaseBean result) {
		super.onTaskResult(taskEventId, result);
		dismissCustomProgressDialog();
		switch (taskEventId) {
		// 217 is the delete request and 403 the set-avatar request, matching the ids passed to
		// requestAsync.
		case 217:
			if(result.isStatusSuccess()){
				showToast(R.drawable.ic_toast_success, R.string.alert_delete_success);
				isSendBroadcase = true;
				requestPhotoList();
			}
			break;
		case 403:
			if(result.isStatusSuccess()){
				showToast(R.drawable.ic_toast_success, R.string.alert_setting_success);
				isSendBroadcase = true;
				// The URL is read before the refetch replaces mAvatarDatas, so currentPhotoIndex
				// still points at the chosen photo.
				intentCallBack.putExtra("extra_avatar", mAvatarDatas.get(currentPhotoIndex).getPhotoUrl());
				requestPhotoList();
			}
			break;
		}
	}

	/**
	 * Dims the whole window while the add popup is open; the popup's dismiss listener restores the
	 * alpha to 1.0.
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	class PhotoListRunnable implements Runnable {
		@Override
		public void run() {
			// Runs as a ThreadManager task; it touches no views and posts its result to handler.
			BaseBean bean = requestSync("album/userPhotoList.do",
					PhotoListBean.class);
			ArrayList<PhotoInfo> photos = null;
			// Success and an empty status both produce a list, empty for the latter; any other
			// status leaves photos null.
			if (bean.isStatusSuccess() || bean.isStatusEmpty()) {
				photos = new ArrayList<PhotoInfo>();
				PhotoListBean photoListBean = (PhotoListBean) bean;
				if (photoListBean.getData() != null) {
					if (photoListBean.getData().getPhotoList() != null
							&& photoListBean.getData().getPhotoList().size() > 0) {
						photos.addAll(photoListBean.getData().getPhotoList());
					}
				}
				if (isSendBroadcase) {
					intentCallBack.putExtra("extra_photo_list", photos);
					intentCallBack.putExtra("extra_is_update_photo_list", true);
					localBroadcastManager.sendBroadcast(intentCallBack);
					isSendBroadcase = false;
				}
			}
			// Posted in every case, so the progress dialog shown by requestPhotoList is always
			// dismissed.
			handler.obtainMessage(UPDATE_VIEW, photos).sendToTarget();
		}
	}

	@Override
	void uploadCancel() {

	}

	@Override
	void uploadSuc(Intent data) {
		if (data != null) {
			// Kept so uploadSuccessful can delete the picked file after it has been sent.
			path = data.getStringExtra("path");
			File file = new File(path);
			if (file.exists()) {
				Message message = Message.obtain();
				message.what = REQUEST_UPLOAD_FINISH;
				message.obj = file;
				handler.sendMessage(message);
			} else {
				showToast("文件不存在");
			}
		} else {
			showToast("文件不存在");
		}
	}

	@Override
	public void uploadSuccessful(BaseBean baseRespData) {
		// Deletes the uploaded local file before posting code 5.
		FileUtils.deleteFile(path);
		Message message = Message.obtain();
		message.what = 5;
		message.obj = baseRespData;
		handler.sendMessage(message);
	}

	@Override
	public void uploadFailure(BaseBean baseRespData) {
		Message message = Message.obtain();
		message.what = 4;
		// Falls back to a fixed message when the server gave no response bean.
		message.obj = baseRespData == null ? "上传失败！" : baseRespData.getMsg();
		handler.sendMessage(message);
	}

	@Override
	public void uploadFileNotExist(String info) {
		Message message = Message.obtain();
		message.what = 6;
		message.obj = info;
		handler.sendMessage(message);
	}
}
