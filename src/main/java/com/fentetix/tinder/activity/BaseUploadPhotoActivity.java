/*
 * Drives photo capture, processing and upload by posting every outcome as a Message to one
 * Handler. The Handler is built with the looper of the thread that constructs the activity. A
 * taken photo is processed at 800 by 800. A processed photo either opens the commit-info page (no
 * code and no company name) or is uploaded. With a company name, the upload goes to
 * company/update-company.do and the result is returned to the caller. Otherwise it registers
 * through account/registerByInvite.do, logs in and opens MainActivity. Every failure ends as an
 * ERROR_NOTE toast.
 */
package com.fentetix.tinder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.PersonalProfileBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.WowoTool;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public abstract class BaseUploadPhotoActivity extends BasePhotoActivity implements UploadUtils.OnUploadListener {

	boolean isHaveCode;

	/**
	 * The message codes run 10 to 14, each one more than the last, so every switch case below is
	 * distinct.
	 */
	private final int START_UPLOAD = 10;
	private final int GO_NEXT_COMPANY_LIST = START_UPLOAD + 1;
	private final int GO_NEXT_GUIDE_PAGE = GO_NEXT_COMPANY_LIST + 1;
	private final int HANLER_PHOTO = GO_NEXT_GUIDE_PAGE + 1;
	private final int ERROR_NOTE = HANLER_PHOTO + 1;

	abstract String getCompanyName();
	
	abstract Bundle getBundle();
	
	abstract int getType();
	
	abstract String getCompanyId();
	
	abstract boolean isHaveCode();
	
	abstract UserBean getUserBean();

	@Override
	void takePhotoSuc(String path) {
		Message msg = Message.obtain();
		msg.what = HANLER_PHOTO;
		msg.obj = path;
		handler.sendMessage(msg);
	}

	@Override
	void takePhotoFailure() {
		Message msg = Message.obtain();
		msg.what = ERROR_NOTE;
		msg.obj = "照片无效，请重试拍照...";
		handler.sendMessage(msg);
	}

	@Override
	void handlerPhotoSuc(String path) {
		Message msg = Message.obtain();
		msg.obj = path;
		// For example, when getCompanyName() returns "X", the photo is uploaded whether or not a
		// code exists; only no code and a null name lead to the guide page.
		if (!isHaveCode() && getCompanyName() == null) {
			msg.what = GO_NEXT_GUIDE_PAGE;
		} else {
			msg.what = START_UPLOAD;
		}

		handler.sendMessage(msg);
	}

	@Override
	void handlerPhotoFailure(String msgTxt) {
		if (msgTxt == null) {
			msgTxt = "图片处理失败,请尝试重新拍照";
		}

		Message msg = Message.obtain();
		msg.what = ERROR_NOTE;
		msg.obj = msgTxt;
		handler.sendMessage(msg);
	}

	// ////////////////////////////////////////////////////////
	// 上传的回调函数
	// ///////////////////////////////////////////////////////
	@Override
	public void uploadSuccessful(BaseBean result) {
		// The cast chosen here must match the bean class passed to the runnable in START_UPLOAD:
		// PersonalProfileBean when a company name exists, AccountLoginBean otherwise.
		if (getCompanyName() != null) {
			closeAndSendData(result);
		} else {
			AccountLoginBean accountBean = (AccountLoginBean) result;
			AccountManager.getInatance().login(accountBean);
			handler.sendEmptyMessage(GO_NEXT_COMPANY_LIST);
		}

		// 友盟统计
		if (isHaveCode() && getCompanyName() == null) {
			MobclickAgent.onEvent(this, "invited4_succeed");
			Log.d("ww", "invited4_succeed");
		}
	}

	/** 返回公司信息并关闭页面 */
	private void closeAndSendData(Object object) {
		PersonalProfileBean companyTask = (PersonalProfileBean) object;
		Intent data = new Intent();
		data.putExtra("companyVerifyType", getType());
		data.putExtra("companyId", companyTask.getData().getCompanyId());
		data.putExtra("companyPhoto", companyTask.getData().getRegisterPhoto());
		data.putExtra("companyStatus", companyTask.getData().getCompanyStatus());
		data.putExtra("companyName", companyTask.getData().getCompanyName());

		// The result is set before finish so the caller receives RESULT_OK with the company
		// extras.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void uploadFailure(BaseBean baseBean) {
		String error;
		// A missing bean or a missing message falls back to the generic upload-failure text.
		if (baseBean != null && baseBean.getMsg() != null) {
			error = baseBean.getMsg();
		} else {
			error = "文件上传失败...";
		}

		Message msg = Message.obtain();
		msg.what = ERROR_NOTE;
		msg.obj = error;
		handler.sendMessage(msg);
	}

	@Override
	public void uploadFileNotExist(String message) {
		if (message == null) {
			message = "无法找到上传文件,请尝试重试...";
		}

		Message msg = Message.obtain();
		msg.what = ERROR_NOTE;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	// ////////////////////////////////////////////////////////
	// 各种消息的处理
	// ///////////////////////////////////////////////////////
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_UPLOAD:
				// The dialog opened here is dismissed by ERROR_NOTE or by goCommitInfoPage.
				showCustomProgressDialog();

				// 公司名称不为null，则是修改审核信息，走PersonalProfile，反之，走注册流程
				UploadUtils.UploadRunnable uploadRunnable;
				String path = (String) msg.obj;

				if (getCompanyName() != null) {
					File file = new File(path);
					ArrayList<BasicNameValuePair> params1 = getParams_2();
					uploadRunnable = new UploadUtils.UploadRunnable("company/update-company.do", file, PersonalProfileBean.class, params1, null, BaseUploadPhotoActivity.this);
				} else {
					File file = new File(path);
					ArrayList<BasicNameValuePair> params2 = WowoTool.getRequestParams(getUserBean());
					uploadRunnable = new UploadUtils.UploadRunnable("account/registerByInvite.do", file, AccountLoginBean.class, params2, null, BaseUploadPhotoActivity.this);
				}

				// The upload runs through ThreadManager rather than on this Handler, and it
				// reports back through the OnUploadListener callbacks above.
				ThreadManager.getInstance().addTask(uploadRunnable);
				break;
			case GO_NEXT_COMPANY_LIST:
				goCompanyListPage();
				break;
			case GO_NEXT_GUIDE_PAGE:
				String phPath = (String) msg.obj;
				goCommitInfoPage(phPath);
				break;
			case HANLER_PHOTO:
				showCustomProgressDialog();

				// 开始处理选择的图片 生成新图片
				String photoPath = (String) msg.obj;
				// The processed image is requested at 800 by 800. Success or failure comes back
				// through handlerPhotoSuc or handlerPhotoFailure.
				startHandlerPhoto(BaseUploadPhotoActivity.this, photoPath, 800, 800);
				break;
			case ERROR_NOTE:
				// The dialog is closed first, and a null text skips the toast.
				dismissCustomProgressDialog();
				String text = (String) msg.obj;
				if (text != null) {
					showToast(text);
				}
				break;
			}
		}
	};

	// ////////////////////////////////////////////////////////
	// 跳转处理
	// ///////////////////////////////////////////////////////
	/** 去提交照片页面 */
	private void goCommitInfoPage(String path) {
		dismissCustomProgressDialog();
		
		Intent data = new Intent(this, InvitationCommitActivity.class);
		Bundle bundle = getBundle();
		// getBundle() must return a non-null Bundle, because the photo path is added to it before
		// it becomes the intent's extras.
		bundle.putString("photoPath", path);
		data.putExtras(bundle);
		gotoActivity(data, ActivityAnim.ENTER_LEFT);

		// 友盟统计
		MobclickAgent.onEvent(this, "self2_succeed");
		Log.d("ww", "self2_succeed");
	}

	private void goCompanyListPage() {
		showToast("注册成功");
		Intent data = new Intent(this, MainActivity.class);
		gotoActivity(data, ActivityAnim.ENTER_LEFT);
	}

	/** 获得Params 2 参数 */
	public ArrayList<BasicNameValuePair> getParams_2() {
		// companyName is always added, even when null. companyId is added only when non-null. The
		// type goes in as a string, so 2 becomes "2".
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("companyName", getCompanyName()));
		if (getCompanyId() != null) {
			params.add(new BasicNameValuePair("companyId", getCompanyId()));
		}
		params.add(new BasicNameValuePair("companyVerifyType", "" + getType()));

		return params;
	}
}
