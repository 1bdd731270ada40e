/*
 * Uploads a multipart file or a plain form and reports the result through OnUploadListener. Both
 * Runnables only hold their arguments and end in upload, which sends through the cookie-carrying
 * HttpClient, parses the JSON with Gson into the requested bean class and picks a callback by
 * status. When an encryption code is given, getUploadParams appends signed pairs from
 * CommitEncrypt to the form before it is sent.
 */
package com.fentetix.tinder.upload;

import com.google.gson.Gson;
import com.fentetix.tinder.R;
import com.fentetix.tinder.http.CommitEncrypt;
import com.fentetix.tinder.http.HttpClient;
import com.fentetix.tinder.http.Request;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.Print;
import com.fentetix.tinder.utility.StringTool;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 文件/表单上传。Runnable 在工作线程（ThreadManager）上执行，回调也在该线程，实现者自行转到UI线程。
 */
public class UploadUtils {

	private static final String TAG = "UploadUtils";

	/**
	 * 上传结果回调，在工作线程调用
	 */
	public interface OnUploadListener {
		/** 服务器返回成功状态 */
		void uploadSuccessful(BaseBean bean);

		/** 服务器返回失败状态；网络或解析失败时为状态 -3 的 BaseBean */
		void uploadFailure(BaseBean bean);

		/** 要上传的文件不存在，参数为提示文字 */
		void uploadFileNotExist(String info);
	}

	/**
	 * 带文件的上传（文件作为 "photo" 部分）
	 */
	public static class UploadRunnable implements Runnable {
		private String url;
		private File file;
		private Class<? extends BaseBean> beanClass;
		private ArrayList<BasicNameValuePair> params;
		private String code;
		private OnUploadListener listener;

		/**
		 * Without an encryption code, so the parameters are sent unchanged.
		 */
		public UploadRunnable(String url, File file, Class<? extends BaseBean> beanClass,
				ArrayList<BasicNameValuePair> params, OnUploadListener listener) {
			this(url, file, beanClass, params, null, listener);
		}

		/**
		 * @param code account/rcode.do 返回的加密码，不为null时参数按 CommitEncrypt 签名加密后一起提交
		 */
		public UploadRunnable(String url, File file, Class<? extends BaseBean> beanClass,
				ArrayList<BasicNameValuePair> params, String code, OnUploadListener listener) {
			this.url = url;
			this.file = file;
			this.beanClass = beanClass;
			this.params = params;
			this.code = code;
			this.listener = listener;
		}

		@Override
		public void run() {
			// A null or missing file skips the request and calls uploadFileNotExist with a
			// localized message instead.
			if (file == null || !file.exists()) {
				Print.e(TAG, "upload file not exist: " + file);
				listener.uploadFileNotExist(StringTool.getString(R.string.error_photo_invisible));
				return;
			}
			upload(url, file, beanClass, params, code, listener);
		}
	}

	/**
	 * 不带文件的表单上传（邮箱认证等）
	 */
	public static class UploadMailRunnable implements Runnable {
		private String url;
		private Class<? extends BaseBean> beanClass;
		private ArrayList<BasicNameValuePair> params;
		private String code;
		private OnUploadListener listener;

		public UploadMailRunnable(String url, Class<? extends BaseBean> beanClass,
				ArrayList<BasicNameValuePair> params, String code, OnUploadListener listener) {
			this.url = url;
			this.beanClass = beanClass;
			this.params = params;
			this.code = code;
			this.listener = listener;
		}

		@Override
		public void run() {
			// Passing a null file sends the form without a file part.
			upload(url, null, beanClass, params, code, listener);
		}
	}

	/**
	 * 上传并把返回的JSON解析为 beanClass，按状态回调 listener
	 */
	private static void upload(String url, File file, Class<? extends BaseBean> beanClass,
			ArrayList<BasicNameValuePair> params, String code, OnUploadListener listener) {
		BaseBean bean = null;
		try {
			// An exception from the request, from calling toString on a null response, or from
			// Gson parsing leaves bean null; that case is handled below.
			HttpClient client = Request.getHasCookieHttpClient();
			String json = client.upload(url, file, getUploadParams(params, code)).asJSONObject().toString();
			Print.i(TAG, "upload " + url + " json = " + json);
			bean = new Gson().fromJson(json, beanClass);
		} catch (Exception e) {
			Print.e(TAG, "upload error: " + url, e);
		}
		// Only status 1 counts as success, so status 2 or 3 also goes to uploadFailure. A null
		// bean is replaced by a BaseBean with status -3 and the request-exception message.
		// listener is called without a null check, so it must be non-null.
		if (bean == null) {
			bean = new BaseBean();
			bean.setStatus(-3);
			bean.setMsg(StringTool.getString(R.string.http_request_exception));
			listener.uploadFailure(bean);
		} else if (bean.isStatusSuccess()) {
			listener.uploadSuccessful(bean);
		} else {
			listener.uploadFailure(bean);
		}
	}

	/**
	 * code 为null时原样返回参数；否则在参数后追加 CommitEncrypt 生成的签名加密项（名、值成对）
	 */
	private static ArrayList<BasicNameValuePair> getUploadParams(ArrayList<BasicNameValuePair> params, String code) {
		if (code == null) {
			// The same list object is returned, not a copy.
			return params;
		}
		ArrayList<BasicNameValuePair> result = new ArrayList<BasicNameValuePair>();
		String[] plain = new String[0];
		if (params != null) {
			result.addAll(params);
			// Flattens the pairs in name, value order, e.g. (uid,7),(sex,1) becomes [uid, 7, sex,
			// 1]; with null params the array stays empty.
			plain = new String[params.size() * 2];
			for (int i = 0; i < params.size(); i++) {
				plain[i * 2] = params.get(i).getName();
				plain[i * 2 + 1] = params.get(i).getValue();
			}
		}
		String[] encrypted = new CommitEncrypt().encrypt(plain, code);
		// Reads the result two at a time as name and value, skipping an unpaired last element; the
		// original pairs come first in the result, followed by the encrypted ones.
		for (int i = 0; i + 1 < encrypted.length; i += 2) {
			result.add(new BasicNameValuePair(encrypted[i], encrypted[i + 1]));
		}
		return result;
	}
}
