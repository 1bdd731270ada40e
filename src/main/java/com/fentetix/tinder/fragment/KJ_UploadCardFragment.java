/*
 * Drives the registration step where the user supplies a card photo and, in enter type 0, submits
 * the whole registration. initData restores a saved company name and card path from SPTool. A
 * bottom popup starts camera capture or gallery selection through the base class, and setPhotoSrc
 * stores the path, shows a preview and recomputes the next or modify-submit button. register
 * queues an upload on ThreadManager whose callbacks post to mHandler, which shows toasts and, on
 * success, logs in and navigates to IDAuthActivity. onDestroy writes the step's state back to
 * SPTool when the activity's getCloseStepThreeState is true.
 */
package com.fentetix.tinder.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.activity.IDAuthActivity;
import com.fentetix.tinder.activity.KJ_HtmlActivity;
import com.fentetix.tinder.activity.KJ_RegisterActivity;
import com.fentetix.tinder.location.Location;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.PromptTool;
import com.fentetix.tinder.utility.SPTool;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class KJ_UploadCardFragment extends BasePhotoTaskFragment implements
		View.OnClickListener, UploadUtils.OnUploadListener {
	/**
	 * SPTool keys that saveTempData writes and initData reads, letting a later instance of this
	 * fragment restore its state.
	 */
	public static final String KEY_COMPANY_ISEXISTCOMPANY = "KJ_UploadCardFragment_isExistCompany";
	public static final String KEY_COMPANY_NAME = "KJ_UploadCardFragment_company_name";
	public static final String KEY_COMPANY_CARD_SRC = "KJ_UploadCardFragment_card_src";
	private View mContentView;
	private ImageView mCardImg;
	private KJ_RegisterActivity mContext;
	private String mCompanyName, mCardSrc;
	/**
	 * Starts true and, together with a non-empty card path, is required to enable next in enter
	 * type 0.
	 */
	private boolean mIsExistCommapy = true;

	/**
	 * Message codes for mHandler; each upload callback sends exactly one of them.
	 */
	private static final int MSG_REGISTER_FAIL = 0;
	private static final int MSG_REGISTER_SUECCESS = 1;
	private static final int MSG_REGISTER_NO_EXIST_FILE = 2;
	private static final int MSG_MODIFY_COMPANY_SUCCESS = 3;

	private PopupWindow mAddCardWindow;

	/**
	 * Last modify-submit state computed by canEnableEnterKaojin, kept so onResume can apply it
	 * again in enter type 1.
	 */
	private boolean mEnableModifyBtn;
	private TextView mUserProtocol;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates once and reuses the view, detaching it from its old parent first, because a
		// view with a parent cannot be added to another container.
		if (null == mContentView) {
			mContentView = inflater.inflate(
					R.layout.fragment_register_step_four_uploadcard, null);
			initData();
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			parent.removeView(mContentView);
		}
		MobclickAgent.onEvent(getBaseActivity(), "enter_register_upload_page_count");
		return mContentView;
	}

	/**
	 * Must run before initView, because later code uses mContext, the host cast to
	 * KJ_RegisterActivity. Only enter type 0 restores the saved name and card path, each
	 * defaulting to an empty string; in other types mCardSrc stays null until a photo is chosen.
	 */
	private void initData() {
		mContext = (KJ_RegisterActivity) getActivity();
		if (mContext.getEnterType() == 0) {
			mCompanyName = SPTool.getString(KEY_COMPANY_NAME, "");
			mCardSrc = SPTool.getString(KEY_COMPANY_CARD_SRC, "");
		}
	}

	private void initView() {
		mCardImg = (ImageView) mContentView
				.findViewById(R.id.register_add_photo_card);
		mUserProtocol = (TextView) mContentView.findViewById(R.id.register_upload_card_enter_user_protocol);
		setListener();

		Resources resources = getBaseActivity().getResources();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(getString(R.string.register_user_protocol_hint));
		// The first 14 characters of register_user_protocol_hint are grey and the rest purple and
		// clickable. The string must be at least 14 characters long, or setSpan throws
		// IndexOutOfBoundsException.
		builder.setSpan(new ForegroundColorSpan(resources.getColor(R.color
				.color_cccccc)), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(
				new ForegroundColorSpan(resources
						.getColor(R.color.color_b272c9)), 14, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A tap on the purple part opens the bundled using_item.html asset in KJ_HtmlActivity with
		// a title.
		builder.setSpan(new ClickableSpan(){

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(mContext, KJ_HtmlActivity.class);
				intent.putExtra("url", "file:///android_asset/using_item.html");
				intent.putExtra("title", "用户协议");
				mContext.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
			}
		}, 14, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUserProtocol.setText(builder);
		// Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
		mUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void setListener() {
		mContentView.findViewById(R.id.register_add_photo_card_lay)
				.setOnClickListener(this);
	}

	private void goitoIdPage() {
		Location.getInstance().startLocate();

		Intent intent = new Intent(mContext, IDAuthActivity.class);
		mContext.gotoActivityAndFinish(intent, BaseActivity.ActivityAnim.ENTER_LEFT);

	}

	public void register() {
		ThreadManager.getInstance().addTask(getRegisterRunnable());
	}

	private Runnable getRegisterRunnable() {
		// The file is built from mCardSrc when the runnable is created, so mCardSrc must not be
		// null here, because new File(null) throws NullPointerException. Results arrive through
		// the OnUploadListener methods below.
		return new UploadUtils.UploadRunnable("account/registerByMobile.do",
				new File(mCardSrc), AccountLoginBean.class,
				getRegisterParmas(), this);
	}

	private ArrayList<BasicNameValuePair> getRegisterParmas() {
		// Requires the activity to hold a UserBean. Gender is sent as its number in text, so 1
		// becomes "1". Latitude and longitude are sent as "0" on every call.
		UserBean user = mContext.getUserBean();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair mobile = new BasicNameValuePair("mobile",
				user.getMobile());
		BasicNameValuePair password = new BasicNameValuePair("password",
				user.getPassword());
		BasicNameValuePair code = new BasicNameValuePair("verifyCode",
				mContext.getMsmCode());
		BasicNameValuePair gender = new BasicNameValuePair("gender",
				String.valueOf(user.getGender()));
		BasicNameValuePair birthday = new BasicNameValuePair("birthday",
				user.getBirthday());

        BasicNameValuePair nickname = new BasicNameValuePair("nickname",
                user.getNickname());


		BasicNameValuePair latitude = new BasicNameValuePair("latitude",
				"0");
        BasicNameValuePair longitude = new BasicNameValuePair("longitude",
                "0");


		params.add(mobile);
		params.add(password);
		params.add(code);
		params.add(gender);
		params.add(birthday);
		params.add(nickname);
		params.add(latitude);
		params.add(longitude);

		return params;
	}

	@Override
	public void uploadSuccessful(BaseBean data) {
		// Hands the response bean to the handler through msg.obj, then deletes the local card file
		// at mCardSrc.
		mContext.dismissCustomProgressDialog();
		Message msg = mHandler.obtainMessage(MSG_REGISTER_SUECCESS);
		msg.obj = data;
		mHandler.sendMessage(msg);
		FileUtils.deleteFile(mCardSrc);
	}

	@Override
	public void uploadFailure(BaseBean data) {
		mContext.dismissCustomProgressDialog();
		mHandler.obtainMessage(MSG_REGISTER_FAIL, data).sendToTarget();
	}

	@Override
	public void uploadFileNotExist(String errMsg) {
		mContext.dismissCustomProgressDialog();
		mHandler.obtainMessage(MSG_REGISTER_NO_EXIST_FILE).sendToTarget();

	}

	/**
	 * In enter type 0, next is enabled only when mIsExistCommapy is true and a card path is set,
	 * so an empty path restored from SPTool keeps it disabled. In any other type, mEnableModifyBtn
	 * depends on the path alone and is passed to enableModifySubmit.
	 */
	private void canEnableEnterKaojin() {
		if (mContext.getEnterType() == 0) {
			if (mIsExistCommapy && !TextUtils.isEmpty(mCardSrc)) {
				mContext.enableNext(true);
			} else {
				mContext.enableNext(false);
			}
		} else {
			if (!TextUtils.isEmpty(mCardSrc)) {
				mEnableModifyBtn = true;
			} else {
				mEnableModifyBtn = false;
			}
			mContext.enableModifySubmit(mEnableModifyBtn);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each popup row dismisses the window after acting, and the dismiss listener then restores
		// full window opacity.
		case R.id.album_add_take_picture_lay:
			goCameraPhoto("temp_photo.jpg");
			mAddCardWindow.dismiss();
			break;
		case R.id.album_add_select_from_gallery_lay:
			goAblum();
			mAddCardWindow.dismiss();
			break;
		case R.id.album_add_cancel_lay:
			mAddCardWindow.dismiss();
			break;
		case R.id.register_add_photo_card_lay:
			showAddCardWindow();
			break;
		}
	}

	/**
	 * Built lazily on the first showAddCardWindow and reused afterwards. This fragment handles
	 * clicks on the three popup rows as well as on the card area.
	 */
	private void initAddCardWindow() {
		View view = LayoutInflater.from(getBaseActivity()).inflate(
				R.layout.album_addphoto_dialog, null);
		mAddCardWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mAddCardWindow.setFocusable(true);
		// A non-null background lets the PopupWindow close on an outside touch or the back key.
		mAddCardWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));
		mAddCardWindow.setAnimationStyle(R.style.popwin_anim_style);
		mAddCardWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// Undoes the 0.5 dimming from showAddCardWindow, however the popup is
						// closed.
						setBackgroundAlpha(1.0f);

					}
				});

		view.findViewById(R.id.album_add_take_picture_lay).setOnClickListener(
				this);
		view.findViewById(R.id.album_add_select_from_gallery_lay)
				.setOnClickListener(this);
		view.findViewById(R.id.album_add_cancel_lay).setOnClickListener(this);
		mAddCardWindow.update();
	}

	@Override
	void setPhotoSrc(String src) {
		mCardSrc = src;
		if (mCardImg.getVisibility() != View.VISIBLE) {
			mCardImg.setVisibility(View.VISIBLE);
		}
		// Clearing the disk cache makes ImageLoader read the file again, even when an image at the
		// same path was shown before.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader
				.getInstance()
				.displayImage(
						Uri.fromFile(new File(mCardSrc)).toString(),
						mCardImg,
						getBaseActivity()
								.getImageOptions(
										ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND));
		canEnableEnterKaojin();
	}

	private void showAddCardWindow() {
		if (mAddCardWindow == null) {
			initAddCardWindow();
		}
		hideSoftKeys();
		// Dims the whole activity window to half opacity while the popup is shown.
		setBackgroundAlpha(0.5f);
		mAddCardWindow.showAtLocation(mCardImg, Gravity.BOTTOM, 0, 0);
	}

	private void hideSoftKeys() {
		// peekDecorView returns null if the decor view was never created, and then there is no
		// keyboard to hide.
		View view = getBaseActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getBaseActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	private void setBackgroundAlpha(float bgAlpha) {
		Window win = getBaseActivity().getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		win.setAttributes(lp);
	}

	private void saveTempData() {
		SPTool.put(KEY_COMPANY_CARD_SRC, mCardSrc);
		SPTool.put(KEY_COMPANY_ISEXISTCOMPANY, mIsExistCommapy);
		SPTool.put(KEY_COMPANY_NAME, mCompanyName);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        KJ_RegisterActivity registerActivity = (KJ_RegisterActivity)getBaseActivity();
        // Saves only when the activity reports getCloseStepThreeState as true; otherwise values
        // saved earlier stay in SPTool unchanged.
        if(registerActivity.getCloseStepThreeState()) {
            saveTempData();
        }
    }

    @Override
	public void onResume() {
		super.onResume();
		// Applies the stored modify-submit state again in enter type 1; in enter type 0 the next
		// button is left as last set.
		if (mContext.getEnterType() == 1) {
			mContext.enableModifySubmit(mEnableModifyBtn);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support Fragment's private mChildFragmentManager through reflection, so a
		// reattached fragment gets a new child manager instead of one bound to the old activity. A
		// missing field or denied access is rethrown as RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the fragment;
	 * upload results reach the UI only through these messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REGISTER_FAIL:
				if (mContext.getEnterType() == 0) {
					// The failure toast text depends on the enter type.
					PromptTool.showToast("注册失败");
				} else {
					PromptTool.showToast("修改公司");
				}

				break;
			case MSG_REGISTER_NO_EXIST_FILE:
				PromptTool.showToast("请先上传工牌照！");
				break;
			case MSG_REGISTER_SUECCESS:
				((KJ_RegisterActivity) getActivity()).dismissCustomProgressDialog();
				// Logs in only when the response has data with a cookie map. The saved
				// key_me_main_enter_userinfo entry is removed, the success toast is shown and the
				// app moves to IDAuthActivity even when no login happens.
				AccountLoginBean accoutnlogin = (AccountLoginBean) msg.obj;
				if (accoutnlogin.getData() != null
						&& accoutnlogin.getData().getCookieMap() != null) {
					AccountManager.getInatance().login(accoutnlogin);
				}
				SPTool.removeKey("key_me_main_enter_userinfo");
				mContext.showResultToast(true);
				goitoIdPage();
				break;
			case MSG_MODIFY_COMPANY_SUCCESS:
				// Returns the company name and short name to the caller with RESULT_OK and
				// finishes, but only when the activity holds a UserBean.
				UserBean userBean = mContext.getUserBean();
				if (userBean != null) {
					Intent data = new Intent();
					data.putExtra("companyName", userBean.getCompanyName());
					data.putExtra("company_short_name", userBean.companyShortName);
					mContext.setResult(Activity.RESULT_OK, data);
					mContext.finish();
				}
			}
		}
	};

}
