/*
 * Collects gender, name, birthday, company, department and job title for the invitation flow and
 * passes them on to the photo page in the UserBean that came with the incoming extras. init reads
 * isHaveCode to choose the step title and hide one of the two layouts. It relies on findViews
 * having run first, because it hides views that findViews looks up. The birthday comes from a date
 * wheel dialog. The company comes from a search screen opened for result with request code 2,
 * which returns both the display name and companyId. "Next" runs collectUserData, then a confirm
 * dialog, and only the dialog's OK button moves to InvitationPhotoActivity.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.UserBean;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.dialog.BaseWheelDialog;
import com.fentetix.tinder.widget.dialog.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 用户信息搜集Activity：有活动码时为注册第 2/3 步，没有活动码时为申请活动码第 1/3 步
 */
public class InvitationUserInfoActivity extends InvitationBaseActivity implements View.OnClickListener {
    /**
     * 从上一个页面传递的参数
     */
    private Bundle bundle;

    /**
     * 是否有活动码
     */
    boolean isHaveCode = false;

    /**
     * 有活动码界面
     */
    private View haveCodeView;

    /**
     * 无活动码界面
     */
    private View noCodeView;

    /**
     * 下一步按钮
     */
    private Button nextStepBtn;

    /**
     * 填写名字
     */
    private EditText userNameEditText;

    /**
     * 选择生日
     */
    private TextView userBirthdayTextView;

    /**
     * 选择公司
     */
    private TextView userCompanyTextView;

    /**
     * 填写部门
     */
    private EditText userDepEditText;

    /**
     * 填写工作岗位
     */
    private EditText userJobEditText;

    /**
     * 性别RadioGroup
     */
    private RadioGroup sexyGroup;

    /**
     * 上页传递的UserBean
     */
    private UserBean userBean;

    /**
     * Set only by a company search result and left null otherwise. collectUserData copies it only
     * when it is non-null, so an id already on the incoming bean is kept if no search was made.
     */
    private String companyId;

    /**
     * 数据合法性验证，通过后写入userBean
     */
    private boolean collectUserData() {
        // Checks run in a fixed order: gender, name, birthday, company, department, job. The first
        // failure shows its toast and returns false, and userBean is not touched. A name must pass
        // verifyChinese or verifyEnglish. The 20-character limit applies when verifyEnglish passes
        // and the 10-character limit when verifyChinese passes. For example, a 15-character name
        // passing only verifyEnglish is accepted, but a 15-character name passing verifyChinese is
        // rejected.
        boolean isOk = false;
        // 0 means neither radio button is checked.
        int gender = getSexySelectItem();
        if (gender == 0) {
            showToast(R.string.text_please_select_sexy);
            return false;
        }
        String name = getEditTextContent(userNameEditText);
        if (name != null && !StringTool.isEmpty(name)) {
            if (!(StringTool.verifyChinese(name) || StringTool.verifyEnglish(name))) {
                showToast(R.string.text_name_format_not_ok);
                return false;
            } else if ((name.length() > 20 && StringTool.verifyEnglish(name))
                    || (name.length() > 10 && StringTool.verifyChinese(name))) {
                showToast(R.string.text_name_length_not_ok);
                return false;
            }
        } else {
            showToast(R.string.text_please_input_name);
            return false;
        }
        // Only emptiness is checked here. The date text itself is produced in the format used by
        // showBirthdayDialog.
        String birthDay = userBirthdayTextView.getText().toString();
        if (birthDay == null || StringTool.isEmpty(birthDay)) {
            showToast(R.string.text_please_input_birthday);
            return false;
        }
        String companyName = userCompanyTextView.getText().toString();
        if (companyName == null || StringTool.isEmpty(companyName)) {
            showToast(R.string.text_please_select_company);
            return false;
        }
        String dep = getEditTextContent(userDepEditText);
        if (dep == null || StringTool.isEmpty(dep)) {
            showToast(R.string.text_please_input_dep);
            return false;
        }
        String job = getEditTextContent(userJobEditText);
        if (job == null || StringTool.isEmpty(job)) {
            showToast(R.string.text_please_input_job);
            return false;
        }
        // All fields are written together only after every check has passed, so a rejected attempt
        // leaves the bean as it was.
        userBean.setNickname(name);
        userBean.setDep(dep);
        userBean.setBirthday(birthDay);
        userBean.setPost(job);
        userBean.setCompanyName(companyName);
        userBean.setGender(gender);
        if (companyId != null) {
            userBean.setCorporationId(companyId);
        }
        isOk = true;
        return isOk;
    }

    /**
     * Returns null only when the EditText itself is null. An empty field gives "".
     */
    private String getEditTextContent(EditText edit) {
        String content;
        if (edit == null) {
            return null;
        }
        content = edit.getText().toString();
        return content;
    }

    /**
     * 获取用户选择的性别
     */
    private int getSexySelectItem() {
        // Any checked id other than the two buttons, including none, also leaves 0.
        int resultCode = 0;// 选择性别（1：男，2：女）
        switch (sexyGroup.getCheckedRadioButtonId()) {
            case R.id.male_btn:// 如果是男孩
                resultCode = 1;
                break;
            case R.id.famale_btn:// 如果是女孩
                resultCode = 2;
                break;
        }
        return resultCode;
    }

    /**
     * 跳转到个人照片信息采集页面
     */
    private void goPhotoPage() {
        Intent intent = new Intent(this, InvitationPhotoActivity.class);
        // The incoming bundle is reused, so isHaveCode and any other extras reach the next page.
        // "userProfile" is overwritten with the updated bean.
        bundle.putSerializable("userProfile", userBean);
        intent.putExtras(bundle);
        gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
        // The analytics event name depends on the flow: step 3 of the invited flow or step 1 of
        // the self-apply flow.
        if (isHaveCode) {
            MobclickAgent.onEvent(this, "invited3_succeed");
            Log.d("ww", "invited3_succeed");
        } else {
            MobclickAgent.onEvent(this, "self1_succeed");
            Log.d("ww", "self1_succeed");
        }

    }

