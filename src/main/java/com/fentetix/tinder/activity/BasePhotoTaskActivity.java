/*
 * Base for screens that let the user take or pick a photo and then crop it in
 * AvatarUploadActivity. goCameraPhoto and goAblum start the picker. onActivityResult resolves the
 * image to a file path and opens AvatarUploadActivity with that path and isOnlyPhoto(). When that
 * screen returns, uploadSuc gets the result intent, or uploadCancel is called. The camera output
 * path is saved under the "filePath" key and restored in onCreate.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.utility.UrlTool;

import java.io.File;

public abstract class BasePhotoTaskActivity extends BaseTaskActivity {
	public static final String TEMP_FILE_NAME="temp_wowo_avatar.jpeg";
	public static final int REQUEST_CODE_CHOICE_PIC = 1; // 裁剪图片相册
	public static final int REQUEST_CODE_TAKE_PIC = 2; // 裁剪图片照相
	public static final int REQUEST_CODE_CHOICE_PIC_KITKA = 4; // 裁剪图片4.4相册

	public static final int REQUEST_UPLOAD_FINISH = 3; // 裁剪图片后的选择
	public static final int REQUEST_CODE_GO_CUT = 6; // 调用裁剪功能
	private final String KEY="filePath";
	
	private String path;
	protected File photoFile;
	/**
	 * 上传成功
	 * @param data 界面传过来的数据
	 */
	abstract void uploadSuc(Intent data);
	/**
	 * 上传取消
	 */
	abstract void uploadCancel();
	
	/**
	 * With the default true, AvatarUploadActivity only crops and returns the saved path in the
	 * "path" extra.
	 */
	protected boolean isOnlyPhoto(){
		return true;
	}
	
	abstract Bundle getBundle();
	
	/**
	 * 相机照相
	 */
	public void goCameraPhoto(String path) {
		// The camera always writes to this fixed temp file, and the path is kept for
		// onActivityResult.
		this.path=FileUtils.getSavePath(this,TEMP_FILE_NAME);
		File file = new File(this.path);
		if (file.exists()) {// 如果存在先删除
			file.delete();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra("orientation", 1);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PIC);
	}

	/**
	 * 相册选择
	 */
	public void goAblum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if (Build.VERSION.SDK_INT < 19) {
			startActivityForResult(Intent.createChooser(intent, "请选择照片进行上传"), REQUEST_CODE_CHOICE_PIC);
		} else {
			startActivityForResult(Intent.createChooser(intent, "请选择照片进行上传"), REQUEST_CODE_CHOICE_PIC_KITKA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((REQUEST_CODE_CHOICE_PIC == requestCode
				|| REQUEST_CODE_TAKE_PIC == requestCode || REQUEST_CODE_CHOICE_PIC_KITKA == requestCode)
				 ) {
			if (resultCode == RESULT_OK) {
				// Frees the image loader's memory cache before the crop screen decodes a large
				// bitmap.
				getImageLolder().clearMemoryCache();
				Uri intentData = null;
				if (REQUEST_CODE_CHOICE_PIC == requestCode && data != null) {
					intentData = data.getData();
				} else if (REQUEST_CODE_TAKE_PIC == requestCode) {
					if (path != null) {
						intentData = Uri.fromFile(new File(path));
					} else {
						showToast("照片无效,请重试...");
						return;
					}
				}
				String filePath = null;
				if (REQUEST_CODE_CHOICE_PIC_KITKA == requestCode) {
					filePath = UrlTool.getDocumentPicPath(this, data.getData());
				} else {
					filePath = UrlTool.getIntentDataFilePath(this, intentData);
				}
				// An unresolved path only shows a toast, and the crop screen is not opened.
				if (TextUtils.isEmpty(filePath)) {
					showToast("文件或存储卡不存在");
				}else {
					Intent intent=new Intent(this, AvatarUploadActivity.class);
					Bundle b=new Bundle();
					b.putString("path",filePath);
					b.putBoolean("isOnlyPhoto", isOnlyPhoto());
					intent.putExtras(b);
					startActivityForResult(intent, REQUEST_UPLOAD_FINISH);
				}
			}
		}else if (REQUEST_UPLOAD_FINISH==requestCode) {
			if (resultCode==RESULT_OK) { 
				uploadSuc(data);
			}else {
				uploadCancel();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			path=savedInstanceState.getString(KEY);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY, path);
	}
}
