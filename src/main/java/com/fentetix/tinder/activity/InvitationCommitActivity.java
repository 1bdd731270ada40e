/*
 * Collects a mobile number as the last step of an invitation request and submits the applicant's
 * profile to account/apply.do. A click validates the number and checks that the photo file exists,
 * unless the profile uses mail verification. It then requests a code from account/rcode.do; the
 * cookies in that response are added to the shared HTTP client before the code is handed to an
 * upload task. Upload callbacks report back through the handler, which closes the progress dialog
 * and, on success, shows a confirmation that leads to the guide page.
 */
package com.fentetix.tinder.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.CustomRegisterBean;
import com.fentetix.tinder.task.bean.EncryptCodeBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.WowoTool;
import com.fentetix.tinder.widget.dialog.CustomDialog;

import java.io.File;

public class InvitationCommitActivity extends InvitationBaseActivity implements UploadUtils.OnUploadListener {

    private EditText phoneNumEditText;
    private Button button;
    private Bundle bundle;
    private String filePath;
    private UserBean profileBean;
    private File file;
    /**
     * True when the profile's verify type is 3, set in init; it selects the file-less mail upload
     * and skips the photo check on submit.
     */
    private boolean isMail = false;

    private final static int START_UPLOAD = 1;

    /**
     * Builds the apply upload. The mail variant sends only the profile parameters and the code,
     * while the other also sends the photo held in file, which isPhotoVisiable must have set
     * beforehand.
     */
    private Runnable commitUserInfoRunnable(final String code) {

        return isMail ? new UploadUtils.UploadMailRunnable("account/apply.do", CustomRegisterBean.class, WowoTool.getRequestParams(profileBean),
                code, this) : new UploadUtils.UploadRunnable("account/apply.do", file, CustomRegisterBean.class, WowoTool.getRequestParams(profileBean), code,
                this);

    }

    // 4: upload failed, 5: upload succeeded, 6: file to upload missing
    Handler handler = new Handler() {

        // The field is initialised when the activity is constructed, so messages are handled on
        // the main thread; the upload task is queued here and the upload callbacks' dialogs and
        // toasts run here rather than on the callback's thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case START_UPLOAD:
                    // The code is the one from the account/rcode.do response, placed in obj by
                    // onTaskResult.
                    String code = (String) msg.obj;
                    ThreadManager.getInstance().addTask(commitUserInfoRunnable(code));
                    break;

                case 4:
                    dismissCustomProgressDialog();
                    String errMsg = (String) msg.obj;
                    showToast(errMsg);

                case 6:
                    dismissCustomProgressDialog();
                    break;

                case 5:
                    dismissCustomProgressDialog();
                    // The success dialog is skipped when the activity is already finishing, so no
                    // window is opened for a closing screen.
                    if (!isFinishing())
                        showDialog();
                    break;
            }
        };
    };


    private void goGuidePage() {
        Intent intent = new Intent(this, KJ_GuidePageActivity.class);
        intent.putExtra("isFromLogin", true);
        // If a guide page is already in the task, CLEAR_TOP brings it forward and closes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gotoActivity(intent, ActivityAnim.ENTER_LEFT);
    }

    /**
     * Besides answering whether the photo exists, this stores the File in the field file, which
     * the upload runnable sends and uploadSuccessful deletes; with a null path it returns false
     * and leaves file unchanged.
     */
    private boolean isPhotoVisiable(String filePath) {
        boolean isPhotoVisiable = false;
        if (filePath != null) {
            file = new File(filePath);
            isPhotoVisiable = file.exists();
        }
        return isPhotoVisiable;
    }

    /**
     * The result arrives in onTaskResult under request code 127.
     */
    private void requestEncryptCode() {
        showCustomProgressDialog();
        requestAsync(127, "account/rcode.do", EncryptCodeBean.class);
    }

    private void showDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.text_register_suc).setMiddleButton(R.string.text_dialog_comfire, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                goGuidePage();

            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    void findViews() {
        phoneNumEditText = (EditText) findViewById(R.id.phonenum);
        button = (Button) findViewById(R.id.commit_btn);
    }

    @Override
    void init() {
        bundle = getIntent().getExtras();
        filePath = bundle.getString("photoPath");
        profileBean = (UserBean) bundle.get("userProfile");
        // Verify type 3 is the value InvitationMailActivity sets when the user picks mail
        // verification.
        isMail = profileBean.getVerifyType() == 3;
        showKeyboard(phoneNumEditText, true);
        String pageIndex = String.format(getResources().getString(R.string.text_ask_for_code), " 3/3 ");
        setTitleText(pageIndex);

    }

    @Override
    public void onTaskResult(int requestCode, BaseBean resultBean) {
        super.onTaskResult(requestCode, resultBean);

        switch (requestCode) {
            case 127:
                if (resultBean.isStatusSuccess()) {
                    EncryptCodeBean encryptCodeBean = (EncryptCodeBean) resultBean;
                    // The cookies from the code response are added to the shared client before the
                    // apply upload is queued.
                    Wowo.httpClient.addCookies(encryptCodeBean.getData().getCookieMap());
                    Message msg = Message.obtain();
                    msg.obj = encryptCodeBean.getData().getCode();
                    msg.what = START_UPLOAD;
                    handler.sendMessage(msg);

                } else {
                    // On failure only the progress dialog is closed, so the user can tap the
                    // button again.
                    dismissCustomProgressDialog();
                }
                break;

        }
    }

    @Override
    void setContentView() {
        setContentView(R.layout.wowo_invitation_commit_activity);
    }

    @Override
    void setListeners() {

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (StringTool.isEmpty(phoneNumEditText.getText().toString())) {
                    showToast(R.string.error_phone_num_empty);
                } else if (!StringTool.verifyMobile(phoneNumEditText.getText().toString())) {
                    showToast(R.string.error_invalid_phonenum);
                } else if (!isMail && !isPhotoVisiable(filePath)) {
                    showToast(R.string.error_photo_invisible);
                } else {
                    // The number is written into the profile before the request, so the profile
                    // later passed to getRequestParams includes it.
                    profileBean.setMobile(phoneNumEditText.getText().toString());
                    showCustomProgressDialog();
                    requestEncryptCode();
                }
            }
        });
    }

    @Override
    public void uploadFailure(BaseBean resultBean) {

        Message msg = Message.obtain();
        msg.what = 4;
        // With a null result, a fixed message is shown instead of the server's.
        msg.obj = resultBean == null ? "上传失败！" : resultBean.getMsg();
        handler.sendMessage(msg);

    }

    @Override
    public void uploadFileNotExist(String fileName) {
        Message msg = Message.obtain();
        msg.what = 6;
        handler.sendMessage(msg);

    }

    @Override
    public void uploadSuccessful(BaseBean resultBean) {

        // The cast matches CustomRegisterBean, the response class given to both upload runnables;
        // the new user id is kept in shared preferences and save_code is overwritten.
        SPTool.put("request_userId", ((CustomRegisterBean) resultBean).getData().getUserId());
        SPTool.put("save_code", "");
        // The photo file is deleted once the server has accepted the upload.
        FileUtils.deleteFile(file);

        // Message 5 moves the success dialog onto the handler's thread.
        handler.sendEmptyMessage(5);
        MobclickAgent.onEvent(this, "self3_succeed");
        Log.d("ww", "self3_succeed");
    }
}
