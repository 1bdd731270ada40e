/*
 * Transparent, title-less activity that only hosts one dialog and closes itself once that dialog's
 * work is done. The integer extra "extra_dialog_type" chooses the flow: 1 shows a take-photo or
 * pick-photo chooser, and any other value, including a missing extra read as 0, offers to install
 * the package file named by "extra_download_filepath". The photo flow chains activities through
 * onActivityResult by request code: camera 1006 or 1008, crop 1007 or 1009, gallery 1010. Each
 * successful chain ends by passing a decoded Bitmap to ImgUploadTool.uploadImg with the "isAvatar"
 * and "from" extras. photoUri is the state shared along the chain, so doTakePhoto or doCropPhoto
 * must set it before the crop and decode steps read it.
 */
package com.fentetix.tinder.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.fentetix.tinder.R;
import com.fentetix.tinder.system.Constants;
import com.fentetix.tinder.utility.DeviceTool;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.ImgUploadTool;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.widget.dialog.CustomDialog;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用来做对话框的透明Activity<br/>
 */
public class DialogActivity extends BaseActivity {

    /**
     * Caller's "from" extra, passed unchanged to every uploadImg call.
     */
    private String from;

    /**
     * Created in showPhotoDialog, so it exists only in the photo flow; the upload cases in
     * onActivityResult rely on that order.
     */
    ImgUploadTool imgUploadTool;

    /**
     * Defaults to true when the "isAvatar" extra is absent.
     */
    boolean isAvatar;

