/*
 * Uploads a bitmap to the avatar or photo URL. uploadImg queues a task on ThreadManager that saves
 * the bitmap to a fixed temp file. The task then runs UploadUtils.UploadRunnable directly on the
 * same worker thread, with an optional from parameter. Every result shown here, from a null bitmap
 * through a failed save to each upload callback, goes through notifyResult, which posts it to the
 * main thread.
 */
package com.fentetix.tinder.utility;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.base.UrlConstants;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.upload.UploadUtils;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传图片：头像传到 photo/uploadHead.do，其他照片传到 photo/upload.do（文件字段 "photo"，
 * 参数 from 为来源）。结果在主线程回调。
 */
public class ImgUploadTool {

	private static final String TAG = "ImgUploadTool";

	private static final String TEMP_UPLOAD_NAME = "temp_wowo_upload.jpeg";

	/**
	 * Bound to the main looper, so listener callbacks land on the UI thread whatever thread
	 * uploadImg was called from.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnBitmapUploadListener {
		void uploadResult(boolean success);
	}

	public void uploadImg(final Bitmap bitmap, final boolean isAvatar, final String from,
			final OnBitmapUploadListener listener) {
		if (bitmap == null) {
			// A null bitmap fails at once, yet still through the posted callback, so the listener
			// always runs on the main thread.
			notifyResult(listener, false);
			return;
		}
		ThreadManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				String path = FileUtils.getSavePath(Wowo.appContext, TEMP_UPLOAD_NAME);
				File file = FileUtils.saveBitmap(path, bitmap);
				// A null return or a file that is not on disk is treated as a failed upload and
				// nothing is sent.
				if (file == null || !file.exists()) {
					Print.e(TAG, "save bitmap failed: " + path);
					notifyResult(listener, false);
					return;
				}
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				// The from parameter is left out when it is null or empty.
				if (!StringTool.isEmpty(from)) {
					params.add(new BasicNameValuePair("from", from));
				}
				String url = isAvatar ? UrlConstants.UPLOAD_AVATAR : UrlConstants.PHOTO_UPLOAD;
				// Calls run() directly instead of starting a thread, so the upload blocks this
				// worker task until it finishes.
				new UploadUtils.UploadRunnable(url, file, BaseBean.class, params,
						new UploadUtils.OnUploadListener() {

							@Override
							public void uploadSuccessful(BaseBean bean) {
								notifyResult(listener, true);
							}

							@Override
							public void uploadFailure(BaseBean bean) {
								notifyResult(listener, false);
							}

							@Override
							public void uploadFileNotExist(String path) {
								notifyResult(listener, false);
							}
						}).run();
			}
		});
	}

	private void notifyResult(final OnBitmapUploadListener listener, final boolean success) {
		// A null listener turns every result into a no-op.
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.uploadResult(success);
			}
		});
	}
}
