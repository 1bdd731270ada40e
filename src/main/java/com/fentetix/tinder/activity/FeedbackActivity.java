/*
 * Feedback screen: the user types up to 140 characters into an EditTextIncludeNum and sends them
 * with the title bar's commit button. The commit button starts disabled and is enabled only while
 * the length listener reports text that is neither empty nor over the limit. requestCommit posts
 * the content as request 219, and onTaskResult closes the screen on success or shows a failure
 * toast. Leaving with unsent text, by back key or through isCloseActivty, shows a quit-tips dialog
 * instead of closing.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.WowoTool;
import com.fentetix.tinder.widget.EditTextIncludeNum;
import com.fentetix.tinder.widget.dialog.CustomDialog;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseTaskActivity {

    private EditTextIncludeNum includeNum;
    /**
     * Character limit passed to the edit widget; text over it disables commit.
     */
    private int MAX_LENGTH = 140;
    private CustomDialog dialog;

    private void findView() {
        includeNum = (EditTextIncludeNum) findViewById(R.id.editFeedBack);
    }

    private void initView() {
        includeNum.setLength(MAX_LENGTH);
        includeNum.setEditTextHint(R.string.hint_input_feedback_content);

        setTitleText(getString(R.string.txt_feedback_new));

        includeNum.setOnIsOverLengthListener(new EditTextIncludeNum.OnIsOverLengthListener() {

            @Override
            public void onIsOver(boolean isOverLength) {

            }

            @Override
            public void onIsOverAndSizeZero(boolean isOverLength, boolean isSizeZero) {
                // Any empty or over-length text disables commit, so blank feedback cannot be sent.
                if (!isOverLength && !isSizeZero) {
                    setRightCommitIVEnabled(true);
                } else {
                    setRightCommitIVEnabled(false);
                }
            }
        });
    }

    private void requestCommit(String content) {
        // The progress dialog shown here is dismissed in onTaskResult under the same code 219.
        showCustomProgressDialog();
        requestAsync(219, "feedback/feedback.do", BaseBean.class, new String[]{"content",
                WowoTool.noEnterInput(content)});
    }

    private void setTitleBar() {
        visibleTitleBar();
        setLeftBackButton(true);
        setRightCommitIVEnabled(false);
        setRightCommitImageView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCommit(includeNum.getContent());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kj_feedback_activity);
        setTitleBar();
        findView();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: non-empty text opens the quit dialog, and otherwise the
        // keyboard is hidden and the activity exits with the right-exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!StringTool.isEmpty(includeNum.getContent())) {
                showDialog();
            } else {
                hideKeyboard();
                finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showDialog() {
        // Built once and reused on later back presses.
        if (dialog == null) {
            dialog = DialogTool.buildQuitTipsDialog(this);
        }
        dialog.show();
    }

    @Override
    public void onTaskResult(int reqCode, BaseBean resp) {
        super.onTaskResult(reqCode, resp);
        switch (reqCode) {
            case 219:
                dismissCustomProgressDialog();
                // On failure the screen stays open with the text still in place, so the user can
                // send again.
                if (resp.isStatusSuccess()) {
                    showToast(getString(R.string.alert_submit_success));
                    finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
                } else {
                    showToast(getString(R.string.alert_submit_failed));
                }
                break;
        }
    }

    @Override
    public boolean isCloseActivty() {
        // Returns true only for empty content; otherwise it shows the quit dialog and returns
        // false, so the caller does not close the screen.
        boolean isActivityClose = false;
        if (StringTool.isEmpty(includeNum.getContent())) {
            isActivityClose = true;
        } else {
            showDialog();
        }
        return isActivityClose;
    }
}