    /**
     * Uri of temp_wowo_avatar.jpeg in Constants.FDIR; camera and crop output is written there, and
     * case 1007 decodes from it.
     */
    Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_activity);
        // The root view is made transparent and its corners hidden, so only the dialog shows over
        // the previous screen.
        setRootViewBackgroundColor(Color.TRANSPARENT);
        setCornersVisibility(View.INVISIBLE);

        int dialogType = getIntent().getIntExtra("extra_dialog_type", 0);
        if (dialogType == 1) {
            showPhotoDialog();
        } else {
            showApkDialog();
        }
    }

    /**
     * Closing the photo chooser without picking an item finishes the activity, so the blank
     * transparent window does not stay open.
     */
    private DialogInterface.OnDismissListener cancelListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    };

    private void showApkDialog() {
        final String filePath =
                getIntent().getStringExtra("extra_download_filepath");
        CustomDialog dialog =
                DialogTool.buildAlertDialog(this, 0, getString(R.string.alert_alert),
                        getString(R.string.app_name) + getString(R.string.UMDialog_InstallAPK),
                        getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // An empty or missing path just closes the dialog; the dismiss
                                // listener below then finishes the activity either way.
                                if (!TextUtils.isEmpty(filePath)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse("file://" + filePath),
                                            "application/vnd.android.package-archive");
                                    startActivity(intent);
                                }
                            }
                        }, null, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    private void showPhotoDialog() {
        from = getIntent().getStringExtra("from");
        isAvatar = getIntent().getBooleanExtra("isAvatar", true);
        imgUploadTool = new ImgUploadTool();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.txt_choice_mode);
        builder.setTitleIcon(0);
        builder.setItems(getResources().getStringArray(R.array.take_photo), -1,
                new DialogInterface.OnClickListener() {

                    // The dismiss listener is detached first: the dialog still dismisses after the
                    // click, and without this the activity would finish before the camera or
                    // gallery result came back.
                    public void onClick(DialogInterface dialog, int which) {
                        ((Dialog) dialog).setOnDismissListener(null);
                        // Index 0 starts the camera flow and index 1 the gallery flow; any other
                        // index does nothing.
                        switch (which) {
                            case 0:
                                doTakePhoto();
                                break;
                            case 1:
                                doCropPhoto();
                                break;
                            default:
                                break;
                        }
                    }
                });
        CustomDialog dialog = builder.create();
        dialog.setOnDismissListener(cancelListener);
        dialog.show();
    }

    /**
     * Prepares the shared temp file and photoUri, then asks any app that can open image content to
     * return one; the answer arrives as request 1010. Any exception finishes the activity.
     */
    protected void doCropPhoto() {

        try {
            File dir = new File(Constants.FDIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Creating the file up front gives the crop started from case 1010 an existing file to
            // write into through photoUri.
            File tempFile = new File(dir, "temp_wowo_avatar.jpeg");
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }

            photoUri = Uri.fromFile(tempFile);
            Intent getImage = new Intent(Intent.ACTION_GET_CONTENT, null);
            getImage.setType("image/*");
            getImage.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(getImage, 1010);


        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Points the camera's EXTRA_OUTPUT at the temp file, so the full photo lands there instead of
     * coming back in the result Intent.
     */
    public void doTakePhoto() {
        try {
            File f = new File(Constants.FDIR);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (!f.exists()) {
                f.mkdirs();
            }
            File tempFile = new File(f, "temp_wowo_avatar.jpeg");
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }

            photoUri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            // When DeviceTool.isNexus is true, request 1008 is used, which crops and then decodes
            // in case 1009; otherwise 1006 crops into photoUri and decodes in case 1007.
            if (DeviceTool.isNexus(this)) {
                startActivityForResult(intent, 1008);
            } else {
                startActivityForResult(intent, 1006);
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Starts the system crop action for a 1:1 image scaled to outputX by outputY. With replace
     * false the crop is written to photoUri; with replace true no output Uri is given, so case
     * 1009 reads the returned Intent and falls back to photoUri.
     */
    private void cropImage(Uri uri, int outputX, int outputY, int purpose, boolean replace) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);

        if (!replace) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }

        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // return-data false keeps the cropped bitmap out of the result Intent; the image is read
        // from a Uri instead.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, purpose);
    }

    /**
     * Same 1:1 crop as cropImage with replace false, fixed to request 1007, so the cropped image
     * is written back to photoUri.
     */
    private void cropImageUriByTakePhoto(Uri uri, int outputX, int outputY) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 1007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel at any step ends the whole activity, so the cases below only see results that
        // were not cancelled.
        if (resultCode == RESULT_CANCELED) {
            finish();
            return;
        }

        switch (requestCode) {
            // 裁剪从摄像头获取到的照片
            case 1006: {
                try {
                    if (photoUri != null && resultCode == RESULT_OK) {
                        // 640 x 640 is the crop size used by every crop in this activity.
                        cropImageUriByTakePhoto(photoUri, 640, 640);
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 1007: {
                InputStream in = null;
                try {
                    // Decodes the cropped file behind photoUri and starts the upload; the activity
                    // finishes right after, whether or not this succeeds.
                    if (photoUri != null && resultCode == RESULT_OK) {
                        in = getContentResolver().openInputStream(photoUri);
                        Bitmap bitmap = BitmapFactory
                                .decodeStream(in);
                        imgUploadTool.uploadImg(bitmap, isAvatar, from,
                                new BitmapUploadListener());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("照片无效,请重试...");
                } finally {
                    // closeSilently also covers the case where opening failed and in is still
                    // null.
                    IoUtils.closeSilently(in);
                }
                finish();
                break;
            }

            case 1008: {
                if (resultCode != RESULT_CANCELED) {
                    // With no returned Intent, the camera is taken to have written to the temp
                    // file, so that file's Uri is rebuilt directly.
                    Uri source = data != null ? data.getData()
                            : Uri.fromFile(new File(Constants.FDIR, "temp_wowo_avatar.jpeg"));
                    cropImage(source, 640, 640, 1009, true);
                }
                break;
            }

            // Tries the returned Uri's path as a plain file first. If that yields no bitmap, it
            // reopens the returned Uri through the ContentResolver, or photoUri when no Uri came
            // back.
            case 1009: {
                if (resultCode == RESULT_OK) {
                    Uri source = data != null ? data.getData() : null;
                    String filePath = null;
                    Bitmap bitmap = null;
                    if (source != null) {
                        filePath = source.getPath();
                        if (filePath != null) {
                            bitmap = BitmapFactory.decodeFile(source.getPath());
                        }
                    }
                    if (bitmap == null) {
                        InputStream in = null;
                        try {
                            source = source == null ? photoUri : source;
                            in = getContentResolver().openInputStream(source);
                            bitmap = BitmapFactory
                                    .decodeStream(in);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            IoUtils.closeSilently(in);
                        }
                        // If both attempts fail, the activity finishes with nothing uploaded; the
                        // break skips the upload line.
                        if (bitmap == null) {
                            finish();
                            break;
                        }

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    }

                    // 上传服务器
                    imgUploadTool.uploadImg(bitmap, isAvatar, from, new BitmapUploadListener());
                    finish();
                }
                break;
            }

            case 1010: {
                if (data != null) {
                    String picturePath = null;
                    // Below API 19 the Uri is resolved with getIntentDataFilePath, and from 19 on
                    // with getDocumentPicPath. Either may give null, and the Uri itself is then
                    // read through the ContentResolver.
                    if (Build.VERSION.SDK_INT < 19) {
                        picturePath = UrlTool.getIntentDataFilePath(this, data.getData());
                    } else {
                        Uri uri = data.getData();
                        picturePath = UrlTool.getDocumentPicPath(this, uri);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the bounds are decoded, so checking the size needs no pixel memory.
                    options.inJustDecodeBounds = true;
                    if (picturePath != null) {
                        BitmapFactory.decodeFile(picturePath, options);
                    } else {
                        InputStream in = null;
                        try {
                            in = getContentResolver().openInputStream(data.getData());
                            BitmapFactory.decodeStream(in, null, options);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            IoUtils.closeSilently(in);
                        }
                    }
                    int width = options.outWidth;
                    int height = options.outHeight;
                    // Both sides must be at least 222 pixels: 300x221 is rejected with a toast,
                    // while 222x222 goes on to a 640x640 crop into photoUri, handled as request
                    // 1007.
                    if (height < 222
                            || width < 222) {
                        showToast("您选的图片太小");
                        DialogActivity.this.finish();
                    } else {
                        cropImage(picturePath != null ? Uri.fromFile(new File(picturePath))
                                : data.getData(), 640, 640, 1007, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Upload callback that ignores the reported result.
     */
    public class BitmapUploadListener implements ImgUploadTool.OnBitmapUploadListener {

        @Override
        public void uploadResult(boolean success) {
        }
    }

    @Override
    protected boolean isActivityCheckLogin() {
        return false;
    }
}
