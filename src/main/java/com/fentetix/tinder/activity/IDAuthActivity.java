/*
 * Collects a company name and a photo, then uploads both to "account/validateCompany.do" so the
 * company can be verified. The next button is enabled only when checkData finds a valid name and a
 * photo file that exists. Typing in the name field re-runs checkData, and so does a photo arriving
 * through uploadSuc. Tapping the add area opens a bottom popup with camera, gallery and cancel
 * choices. The upload runs as a ThreadManager task, and its listener callbacks post messages to a
 * Handler. handleMessage then closes the progress dialog and either moves on to the verify-state
 * screen or shows the error text.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.StringTool;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class IDAuthActivity extends BasePhotoTaskActivity implements
		View.OnClickListener, UploadUtils.OnUploadListener, Handler.Callback {

	private EditText editText;
	private View clearBtn;
	private ImageView photoBtn;
	private View addIconView;
	private View iconView;
	private View imageView;
	private TextView mNextStepBtn;
	private PopupWindow mAddCardWindow;
	private TextView noteTextView;
	private static final int UPLOAD_SUC = 0;
	private static final int SHOW_MSG = 1;
	/**
	 * Created in onCreate on the main thread, so messages from the upload callbacks are handled on
	 * the main thread.
	 */
	private Handler handler;

	/**
	 * Read from the "isVerifyAgain" intent extra. It only decides which of the two analytics
	 * events onCreate sends.
	 */
	private boolean isVerifyAgain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.id_auth_activity);

		findViewAndListener();
		handler = new Handler(this);

		isVerifyAgain = getIntent().getBooleanExtra("isVerifyAgain", false);
		if (isVerifyAgain) {

			MobclickAgent.onEvent(IDAuthActivity.this,
					"enter_register_verify_again_count");
		} else {
			MobclickAgent.onEvent(IDAuthActivity.this,
					"enter_register_verify_page_count");
		}
	}

	/**
	 * photoPath is set by uploadSuc. isHavePhoto is set true only when that path names an existing
	 * file; a cancelled crop keeps the photo chosen before.
	 */
	private String photoPath;
	private boolean isHavePhoto;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the chosen photo file once the screen is gone, so the picked or cropped image
		// does not stay on disk.
		FileUtils.deleteFile(photoPath);
	}

	private void findViewAndListener() {

		editText = (EditText) findViewById(R.id.company_name);
		clearBtn = findViewById(R.id.register_company_name_clear);
		photoBtn = (ImageView) findViewById(R.id.add_image);
		iconView = findViewById(R.id.register_company);
		addIconView = findViewById(R.id.add_icon);
		mNextStepBtn = (TextView) findViewById(R.id.register_next_step_btn);
		imageView = findViewById(R.id.image);
		noteTextView = (TextView) findViewById(R.id.note);

		clearBtn.setOnClickListener(this);

		mNextStepBtn.setOnClickListener(this);
		findViewById(R.id.add_layout).setOnClickListener(this);

		// Swaps the company icon between its focus and blur images. removeFoucus relies on this to
		// show the blur image when focus moves away.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				iconView.setBackgroundResource(hasFocus ? R.drawable.icon_register_company_focus
						: R.drawable.icon_register_company_blur);
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The clear button is shown only while there is text to clear.
				if (s.length() == 0) {
					clearBtn.setVisibility(View.GONE);
				} else {
					clearBtn.setVisibility(View.VISIBLE);
				}

				checkData();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Must come after the setOnClickListener calls above, because setting a click listener
		// makes the view clickable again. The button starts disabled until checkData passes.
		enableNext(false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.album_add_take_picture_lay: {
			// Each choice dismisses the popup, and onDismiss then restores the window's full
			// opacity.
			goCameraPhoto("temp_photo.jpg");
			mAddCardWindow.dismiss();
			break;
		}

		case R.id.album_add_select_from_gallery_lay: {
			goAblum();
			mAddCardWindow.dismiss();
			break;
		}

		case R.id.album_add_cancel_lay: {

			mAddCardWindow.dismiss();
			break;
		}

		case R.id.register_next_step_btn: {
			// The dialog stays up until handleMessage receives the upload result.
			showCustomProgressDialog();
			ThreadManager.getInstance().addTask(getRegisterRunnable());
			break;
		}

		case R.id.register_company_name_clear:
			editText.setText("");
			break;
		case R.id.add_layout:
			removeFoucus();
			showAddCardWindow();
			break;

		default:
			break;
		}
	}

	private Runnable getRegisterRunnable() {
		// Sends the photo file together with the companyname parameter, parses the reply as
		// AccountLoginBean, and reports back through this activity's OnUploadListener methods. It
		// needs photoPath, which is set by uploadSuc; the next button is enabled only after a
		// photo exists.
		return new UploadUtils.UploadRunnable("account/validateCompany.do", new File(
				photoPath), AccountLoginBean.class, getVerifyParmas(), this);
	}

	private ArrayList<BasicNameValuePair> getVerifyParmas() {
		ArrayList<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
		// The name is trimmed before sending, but verifyCompanyName checks the untrimmed text.
		parms.add(new BasicNameValuePair("companyname", editText.getText()
				.toString().trim()));
		return parms;
	}

	private void showAddCardWindow() {

		// The popup is built on first use and reused for every later tap.
		if (mAddCardWindow == null) {
			initAddCardWindow();
		}

		hideSoftKeys();
		// Dims the screen behind the popup to half opacity. The dismiss listener sets it back to 1
		// for every way the popup closes.
		setBackgroundAlpha(0.5f);
		mAddCardWindow.showAtLocation(photoBtn, Gravity.BOTTOM, 0, 0);
	}

	private void initAddCardWindow() {
		View mLayout = getLayoutInflater().inflate(
				R.layout.album_addphoto_dialog, null);
		mAddCardWindow = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		mAddCardWindow.setFocusable(true);

		// A background drawable is set so the popup can be closed by touching outside it or
		// pressing back.
		mAddCardWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));
		mAddCardWindow.setAnimationStyle(R.style.popwin_anim_style);
		mAddCardWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}

		});

		mLayout.findViewById(R.id.album_add_take_picture_lay)
				.setOnClickListener(this);
		mLayout.findViewById(R.id.album_add_select_from_gallery_lay)
				.setOnClickListener(this);
		mLayout.findViewById(R.id.album_add_cancel_lay).setOnClickListener(
				this);

		mAddCardWindow.update();
	}

	private void hideSoftKeys() {
		// The decor view may not exist yet. In that case there is no window token and no keyboard
		// to hide.
		View localView = getWindow().peekDecorView();
		if (null != localView) {
			InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			localInputMethodManager.hideSoftInputFromWindow(
					localView.getWindowToken(), 0);
		}
	}

	private void setBackgroundAlpha(float value) {
		WindowManager.LayoutParams localLayoutParams = getWindow()
				.getAttributes();
		localLayoutParams.alpha = value;
		getWindow().setAttributes(localLayoutParams);
	}

	private void checkData() {

		// verifyCompanyName runs first and also updates the warning note. So the warning reflects
		// the current text even before a photo is chosen.
		boolean isValid = verifyCompanyName(editText.getText().toString())
				&& isHavePhoto;
		if (isValid) {
			enableNext(true);
		} else {
			enableNext(false);
		}
	}

	/**
	 * Returns false for empty input and leaves the note as it was. For example, a name that
	 * StringTool.StringSpecial flags shows the orange warning and returns false. Any other
	 * non-empty name hides the note and returns true.
	 */
	private boolean verifyCompanyName(String input) {
		boolean isValid = true;
		if (!StringTool.isEmpty(input)) {
			if (StringTool.StringSpecial(input)) {

				noteTextView.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_all_warn_focus);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				noteTextView.setCompoundDrawables(drawable, null, null, null);
				noteTextView.setText(R.string.register_company_error_hint);
				noteTextView.setTextColor(getResources().getColor(
						R.color.color_ed8c01));
				isValid = false;
			} else {
				noteTextView.setVisibility(View.GONE);
			}
		} else {

			isValid = false;
		}

		return isValid;

	}

	private void enableNext(boolean isEnable) {

		// When disabled, the button is both unclickable and grey. When enabled, it takes its
		// colours from the selector.
		if (isEnable) {
			mNextStepBtn.setClickable(true);
			mNextStepBtn.setTextColor(getResources().getColorStateList(
					R.drawable.register_txt_selector));
		} else {
			mNextStepBtn.setClickable(false);
			mNextStepBtn.setTextColor(getResources().getColor(
					R.color.color_cccccc));
		}
	}

	@Override
	public void uploadSuccessful(BaseBean bean) {
		
		MobclickAgent.onEvent(IDAuthActivity.this,
				"register_verify_suc_count");
		// The upload ran as a background task, so navigation is handed to the handler instead of
		// touching views here.
		handler.sendEmptyMessage(UPLOAD_SUC);
	}

	@Override
	public void uploadFileNotExist(String message) {
		Message msg = Message.obtain();
		msg.obj = message;
		msg.what = SHOW_MSG;
		handler.sendMessage(msg);
	}

	@Override
	public void uploadFailure(BaseBean bean) {
		Message msg = Message.obtain();
		// The server's message text from the failed response becomes the toast.
		msg.obj = bean.getMsg();
		msg.what = SHOW_MSG;
		handler.sendMessage(msg);
	}

	@Override
	Bundle getBundle() {
		return new Bundle();
	}

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {

		// The progress dialog is closed for every result, whether success or error.
		dismissCustomProgressDialog();
		switch (msg.what) {
		case UPLOAD_SUC:

			goVerifyState();
			break;
		case SHOW_MSG:
			showToast((String) msg.obj);
			break;

		default:
			break;
		}

		return false;
	}

	private void goVerifyState() {

		Intent intent = new Intent(this, KJ_CompanyVerifyStateActivity.class);
		// The verify-state screen receives 0 under "EXTRA_VERIFY_STATE".
		intent.putExtra("EXTRA_VERIFY_STATE", 0);
		gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
	}

	private void removeFoucus() {

		// Moving focus to the image view takes it away from the name field. That switches the
		// company icon to its blur image before the popup opens.
		imageView.setFocusable(true);
		imageView.setFocusableInTouchMode(true);
		imageView.requestFocus();
	}

	@Override
	void uploadCancel() {
	}

	@Override
	void uploadSuc(Intent data) {
		// The picked photo's path arrives in the "path" extra.
		photoPath = data.getStringExtra("path");
		if (photoPath != null && new File(photoPath).exists()) {
			isHavePhoto = true;
		}

		// Clearing the disc cache stops a new photo saved under the same path from showing an
		// older cached copy.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().displayImage(
				Uri.fromFile(new File(photoPath)).toString(), photoBtn,
				getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND));

		// Hides the add icon once the photo itself fills the button.
		addIconView.setVisibility(View.GONE);
		checkData();
	}
}
