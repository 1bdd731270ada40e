/*
 * Lets the user submit a company name, together with the phone number passed in EXTRA_PHONE, to
 * "company/companyRequest.do" as request 1028, without requiring login. The finish button and the
 * clear button follow whether the name field is empty. A successful submit shows a hint dialog
 * whose button returns RESULT_OK to the caller and closes the screen. A failure shows the server
 * message as a toast when there is one.
 */
package com.fentetix.tinder.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.PromptTool;
import com.fentetix.tinder.widget.dialog.CustomDialog;

public class KJ_CompanyRequestActivity extends BaseTaskActivity implements View.OnClickListener {
    /**
     * Intent key under which callers pass the phone number sent with the request.
     */
    public static final String EXTRA_PHONE = "phone";

    private View mClearBtn;
    private TextView mFinishBtn;
    /**
     * Built on first success and reused if shown again.
     */
    private Dialog mHintDlg;
    private String mPhone;
    private EditText mCompanyTxt;

    private void initData() {
        // Runs after initView in onCreate. A missing extra leaves mPhone null, which makes request
        // do nothing.
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
    }

    private void initView() {
        mClearBtn = findViewById(R.id.more_company_request_clear);
        mCompanyTxt = (EditText) findViewById(R.id.more_company_request__txt);
        mFinishBtn = (TextView) findViewById(R.id.more_company_finish);
        setListener();
        // Stays unclickable until the field has text; onTextChanged toggles it. Set after the
        // click listener, which would make it clickable again.
        mFinishBtn.setClickable(false);
    }

    private void request() {
        // With no phone number nothing is sent, and no progress dialog or message appears.
        if (!TextUtils.isEmpty(mPhone)) {
            showCustomProgressDialog();
            // The company name is trimmed before sending. Code 1028 must match the case in
            // onTaskResult.
            requestAsync(1028, "company/companyRequest.do", BaseBean.class,
                    new String[]{"companyName", mCompanyTxt.getText().toString().trim(), "mobileNum", mPhone});
        }
    }

    private void setListener() {
        findViewById(R.id.more_company_back_btn).setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mCompanyTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the clear button, clickability and text color always
                // match whether the field is empty.
                if (TextUtils.isEmpty(s)) {
                    mClearBtn.setVisibility(View.GONE);
                    mFinishBtn.setClickable(false);
                    mFinishBtn.setTextColor(getResources().getColor(R.color.color_cccccc));
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                    mFinishBtn.setClickable(true);
                    mFinishBtn.setTextColor(getResources().getColor(R.color.color_b272c9));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showRequestSuccessDlg() {
        if (mHintDlg == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle(getString(R.string.more_company_no_find_title));
            builder.setMessage(R.string.more_company_no_find_content);
            builder.setLeftButton(R.string.more_company_no_find_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // RESULT_OK tells the calling screen that the request was submitted before
                    // this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            mHintDlg = builder.create();
        }
        mHintDlg.show();
    }

    @Override
    protected boolean isActivityCheckLogin() {
        // This screen opens without a logged-in check.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_company_back_btn:
                finish();
                break;
            case R.id.more_company_finish:
                request();
                break;
            case R.id.more_company_request_clear:
                // Clearing goes through the text watcher, which hides this button and disables
                // finish again.
                mCompanyTxt.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kj_company_req_activity);
        initView();
        initData();
    }

    @Override
    public void onTaskResult(int requestCode, BaseBean data) {
        // The progress dialog is dismissed for every result before the request code is checked.
        dismissCustomProgressDialog();
        switch (requestCode) {
            case 1028:
                if (data.isStatusSuccess()) {
                    showRequestSuccessDlg();
                } else if (!TextUtils.isEmpty(data.getMsg())) {
                    PromptTool.showToast(data.getMsg());
                }
                break;
            default:
                break;
        }
    }

}
