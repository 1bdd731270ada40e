/*
 * Offers mail verification for a company, either while registering by invitation or when changing
 * an existing account's company, chosen by whether a companyName extra was passed. In registration
 * mode the profile is marked with verify type 3. Confirming the dialog then either registers
 * directly through account/registerByInvite.do when the user already has a code, or forwards the
 * bundle to InvitationCommitActivity to request one. In company mode, confirming posts the company
 * fields to company/update-company.do and returns the new company data to the caller. Upload
 * callbacks are relayed through a Handler to handleMessage, and the no-mail link moves on to
 * NoCardPhotoActivity1.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.PersonalProfileBean;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.upload.UploadUtils;
import com.fentetix.tinder.utility.WowoTool;
import com.fentetix.tinder.widget.dialog.CustomDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class InvitationMailActivity extends InvitationBaseActivity implements View.OnClickListener, UploadUtils.OnUploadListener, Handler.Callback {
    private TextView noMail;
    private View button;
    private Intent intent;
    private Bundle bundle;
    private UserBean userBean;
    /**
     * Non-null only when an existing account changes its company; this value selects the mode in
     * every method that branches.
     */
    private String companyName;
    private String companyId;
    /**
     * Read from the isHaveCode extra and used only in registration mode.
     */
    private boolean isHaveCode;
    /**
     * Created in init with this activity as callback, so results posted from uploadFailure and
     * uploadSuccessful reach handleMessage on the thread that ran init.
     */
    private Handler handler;
    /**
     * Request code for NoCardPhotoActivity1. A RESULT_OK from it is passed straight back to this
     * activity's caller.
     */
    private final int GO_NOCARD_REUQEST_CODE = 1;

    private Runnable getUploadRunnable() {
        // Registration upload with a null code and no file; the reply is parsed as
        // AccountLoginBean, which goCompanyListPage casts back.
        return new UploadUtils.UploadMailRunnable("account/registerByInvite.do", AccountLoginBean.class, WowoTool.getRequestParams(userBean), null, this);
    }

    private void modifyCompanyInfoUpload() {
        showCustomProgressDialog();
        ThreadManager.getInstance().addTask(getModifyCompanyRunnable());
    }

    private Runnable getModifyCompanyRunnable() {

        // The reply is parsed as PersonalProfileBean, the type closeAndSendData casts to.
        return new UploadUtils.UploadMailRunnable("company/update-company.do", PersonalProfileBean.class, getParams_2(), null, this);

    }

    private ArrayList<BasicNameValuePair> getParams_2() {

        ArrayList<BasicNameValuePair> arrayList = new ArrayList<BasicNameValuePair>();

        arrayList.add(new BasicNameValuePair("companyName", companyName));
        // companyId is left out entirely when the caller gave none.
        if (companyId != null) {
            arrayList.add(new BasicNameValuePair("companyId", companyId));
        }
        // The company is always submitted with verify type 3.
        arrayList.add(new BasicNameValuePair("companyVerifyType", "3"));

        return arrayList;

    }

    private void closeAndSendData(Object obj) {

        // Reached only in company mode, where the upload's response class is PersonalProfileBean.
        PersonalProfileBean bean = (PersonalProfileBean) obj;

        Intent intent = new Intent();
        // The returned extras carry the server's company id, photo, status and name, with the
        // verify type fixed at 3.
        intent.putExtra("companyVerifyType", 3);
        intent.putExtra("companyId", bean.getData().getCompanyId());
        intent.putExtra("companyPhoto", bean.getData().getRegisterPhoto());
        intent.putExtra("companyStatus", bean.getData().getCompanyStatus());
        intent.putExtra("companyName", bean.getData().getCompanyName());
        setResult(RESULT_OK, intent);
        finish();

    }

    // 4: upload failed, 5: upload succeeded
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                dismissCustomProgressDialog();
                // The mode decides what obj holds: PersonalProfileBean after a company update,
                // AccountLoginBean after registration.
                if (companyName != null) {
                    closeAndSendData(msg.obj);
                } else {
                    goCompanyListPage(msg.obj);
                }
                break;

            case 4:
                dismissCustomProgressDialog();
                String errMsg = (String) msg.obj;
                showToast(errMsg);
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well, which adds nothing
        // here.
        return false;
    }

    private void goCommit() {
        Intent intent = new Intent(this, InvitationCommitActivity.class);
        // Passes the bundle edited in init, whose profile has verify type 3, so
        // InvitationCommitActivity picks the mail upload.
        intent.putExtras(bundle);
        gotoActivity(intent, ActivityAnim.ENTER_LEFT);

    }

    private void goNext() {
        // Both branches reuse the incoming intent with all its extras; only company mode waits for
        // a result, which onActivityResult forwards.
        if (companyName == null) {
            intent.setClass(this, NoCardPhotoActivity1.class);
            gotoActivity(intent, ActivityAnim.ENTER_LEFT);
        } else {
            intent.setClass(this, NoCardPhotoActivity1.class);
            gotoActivityForResult(intent, GO_NOCARD_REUQEST_CODE, ActivityAnim.ENTER_LEFT);
        }
    }

    private void uploadMsg() {
        showCustomProgressDialog();
        ThreadManager.getInstance().addTask(getUploadRunnable());
    }

    @Override
    void findViews() {
        button = findViewById(R.id.btn);
        noMail = (TextView) findViewById(R.id.nomailtxt);

    }

    @Override
    void init() {

        handler = new Handler(this);
        intent = getIntent();
        companyName = getIntent().getStringExtra("companyName");
        if (companyName == null) {
            // In registration mode the bundle, not the raw intent, is what goCommit forwards.
            bundle = getIntent().getExtras();
            bundle.putInt("companyVerifyType", 1);
            isHaveCode = getIntent().getExtras().getBoolean("isHaveCode");
            userBean = (UserBean) bundle.get("userProfile");
            userBean.setVerifyType(3);
            // Without a code, the profile is written back into the bundle so that goCommit
            // forwards it with the new type.
            if (!isHaveCode) {
                bundle.putSerializable("userProfile", userBean);
            }
        } else {
            companyId = getIntent().getStringExtra("companyId");
        }
        visibleTitleBar();
        setLeftBackButton(true);
        // Underlines the no-mail text so it reads as a link.
        noMail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GO_NOCARD_REUQEST_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn:
                // The button does not upload at once; the confirmation dialog decides the action.
                showDialog();
                break;

            case R.id.nomailtxt:
                goNext();
                break;

            default:
                break;
        }

    }

    @Override
    void setContentView() {
        setContentView(R.layout.wowo_invitation_mail_activity);
    }

    @Override
    void setListeners() {
        button.setOnClickListener(this);
        noMail.setOnClickListener(this);
    }

    @Override
    public void uploadFailure(final BaseBean resultBean) {

        Message msg = Message.obtain();
        msg.what = 4;
        // With a null result, a fixed message is used in place of the server's.
        msg.obj = resultBean == null ? "上传失败！" : resultBean.getMsg();
        handler.sendMessage(msg);

    }

    @Override
    public void uploadFileNotExist(String fileName) {

    }

    @Override
    public void uploadSuccessful(final BaseBean resultBean) {
        Message msg = Message.obtain();
        msg.what = 5;
        // The whole bean is passed on so that handleMessage can cast it according to the mode.
        msg.obj = resultBean;
        handler.sendMessage(msg);

    }

    private void showDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.txt_dialog_mail);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setLeftButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setRightButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // There are three outcomes: company mode updates the company, registration with a
                // code registers now, and registration without a code moves on to the phone step.
                if (companyName == null) {
                    if (isHaveCode) {
                        uploadMsg();
                    } else {
                        goCommit();
                    }
                } else {
                    modifyCompanyInfoUpload();
                }
            }
        });
        builder.create().show();
    }

    private void goCompanyListPage(Object obj) {
        showToast("注册成功");
        AccountLoginBean userLogin = (AccountLoginBean) obj;
        // Logs in with the registration response and opens the main screen; this activity is not
        // finished here.
        AccountManager.getInatance().login(userLogin);
        gotoActivity(new Intent(this, MainActivity.class), ActivityAnim.ENTER_LEFT);
    }

}
