/*
 * Shows a picked image in a crop view, saves the cropped result, and then returns its path,
 * uploads it, or passes it to the invitation form. The launching extras choose the mode: a
 * companyName means company review, isHaveCode means invite registration, and isOnlyPhoto just
 * returns the path. The upload runs as an UploadUtils.UploadRunnable queued on ThreadManager. Its
 * callbacks only post Message codes to the handler, so dialogs, toasts and navigation happen on
 * the handler's thread. The crop file path is kept in a field so the success callback can delete
 * it after upload.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.PersonalProfileBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.WowoTool;
import com.fentetix.tinder.widget.image.crop.CropImage;
import com.fentetix.tinder.widget.image.crop.CropImageView;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class AvatarUploadActivity extends BaseActivity implements
		View.OnClickListener,UploadUtils.OnUploadListener {

	/**
	 * Custom result codes checked in onActivityResult. A child returning PRE_SUCCESS makes this
	 * screen finish with RESULT_OK, and PRE_BACK makes it finish without a result.
	 */
	public final static int PRE_SUCCESS = 3000;
	public final static int PRE_BACK = 3001;

	private ImageView imgCancel;
	private ImageView imgOk;

	private Bitmap mBitmap;

	private CropImageView mImageView;

	private CropImage mCrop;

	/**
	 * Overwritten by the "path" extra in initData before createBitmap reads it.
	 */
	private String mPath = "CropImageActivity";

	/**
	 * Filled by getWindowWH and used as the target size when decoding the source image.
	 */
	public int screenWidth = 0;

	public int screenHeight = 0;
	// 注册传递参数
	private Bundle bundle;
	private boolean isHaveCode; // 有邀请码进入
	private UserBean userBean;
	// 审核传递数据
	private boolean isFromCheck = false;
	private String companyName;
	private String companyId;
	private boolean isOnlyPhoto=false;// 只需要返回图片地址

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity. Upload callbacks post here instead of touching views, and the same handler is
	 * passed to CropImage.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3: // 裁剪完成，上传图片
				showCustomProgressDialog();
				String croppath = (String) msg.obj;
				File cropFile = new File(croppath);
				if (cropFile != null && cropFile.exists()) {
					ThreadManager.getInstance().addTask(getUploadRunnable(cropFile));
				} else {
					dismissCustomProgressDialog();
					imgOk.setEnabled(true);
					showToast(R.string.error_photo_invisible);
				}
				break;
			case 5: // 上传成功
				showToast(R.string.text_upload_successful);
				dismissCustomProgressDialog();
				// In review mode the response is a PersonalProfileBean that is returned to the
				// caller. In invite mode it is an AccountLoginBean that is used to log in.
				if (isFromCheck) {
					closeAndSendData(msg.obj);
					return;
				}
				if (isHaveCode) { // 跳转到主页面
					AccountLoginBean bean = (AccountLoginBean) msg.obj;
					AccountManager.getInatance().login(bean);
					goCompanyListPage();
				}
				break;
			// Codes 4 and 6 come from uploadFailure and uploadFileNotExist. Each of these codes
			// shows a non-empty message, if there is one, and then closes the screen.
			case 4:
			case 6:
			case 8:
				dismissCustomProgressDialog();
				String errorMsg = (String) msg.obj;
				if (!StringTool.isEmpty(errorMsg)) {
					showToast(errorMsg);
				}
				finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Copies the company fields from the profile response into the result intent. The cast relies
	 * on review mode having uploaded with PersonalProfileBean as the response class.
	 */
	private void closeAndSendData(Object obj) {
		PersonalProfileBean bean = (PersonalProfileBean) obj;
		Intent intent = new Intent();
		intent.putExtra("companyId", bean.getData().getCompanyId());
		intent.putExtra("companyPhoto", bean.getData().getRegisterPhoto());
		intent.putExtra("companyStatus", bean.getData().getCompanyStatus());
		intent.putExtra("companyName", bean.getData().getCompanyName());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void findView() {
		mImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
		imgCancel = (ImageView) findViewById(R.id.imgCancel);
		imgOk = (ImageView) findViewById(R.id.imgOk);
	}

	/**
	 * companyName is always added, even when null. companyId is added only when present.
	 */
	private ArrayList<BasicNameValuePair> getCheckParmars() {
		ArrayList<BasicNameValuePair> parmas = new ArrayList<BasicNameValuePair>();
		parmas.add(new BasicNameValuePair("companyName", companyName));
		if (companyId != null) {
			parmas.add(new BasicNameValuePair("companyId", companyId));
		}
		return parmas;
	}

	/**
	 * The endpoint and response class are chosen together. Review mode posts company parameters to
	 * the company update endpoint. Otherwise the registration endpoint gets the user's fields from
	 * WowoTool.getRequestParams.
	 */
	private Runnable getUploadRunnable(File file) {
		if (isFromCheck) {
			return new UploadUtils.UploadRunnable("company/update-company.do",
					file, PersonalProfileBean.class, getCheckParmars(), null,
					this);
		} else {
			return new UploadUtils.UploadRunnable("account/registerByInvite.do",
					file, AccountLoginBean.class, WowoTool
							.getRequestParams(userBean), null, this);
		}
	}

	private void getWindowWH() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Reuses the incoming extras bundle and adds the cropped path, so the next screen also
	 * receives the registration data.
	 */
	private void goCommitInfoPage(String photoPath) { // 去完善信息
		Intent intent = new Intent(this, InvitationCommitActivity.class);
		bundle.putString("photoPath", photoPath);
		intent.putExtras(bundle);
		gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
	}

	private void goCompanyListPage() {
		showToast("注册成功");
		gotoActivity(new Intent(this, MainActivity.class),ActivityAnim.ENTER_LEFT);
	}

	/**
	 * The order matters: the screen size and extras must be read before decoding, because
	 * createBitmap uses both mPath and the screen size. A null bitmap or any exception finishes
	 * the activity.
	 */
	private void init() {
		getWindowWH();
		bundle = getIntent().getExtras();
		initData(bundle);
		try {
			mBitmap = createBitmap(mPath, screenWidth, screenHeight);
			if (mBitmap == null) {
				showToast("没有找到图片");
				finish();
			} else {
				resetImageView(mBitmap);
			}
		} catch (Exception e) {
			showToast("没有找到图片");
			finish();
		}
	}

	/**
	 * A non-null companyName selects review mode and reads companyId. Otherwise isHaveCode decides
	 * whether a UserBean was passed for invite registration.
	 */
	private void initData(Bundle bundle) {
		mPath = bundle.getString("path");
		isOnlyPhoto=bundle.getBoolean("isOnlyPhoto");
		companyName=bundle.getString("companyName");
		if (companyName==null) {
			isHaveCode = bundle.getBoolean("isHaveCode");
			if (isHaveCode) { // 注册过来的数据
				userBean = (UserBean) bundle.get("userProfile");
			}
		}else { // 审核
			isFromCheck=true;
			companyId=bundle.getString("companyId");
		}
	}

	private String cropFilePath;

	/**
	 * Disables the tapped button so a second tap cannot start another save or upload. With
	 * isOnlyPhoto the path is returned. Invite or review mode posts code 3 to start the upload.
	 * Any other case sends the path to the invitation form. An empty path finishes the screen.
	 */
	private void photoHanlder(String photoPath, View view) {
		if (!TextUtils.isEmpty(photoPath)) {
			view.setEnabled(false);
			if (isOnlyPhoto) {
				Intent intent=new Intent();
				intent.putExtra("path", photoPath);
				setResult(RESULT_OK, intent);
				finish();
			}else if (isHaveCode||isFromCheck) { // 上传文件接口
				Message msg = Message.obtain();
				msg.obj = photoPath;
				msg.what = 3;
				handler.sendMessage(msg);
			} else { // 去完善信息页面
				goCommitInfoPage(photoPath);
			}
		} else {
			showToast("裁剪图片失败");
			finish();
		}
	}

	private void resetImageView(Bitmap b) {
		mImageView.clear();
		mImageView.setImageBitmap(b);
		mImageView.setImageBitmapResetBase(b, true);
		mCrop = new CropImage(this, mImageView, handler);
		mCrop.crop(b);
	}

	private void setListener() {
		imgCancel.setOnClickListener(this);
		imgOk.setOnClickListener(this);
	}

	private void setTitleBar() {
		visibleTitleBar();
		setLeftBackButton(true);
		setRightImageView(R.drawable.kj_crop_activity_rotate_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mCrop != null) {
							mCrop.startRotate(-90);
						}
					}
				});
	}

	/**
	 * Picks a sample size from the ratio of the longer source side to the target. Example: a
	 * 4000x3000 source on a 1080x1920 screen passes both bounds checks; width is longer, so scale
	 * = 4000/1080 ≈ 3.70 and inSampleSize = 4. If either source side is smaller than the target,
	 * scale is 0 and inSampleSize is 1, a full-size decode. Any exception returns null.
	 */
	public Bitmap createBitmap(String filePath, int bitmapWidth,
			int bitmapHeight) {
		Bitmap d = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// The first pass fills opts with the image dimensions only, without allocating pixels.
			BitmapFactory.decodeFile(filePath, opts);
			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;
			double scale;
			if (srcWidth >= bitmapWidth && srcHeight >= bitmapHeight) {
				// 按长边等比缩放
				if (srcWidth > srcHeight) {
					scale = (double) srcWidth / bitmapWidth;
					bitmapHeight = (int) (srcHeight / scale);
				} else {
					scale = (double) srcHeight / bitmapHeight;
					bitmapWidth = (int) (srcWidth / scale);
				}
			} else {
				scale = 0;
				bitmapHeight = srcHeight;
				bitmapWidth = srcWidth;
			}
			// A fresh Options object is used for the second pass, which decodes the pixels.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = (int) scale + 1;
			opts.inJustDecodeBounds = false;
			opts.outHeight = bitmapHeight;
			opts.outWidth = bitmapWidth;
			d = BitmapFactory.decodeFile(filePath, opts);
		} catch (Exception e) {

		}
		return d;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode, so any child that returns one of the custom
		// codes triggers it.
		switch (resultCode) {
		case PRE_SUCCESS:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;

		case PRE_BACK:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgCancel:
			finish(ActivityAnim.EXIT_RIGHT);
			break;
		case R.id.imgOk:
			// cropFilePath is stored in the field so that uploadSuccessful can delete the local
			// copy later.
			Bitmap c = mCrop.cropAndSave();
			cropFilePath = CropImage.saveToLocal(c);
			photoHanlder(cropFilePath, imgOk);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_uoload_activity);
		setTitleBar();
		// Clears the image loader's memory cache before a screen-sized bitmap is decoded.
		// onDestroy clears it again and recycles mBitmap.
		getImageLolder().clearMemoryCache();
		findView();
		setListener();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getImageLolder().clearMemoryCache();
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	@Override
	public void uploadFailure(BaseBean rsBean) {
		// A null bean still produces a message, so the handler has something to show.
		String errMsg = (rsBean == null) ? "exception error！" : rsBean.getMsg();
		Message message = Message.obtain();
		message.what = 4;
		message.obj = errMsg;
		handler.sendMessage(message);
	}

	@Override
	public void uploadFileNotExist(String errMsg) {
		Message message = Message.obtain();
		message.what = 6;
		message.obj = errMsg;
		handler.sendMessage(message);
	}

	@Override
	public void uploadSuccessful(BaseBean rsBean) {
		// The cropped file is deleted before the UI is notified. The response bean goes in msg.obj
		// to case 5.
		FileUtils.deleteFile(cropFilePath);
		Message message = Message.obtain();
		message.what = 5;
		message.obj = rsBean;
		handler.sendMessage(message);
	}

}