    /**
     * 跳转到公司搜索页面
     */
    private void goSearchCompany() {
        Intent intent = new Intent(this, KJ_SearchCompanyActivity.class);
        intent.putExtras(bundle);
        // Request code 2 must match the check in onActivityResult, or the chosen company is
        // ignored.
        gotoActivityForResult(intent, 2, BaseActivity.ActivityAnim.ENTER_LEFT);
    }

    /**
     * 设置控件获取焦点
     */
    private void setViewFocus(final View view) {

        // A TextView is not focusable by default, so requestFocus alone would have no effect.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    /**
     * 显示日期选择对话框
     */
    private void showBirthdayDialog() {
        // The default start date is 25 years before today, with month index 5 (Calendar months are
        // zero-based, so June) and day 15.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -25);
        int year = calendar.get(Calendar.YEAR);
        int month = 5;
        int day = 15;
        // When the field holds a real date rather than the placeholder, it is parsed with
        // txt_date_format and its parts become the start date. If parsing fails, the defaults
        // stay.
        if (!getString(R.string.txt_please_select).equals(userBirthdayTextView.getText().toString())) {
            try {
                calendar.setTime(new SimpleDateFormat(getString(R.string.txt_date_format)).parse(userBirthdayTextView
                        .getText().toString()));
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        final Calendar newCal = Calendar.getInstance();
        newCal.set(Calendar.YEAR, year);
        newCal.set(Calendar.MONTH, month);
        newCal.set(Calendar.DAY_OF_MONTH, day);
        DialogTool.buildDateWheelDialog(this, getString(R.string.txt_birthday_select),year,month,day,new BaseWheelDialog.OnWheelDateChangedListener(){

			@Override
			public void onDateChanged(int year, int month, int day) {
		        // The picked date is formatted with the same txt_date_format pattern, so reopening
		        // the dialog can parse it back.
		        Calendar instance = Calendar.getInstance();
		        instance.set(Calendar.YEAR, year);
		        instance.set(Calendar.MONTH, month);
		        instance.set(Calendar.DAY_OF_MONTH, day);
		        userBirthdayTextView.setText(new SimpleDateFormat(getString(R.string.txt_date_format)).format(instance.getTime()));
		        setViewFocus(userBirthdayTextView);
			}
        	
        }).show();
    }

    /**
     * 用户信息确认
     */
    private void userConfirm() {
        // Cancel only closes the dialog and keeps the user on this page. OK goes on to the photo
        // page.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // dialog标题
        builder.setTitle(R.string.text_confirm_info)
                // dialog信息
                .setMessage(R.string.text_dialog_msg_commit)
                // 取消按钮
                .setLeftButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                // 确定按钮
                .setRightButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goPhotoPage();
                    }
                });
        CustomDialog onfirmDialog = builder.create();
        onfirmDialog.show();
    }

    @Override
    void findViews() {
        haveCodeView = findViewById(R.id.havecodeview);
        noCodeView = findViewById(R.id.nocodeview);
        nextStepBtn = (Button) findViewById(R.id.next_step);
        userNameEditText = (EditText) findViewById(R.id.user_name);
        userBirthdayTextView = (TextView) findViewById(R.id.user_birthday);
        userCompanyTextView = (TextView) findViewById(R.id.user_company);
        userDepEditText = (EditText) findViewById(R.id.user_dep);
        userJobEditText = (EditText) findViewById(R.id.user_job);
        sexyGroup = (RadioGroup) findViewById(R.id.sexy_group);
    }

    @Override
    void init() {
        // Assumes the starting Intent carries extras. A missing isHaveCode reads as false, which
        // selects the no-code flow.
        bundle = getIntent().getExtras();
        isHaveCode = bundle.getBoolean("isHaveCode");
        // Keeps data gathered by earlier pages. A fresh bean is used only when none was passed.
        userBean = (UserBean) bundle.getSerializable("userProfile");
        if (userBean == null) {
            userBean = new UserBean();
        }
        String setTitle = "";
        if (isHaveCode) {
            // The step marker is formatted into the title resource, e.g. " 2/3 " for the invited
            // flow.
            setTitle = String.format(getResources().getString(R.string.text_register), " 2/3 ");
            noCodeView.setVisibility(View.GONE);
        } else {
            setTitle = String.format(getResources().getString(R.string.text_ask_for_code), " 1/3 ");
            haveCodeView.setVisibility(View.GONE);
        }
        setTitleText(setTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for request code 2 updates the company. Cancelling the
        // search keeps the previous choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2 && data != null) {
                // Name and id are replaced together so they always describe the same company.
                userCompanyTextView.setText(data.getStringExtra("searchContent"));
                companyId = data.getStringExtra("companyId");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step:// 下一步
                // The confirm dialog appears only when every field is valid.
                if (collectUserData()) {
                    userConfirm();
                }
                break;
            case R.id.user_birthday:
                showBirthdayDialog();
                break;
            case R.id.user_company:
                goSearchCompany();
                setViewFocus(userCompanyTextView);
                break;
        }
    }

    @Override
    void setContentView() {
        setContentView(R.layout.wowo_invitation_userinfo_activity);
    }

    @Override
    void setListeners() {
        userBirthdayTextView.setOnClickListener(this);
        userCompanyTextView.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
        userNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false so the keyboard still handles the Next action itself after the
                // date dialog opens.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {// 按下一步时弹出生日选择
                    showBirthdayDialog();
                }
                return false;
            }
        });
    }

}
