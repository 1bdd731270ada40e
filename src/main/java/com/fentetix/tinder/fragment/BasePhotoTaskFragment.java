/*
 * Lets a subclass obtain an image, either from a picker chooser or from the camera, and resolves
 * it to a file path. It then sends that path to AvatarUploadActivity for cropping and passes the
 * cropped result path to setPhotoSrc. Request codes route each result: 1, 2 and 4 come back from
 * the picker or the camera, and 6 comes back from the crop screen. The camera's output path is
 * kept in a field and saved in instance state, so it is still known when the result arrives after
 * recreation.
 */
package com.fentetix.tinder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fentetix.tinder.activity.AvatarUploadActivity;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.utility.PromptTool;
import com.fentetix.tinder.utility.UrlTool;

import java.io.File;

/**
 * 
 * 拍照,读取相册,上传头像的基类
 */
public abstract class BasePhotoTaskFragment extends BaseTaskFragment {

	/** 拍照 */
	public static final int REQUEST_CODE_TAKE_PIC = 2;
	/** 相册 */
	public static final int REQUEST_CODE_CHOICE_PIC = 1;
    public static final int REQUEST_UPLOAD_FINISH = 3;
    public static final int REQUEST_CODE_CHOICE_PIC_KITKA = 4;
    /**
     * This is the bundle key under which the camera output path is saved in onSaveInstanceState
     * and read back in onCreate.
     */
    private final String KEY = "filePath";

	/** 拍照时存储的临时文件名 */
	public static final String TEMP_FILE_NAME = "temp_wowo_card.jpeg";

    public static final int REQUEST_CODE_GO_CUT = 6;

	/**
	 * The value is passed to the crop screen as the "isOnlyPhoto" extra; subclasses override it to
	 * change what they request.
	 */
	protected boolean isOnlyPhoto() {
		return true;
	}

	/** 存储路径 */
	private String path;

	/** 从相册选择图片 */
	public void goAblum() {
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.setType("image/*");
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
        // On SDK 19 and later the result returns under code 4, and its path is resolved from the
        // returned URI by UrlTool.getDocumentPicPath. Earlier versions use code 1, which goes
        // through getIntentDataFilePath.
        int i = android.os.Build.VERSION.SDK_INT;
        if (i < 19) {
            startActivityForResult(Intent.createChooser(getImage, "请选择照片进行上传"), REQUEST_CODE_CHOICE_PIC);
        } else {
            startActivityForResult(Intent.createChooser(getImage, "请选择照片进行上传"), REQUEST_CODE_CHOICE_PIC_KITKA);
        }
	}

	/** 拍照获取原图 */
	public void goCameraPhoto(String imageName) {
        // The camera writes to a fixed temporary file. Any existing copy is deleted first, so an
        // old image left at that path is not picked up as the new photo.
        path =
                FileUtils.getSavePath(getBaseActivity(), TEMP_FILE_NAME);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The output location is handed to the camera, so the result for code 2 is later read from
		// the path field rather than from the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra("orientation", 1);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PIC);
	}

	/** 设置头像,上层实现 */
	abstract void setPhotoSrc(String path);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1, 2 and 4 are handled here and code 6 in the branch below; results that are not
		// RESULT_OK and all other codes are ignored.
		if (REQUEST_CODE_CHOICE_PIC == requestCode || REQUEST_CODE_TAKE_PIC == requestCode || REQUEST_CODE_CHOICE_PIC_KITKA == requestCode) {// 选择图片
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = null;
				if (REQUEST_CODE_CHOICE_PIC == requestCode && data != null) {
					uri = data.getData();
				} else if (REQUEST_CODE_TAKE_PIC == requestCode) {
					if (path != null) {
						uri = Uri.fromFile(new File(path));
					} else {
						showToast("照片无效,请重试...");
					}
				}
                String iPath;
                // Code 4 resolves its path straight from the returned Intent's URI. Codes 1 and 2
                // use the uri chosen above, so for code 4 that uri goes unused.
                if (REQUEST_CODE_CHOICE_PIC_KITKA == requestCode) {
                    iPath = UrlTool.getDocumentPicPath(getBaseActivity(), data.getData());
                } else {
                    iPath = UrlTool.getIntentDataFilePath(getBaseActivity(), uri);
                }
				// When no file path can be resolved, the user sees a toast and the crop screen is
				// not opened.
				if (TextUtils.isEmpty(iPath)) {
					showToast("文件或存储卡不存在");
				} else {
                    // 进入裁剪界面
                    Intent intent = new Intent(getActivity(), AvatarUploadActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", iPath);
                    bundle.putBoolean("isOnlyPhoto", isOnlyPhoto());
                    intent.putExtras(bundle);
                    // The crop screen's answer returns to this method under REQUEST_CODE_GO_CUT
                    // and is handled in the else-if branch.
                    startActivityForResult(intent, REQUEST_CODE_GO_CUT);
                }
			}
		} else if (REQUEST_CODE_GO_CUT == requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The crop screen returns the final image path in its "path" extra; a missing
                // Intent or a non-OK result leaves the photo unchanged.
                setPhotoSrc(data.getStringExtra("path"));
            }
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring the saved path lets a camera result that arrives after the fragment is
		// recreated still find the temporary file.
		if (savedInstanceState != null) {
			path = savedInstanceState.getString(KEY);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY, path);
	}

	public void showToast(String msg) {
		PromptTool.showToast(msg);
	}

}
