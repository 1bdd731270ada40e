/*
 * Shows one private conversation with another user, whose id comes from the "objUserId" intent
 * extra. History is fetched one page at a time with task 207 and prepended to items, which
 * MailAdapter draws as tips, sent or received rows. Sending, clearing, cancelling the like and
 * reporting use tasks 208, 406, 404 and 405, and every response comes back through onTaskResult,
 * which switches on the task id. A push broadcast with msg_type 1 reloads from page one, and a
 * local broadcast swaps the avatar shown on sent rows. Paging state (currentPage, isEndPage,
 * isRefresh, objLastMessageId) is shared between the request methods and the 207 handler.
 */
package com.fentetix.tinder.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_MailContentBean;
import com.fentetix.tinder.task.bean.KJ_MailSendBean;
import com.fentetix.tinder.task.bean.MailItem;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.widget.ResizeLayout;
import com.fentetix.tinder.widget.dialog.CustomDialog;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase;
import com.fentetix.tinder.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 私信内容页面
 *
 */
@SuppressWarnings("deprecation")
public class KJ_MailContentActivity extends BaseTaskActivity implements View.OnClickListener, PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * 私信记录列表
     */
    PullToRefreshListView listView;
    /**
     * 私信记录列表适配器
     */
    MailAdapter adapter;
    /**
     * 私信记录对象列表
     */
    private ArrayList<MailItem> items = new ArrayList<>();
    /**
     * 取消喜欢原因
     */
    private static final int STATE_CANCEL_LIKE_REASON = 1;
    /**
     * 举报原因
     */
    private static final int STATE_REPORT_REASON = 2;
    /**
     * 是否已经到达最后一页
     */
    private boolean isEndPage = false;
    /**
     * 是否为pull-up(上拉加载)状态（区分pull-down和pull-up）
     */
    private boolean isUP = false;
    /**
     * 是否刷新
     */
    private boolean isRefresh = false;
    /**
     * EditText控件
     */
    private EditText edtContent;
    /**
     * 控制页面大小控制的自定义布局
     */
    private ResizeLayout layoutRoot;
    /**
     * 输入框布局
     */
    private View layoutEdit;
    /**
     * 弹出菜单中查看对方的个人信息
     */
    private TextView txtCheckProfile;
    /**
     * 弹出菜单中清空该聊天记录
     */
    private TextView txtClearUp;
    /**
     * 弹出菜单中取消喜欢
     */
    private TextView txtCancelLike;
    /**
     * 弹出菜单中举报
     */
    private TextView txtReport;
    /**
     * 发送按钮
     */
    private TextView txtSend;
    /**
     * 当前页的序号
     */
    private int currentPage = 1;
    /**
     * 对方用户的userId
     */
    private String objUserId;
    /**
     * 对方的性别称呼
     */
    private String objGender = "Ta";
    /**
     * 菜单PopupWindow布局
     */
    private PopupWindow menuPopupWindow;
    /**
     * 当前聊天对象
     */
    private KJ_MailContentBean.MailContent content;
    /**
     * LocalBroadcast
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * 用户点击取消喜欢原因索引
     */
    private int reasonIndex = 0;
    /**
     * 用户点击举报原因索引
     */
    private int reportReasonIndex = 0;
    /**
     * 取消喜欢弹出框
     */
    private CustomDialog dialogCancelLike;
    /**
     * 举报弹出框
     */
    private CustomDialog dialogReport;
    /**
     * 举报(取消喜欢)原因
     */
    private String[] reasonArray;
    /**
     * 喜欢提示图层
     */
    private View layoutBothLikeTips;
    /**
     * 喜欢提示时间
     */
    private TextView txtBothLikeTime;
    /**
     * 聊天对象的头像
     */
    private ImageView imgObjAvatar;
    /**
     * 对方用户的最后一条消息Id(默认值为-1)
     */
    private final int OBJ_LAST_MESSAGE_ID_NO_GET = -1;
    /**
     * 对方用户的最后一条消息Id
     */
    private int objLastMessageId = OBJ_LAST_MESSAGE_ID_NO_GET;
    /**
     * 是否已经显示过2人未喜欢的提示
     */
    private boolean isShowNoBothLikeTips = false;

    /**
     * 更新界面handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mUiHandler = new Handler() {
        // Message what 115 scrolls the list to its end. Every other what only ends the
        // pull-to-refresh animation; onRefresh sends what 1 when the last page is already loaded.
        // The handler is also passed to layoutRoot in findViews.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 115:
                    // scroll to bottom
                    try {
                        // Selecting items.size() moves the list to its end. Any exception here is
                        // swallowed, so a failed scroll never reaches the caller.
                        if (listView != null)
                            listView.setSelection(items.size());
                    } catch (Exception e) {
                    }
                    break;
                default:
                    listView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * handle new message here
     */
    private BroadcastReceiver mUIBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            // Only push intents with this action and msg_type 1 reload the conversation. Any other
            // type, or a missing extra (which defaults to 0), is ignored.
            if (intent.getAction().equals("com.push.action")) {
                // message type
                int msgType = intent.getIntExtra("msg_type", 0);
                if (msgType == 1) {
                    refreshData();
                }
            }
        }
    };

    /**
     * handle avatar change message
     */
    private BroadcastReceiver mAvatarChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                // The new avatar replaces the one stored on content, which the adapter reads for
                // sent rows. A broadcast that arrives before the first page has set content is
                // dropped.
                String avatar = intent.getStringExtra("extra_avatar");
                if (avatar == null) {
                    return;
                }
                if (content != null) {
                    content.setAvatar(avatar);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before findViews, because findViews starts the first refresh and
        // findData sends objUserId. setListener must come last, because it needs the views and
        // popup items that findViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kj_mail_content_activity);
        setTitleBar();
        initData();
        registerReceiver();
        findViews();
        setListener();
    }

    /**
     * 添加提示类型的Item
     *
     * @param content 提示内容
     */
    private void addTipsItem(String content) {
        // Message type 0 makes getItemViewType draw this item as a tips row. It is appended at the
        // bottom, scrolled into view, and the both-like banner is hidden if it was showing.
        MailItem item = new MailItem();
        item.setMessageType(0);
        item.setContent(content);
        items.add(item);
        adapter.notifyDataSetChanged();
        listView.setSelection(items.size());
        if (layoutBothLikeTips.getVisibility() == View.VISIBLE) {
            layoutBothLikeTips.setVisibility(View.GONE);
        }
    }

    /**
     * 获取聊天数据
     */
    private void findData() {
        // Task id 207 routes the reply to the first case of onTaskResult. pageNo is currentPage,
        // which that handler increments after every non-empty page, so repeated calls move on to
        // the next page.
        requestAsync(207, "message/messageDialog.do", KJ_MailContentBean.class, new String[]{"objUserId", objUserId, "pageNo", String.valueOf(currentPage)});
    }

    /**
     * 查找PopupWindow布局
     */
    private void findPopupWindowView() {
        // The menu is inflated once and reused. It is focusable, has a transparent background
        // drawable and is outside-touchable, so a tap outside the menu dismisses it. Its four
        // items all report to this activity's onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.mail_content_activity_menu_layout, null);
        menuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow的背景
        menuPopupWindow.setFocusable(true);
        menuPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        menuPopupWindow.setOutsideTouchable(true);
        menuPopupWindow.update();
        txtCheckProfile = (TextView) view.findViewById(R.id.txtCheckProfile);
        txtClearUp = (TextView) view.findViewById(R.id.txtClearUp);
        txtCancelLike = (TextView) view.findViewById(R.id.txtCancelLike);
        txtReport = (TextView) view.findViewById(R.id.txtReport);
    }

    /**
     * 查找所有控件
     */
    private void findViews() {
        // The root ResizeLayout gets mUiHandler further down, so it can post scroll messages to
        // this activity.
        layoutRoot = (ResizeLayout) findViewById(R.id.layoutRoot);
        layoutEdit = findViewById(R.id.layoutBottom);
        listView = (PullToRefreshListView) findViewById(R.id.listMail);
        edtContent = (EditText) findViewById(R.id.editMail);
        txtSend = (TextView) findViewById(R.id.txtSend);
        // add onclick listener to face button
        findViewById(R.id.btnFace).setOnClickListener(this);
        edtContent.setOnClickListener(this);
        edtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled for any non-empty text, including text that is only spaces.
                // sendMail trims the text and rejects that case with a toast.
                if (s.length() == 0) {
                    txtSend.setEnabled(false);
                } else {
                    txtSend.setEnabled(true);
                }
            }
        });
        layoutRoot.bindUiHandler(mUiHandler);
        adapter = new MailAdapter();
        listView.setAdapter(adapter);
        // PULL_FROM_START means pulling down at the top calls onRefresh, which loads the next page
        // and prepends it above the current rows instead of reloading.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
        // This starts the first load. objUserId must already be set by initData at this point.
        listView.startRefresh();
        // both like tips
        layoutBothLikeTips = findViewById(R.id.layoutBothLikeTips);
        txtBothLikeTime = (TextView) findViewById(R.id.txtBothLikeTime);
        imgObjAvatar = (ImageView) findViewById(R.id.imgObjAvatar);
        // menu
        findPopupWindowView();
    }

    /**
     * 跳转到个人资料页面
     */
    private void gotoProfileEditActivity() {
        // Opened from the avatar of a sent row, which shows the current user's own picture.
        gotoActivity(new Intent(this, YL_ProfileEditActivity.class), BaseActivity.ActivityAnim.ENTER_LEFT);
    }

    /**
     * 跳转到对方用户的个人资料页面
     */
    private void gotoThirdProfileActivity() {
        // Request code 29 is checked in onActivityResult. If that profile screen returns
        // RESULT_OK, this chat closes as well.
        Intent intent = new Intent(this, YL_ThirdProfileActivity.class);
        intent.putExtra("extra_user_id", objUserId);
        gotoActivityForResult(intent, 29, BaseActivity.ActivityAnim.ENTER_LEFT);
    }

    /**
     * 隐藏两人喜欢提示布局视图
     */
    private void hideBothLikeTipsLayout() {
        if (layoutBothLikeTips.getVisibility() == View.VISIBLE)
            layoutBothLikeTips.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both the cancel-like and report dialogs list this array. The chosen index is sent as
        // reportType.
        reasonArray = getResources().getStringArray(R.array.cancel_like_or_report_reason);
        objUserId = getIntent().getStringExtra("objUserId");
        // The singleton stores the user currently open in chat. onDestroy sets it back to null.
        Wowo.getInstance(this).setCurrentChatUserId(objUserId);
    }

    /**
     * 刷新列表数据
     */
    private void refreshData() {
        // isRefresh makes the next 207 result clear items before adding rows. Resetting
        // objLastMessageId lets that reload pick up a fresh received-message id. RESULT_OK tells
        // the calling screen the conversation changed.
        isRefresh = true;
        currentPage = 1;
        objLastMessageId = OBJ_LAST_MESSAGE_ID_NO_GET;
        findData();
        setResult(RESULT_OK);
        hideBothLikeTipsLayout();
    }

    /**
     * 注册广播接收者
     */
    private void registerReceiver() {
        // The push receiver is registered with the context and the avatar receiver with
        // LocalBroadcastManager. onDestroy unregisters each one through the same channel it was
        // registered on.
        IntentFilter intentFilter = new IntentFilter("com.push.action");
        registerReceiver(mUIBroadcastReceiver, intentFilter);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter(
                "photo_list_change_action");
        localBroadcastManager.registerReceiver(mAvatarChangeReceiver,
                intentFilter);
    }

    /**
     * 举报/取消喜欢对方用户
     *
     * @param state {@link #STATE_REPORT_REASON} 举报原因 or {@link #STATE_CANCEL_LIKE_REASON} 取消喜欢原因
     */
    private void report(final int state) {
        // Each dialog is built the first time it is needed and then kept. Reopening it shows the
        // earlier selection, and the matching index field still holds that choice.
        if (state == STATE_CANCEL_LIKE_REASON) {
            // cancel like reason
            if (dialogCancelLike == null) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTipsMessage(getString(R.string.txt_tell_us_reason));
                builder.setSingleChoiceItems(reasonArray, 0,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // reasonIndex holds only the cancel-like choice; it starts
                                // at 0 to match the preselected first choice and is sent as
                                // reportType.
                                reasonIndex = which;
                            }
                        });
                builder.setLeftButton(R.string.mail_content_menu_cancel_like,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                requestReport(state);
                            }
                        }, false);
                builder.setRightButton(R.string.btn_cancel, null);
                builder.setTitle(R.string.txt_cancel_like_title);
                builder.setMessage(R.string.txt_cancel_like_content);
                dialogCancelLike = builder.create();
            }
            dialogCancelLike.show();
        } else {
            // report reason
            if (dialogReport == null) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTipsMessage(getString(R.string.txt_tell_us_reason));
                builder.setSingleChoiceItems(reasonArray, 0,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Starts at 0 to match the preselected first reason. requestReport
                                // sends it as reportType with task 405.
                                reportReasonIndex = which;
                            }
                        });
                builder.setLeftButton(R.string.txt_report,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                requestReport(state);
                            }
                        }, false);
                builder.setRightButton(R.string.btn_cancel, null);
                builder.setTitle(R.string.txt_report_dialog_title);
                builder.setMessage(R.string.txt_report_dialog_content);
                dialogReport = builder.create();
            }
            dialogReport.show();
        }
    }

    /**
     * 请求清空该用户的聊天信息
     */
    private void requestChearUpMail() {
        // This is only called from the menu when items is not empty. On success, the 406 case
        // clears the list and resets the paging state.
        showCustomProgressDialog();
        requestAsync(406, "message/clearMessage.do", BaseBean.class, new String[]{"objUserId", objUserId});
    }

    /**
     * 请求举报或取消喜欢对方用户
     */
    private void requestReport(int state) {
        showCustomProgressDialog();
        // Cancelling the like uses task 404, whose success closes this screen. Reporting uses task
        // 405, whose success keeps the chat open.
        if (state == STATE_CANCEL_LIKE_REASON) {
            requestAsync(404, "report/disLike.do", BaseBean.class, new String[]{"objUserId", objUserId, "reportType", String.valueOf(reasonIndex)});
        } else {
            requestAsync(405, "report/report.do", BaseBean.class, new String[]{"objUserId", objUserId, "reportType", String.valueOf(reportReasonIndex)});
        }
    }

    /**
     * 发送信息
     */
    private void sendMail() {
        // Trimming happens before both checks. For example, "  hi " is sent as "hi", and text of
        // 1001 characters after trimming is refused while 1000 is accepted.
        String content = edtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.toast_empty_input));
            return;
        } else if (content.length() > 1000) {
            showToast(getString(R.string.alert_mail_content_too_long));
            return;
        }
        hideKeyboard();
        showCustomProgressDialog();
        // objMessageid is added only after a loaded page has yielded a received message id. After
        // a refresh or a clear, sends leave it out until a new page sets the id again.
        if (objLastMessageId == OBJ_LAST_MESSAGE_ID_NO_GET) {
            requestAsync(208, "message/sendMessage.do", KJ_MailSendBean.class, new String[]{"objUserId", objUserId, "content", content});
        } else {
            requestAsync(208, "message/sendMessage.do", KJ_MailSendBean.class, new String[]{"objUserId", objUserId, "content", content, "objMessageid", String.valueOf(objLastMessageId)});
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Touching the list hides the keyboard. Returning false lets the list still scroll and
        // handle the pull gesture.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        txtSend.setOnClickListener(this);
        txtCheckProfile.setOnClickListener(this);
        txtClearUp.setOnClickListener(this);
        txtCancelLike.setOnClickListener(this);
        txtReport.setOnClickListener(this);
    }

    /**
     * 设置顶部TitleBar
     */
    private void setTitleBar() {
        visibleTitleBar();
        setLeftBackButton(true);
        setRightButton(R.string.txt_more, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setTitleBar runs before findViews creates the popup, so the menu is null until
                // then. When shown, it drops down below the title's right button.
                if (menuPopupWindow != null)
                    menuPopupWindow.showAsDropDown(v);
            }
        });
        // The title is the "nickName" intent extra.
        setTitleText(getIntent().getStringExtra("nickName"));
    }

    /**
     * 显示两人喜欢提示布局视图
     */
    private void showBothLikeTipsLayout(MailItem item) {
        layoutBothLikeTips.setVisibility(View.VISIBLE);
        // objGender fills the he/she placeholder, and the send time comes from the both-like
        // marker message. content was set by the first 207 result before this is called.
        txtBothLikeTime.setText(getString(R.string.unit_both_like_time, objGender, item.getSendTime()));
        // load avatar
        if (!StringTool.isEmpty(content.getObjAvatar())) {
            getImageLolder().displayImage(UrlTool.transformUrl(content.getObjAvatar(), Wowo.bothLikeTipsAvatar), imgObjAvatar, getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR));
        }
    }

    /**
     * 显示listview list
     */
    private void showListView() {
        if (listView.getVisibility() != View.VISIBLE)
            listView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 29:
                // Code 29 is the other user's profile. When it returns RESULT_OK, this screen
                // passes RESULT_OK on to its own caller and closes.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // btnFace and edtContent also use this listener but fall through to default, so taps on
        // them do nothing here. Every popup item dismisses the menu before acting.
        switch (v.getId()) {
            case R.id.txtSend:
                sendMail();
                break;
            case R.id.txtCheckProfile:
                menuPopupWindow.dismiss();
                gotoThirdProfileActivity();
                break;
            case R.id.txtClearUp:
                menuPopupWindow.dismiss();
                // An empty conversation sends no clear request.
                if (items.size() != 0)
                    requestChearUpMail();
                break;
            case R.id.txtCancelLike:
                menuPopupWindow.dismiss();
                report(STATE_CANCEL_LIKE_REASON);
                break;
            case R.id.txtReport:
                menuPopupWindow.dismiss();
                report(STATE_REPORT_REASON);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setCurrentChatUserId call made in initData.
        Wowo.getInstance(this).setCurrentChatUserId(null);
        unregisterReceiver(mUIBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(mAvatarChangeReceiver);
        if (items != null) {
            items.clear();
            items = null;
        }
        getImageLolder().clearMemoryCache();
    }

    @Override
    public void onLastItemVisible() {
        // isUP is set just before the check, so only isEndPage decides between loading another
        // page and simply ending the refresh indicator.
        isUP = true;
        if (isUP && isEndPage == false) {
            findData();
        } else if (isUP && isEndPage == true) {
            isUP = false;
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // isRefresh is set false so the page is prepended rather than replacing the list. Once the
        // end is reached, sending what 1 ends the spinner through handleMessage's default case,
        // with no request.
        if (isEndPage == false) {
            isRefresh = false;
            findData();
        } else {
            mUiHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onTaskResult(int taskId, BaseBean result) {
        super.onTaskResult(taskId, result);
        switch (taskId) {
            case 207:
                // The refresh indicator stops whatever the status is. The rest runs only for a
                // success or end-page status.
                listView.onRefreshComplete();
                // An end-page reply still carries data and is handled like a success. It also sets
                // isEndPage, so later pulls stop requesting.
                if (result.isStatusSuccess() || result.isStatusEndPage()) {
                    KJ_MailContentBean resultBean = (KJ_MailContentBean) result;
                    // content is taken only from the first reply that has data. Later pages and
                    // refreshes never replace it, so both row avatars keep that first reply's
                    // values, apart from broadcast avatar changes.
                    if (content == null) {
                        content = resultBean.getData();
                        if (content == null) {
                            showToast("数据异常，请重试！");
                            finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
                        }
                    }
                    if (result.isStatusEndPage())
                        isEndPage = true;
                    else
                        isEndPage = false;
                    // The list is cleared here, when the reply arrives, so the old rows stay
                    // visible while the request is pending.
                    if (isRefresh) {
                        items.clear();
                        currentPage = 1;
                    }
                    if (resultBean.getData() != null) {
                        // "Ta" is the starting value. The first reply replaces it with the
                        // localized he or she, and the profile menu item is relabelled with it.
                        if ("Ta".equals(objGender)) {
                            objGender = StringTool.isMale(resultBean.getData().getGender()) ? getString(R.string.txt_he) : getString(R.string.txt_she);
                            txtCheckProfile.setText(getString(R.string.uint_mail_content_menu_check_profile, objGender));
                        }
                        // The like-state check runs only for page one, so one load from the top
                        // adds at most one tips row. likeState 3 shows the input bar. State 1 adds
                        // the active tips, and any other state adds the passive tips and hides
                        // Cancel Like; both of those hide the input bar.
                        if (currentPage == 1) {
                            if (resultBean.getData().getLikeState() != 3) {
                                // not 2 people like each other
                                if (resultBean.getData().getLikeState() == 1) {
                                    addTipsItem(getString(R.string.unit_no_like_tips_active, objGender, objGender));
                                } else {
                                    addTipsItem(getString(R.string.unit_no_like_tips_passive, objGender, objGender));
                                    txtCancelLike.setVisibility(View.GONE);
                                }
                                // remember that the tips were shown
                                isShowNoBothLikeTips = true;
                                layoutEdit.setVisibility(View.GONE);
                            } else {
                                // 2 people like each other
                                layoutEdit.setVisibility(View.VISIBLE);
                            }
                        }
                        // Each message is inserted at index 0. For example, a reply [A, B, C]
                        // placed in front of existing rows [X] gives [C, B, A, X].
                        if (resultBean.getData().getMessageList() != null
                                && resultBean.getData().getMessageList().size() > 0) {
                            // data add in reverse sequence
                            int size = resultBean.getData().getMessageList().size();
                            for (int i = 0; i < size; i++) {
                                // Messages of type 2 are both-like markers and are never added to
                                // items. The banner appears only when page one holds that marker
                                // alone and no no-like tips were shown.
                                if (resultBean.getData().getMessageList().get(i).getType() == 2) {
                                    // both like tips
                                    if (currentPage == 1 && size == 1 && isShowNoBothLikeTips == false) {
                                        showBothLikeTipsLayout(resultBean.getData().getMessageList().get(i));
                                    }
                                } else {
                                    items.add(0, resultBean.getData().getMessageList().get(i));
                                    // remember the last message id
                                    if (objLastMessageId == OBJ_LAST_MESSAGE_ID_NO_GET
                                            && resultBean.getData().getMessageList().get(i).getMessageType() == 2) {
                                        objLastMessageId = resultBean.getData().getMessageList()
                                                .get(i).getMessageId();
                                    }
                                }
                            }
                            // While the banner shows, the list is hidden. A successful send hides
                            // the banner and shows the list again.
                            if (layoutBothLikeTips.getVisibility() == View.VISIBLE) {
                                listView.setVisibility(View.INVISIBLE);
                            } else {
                                // show list view
                                showListView();
                            }
                            adapter.notifyDataSetChanged();
                            // Selecting the reply's size keeps the view near the boundary between
                            // new and old rows. The size also counts skipped marker messages.
                            listView.setSelection(size);
                            // The page number moves on only after a page that contained messages.
                            currentPage++;
                        }
                    }
                }
                break;
            case 208:
                dismissCustomProgressDialog();
                if (result.isStatusSuccess()) {
                    KJ_MailSendBean mailSendBean = (KJ_MailSendBean) result;
                    if (mailSendBean.getData() != null) {
                        hideBothLikeTipsLayout();
                        showListView();
                        // State 1 appends the server's message as a tips row and hides the input
                        // bar. State 2 hides the input bar and shows the account-disabled dialog.
                        // Any other state means the returned item is the sent message: it is
                        // appended at the bottom and the input is cleared.
                        if (mailSendBean.getData().getState() == 1) {
                            // add tips item
                            addTipsItem(result.getMsg());
                            layoutEdit.setVisibility(View.GONE);
                        } else if (mailSendBean.getData().getState() == 2) {
                            layoutEdit.setVisibility(View.GONE);
                            DialogTool.buildAccountDisabledDialog(this).show();
                        } else {
                            items.add(mailSendBean.getData());
                            adapter.notifyDataSetChanged();
                            listView.setSelection(items.size());
                            edtContent.setText("");
                        }
                    }
                }
                break;
            case 404:
                dismissCustomProgressDialog();
                if (result.isStatusSuccess()) {
                    // The dialog stays open during the request and is dismissed only after a
                    // successful reply.
                    if (dialogCancelLike != null && dialogCancelLike.isShowing()) {
                        dialogCancelLike.dismiss();
                    }
                    showToast(result.getMsg());
                    // RESULT_OK tells the previous screen that the relationship changed, just
                    // before this one closes.
                    setResult(RESULT_OK);
                    finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
                }
                break;
            case 405:
                dismissCustomProgressDialog();
                if (result.isStatusSuccess()) {
                    if (dialogReport != null && dialogReport.isShowing()) {
                        dialogReport.dismiss();
                    }
                    showToast(result.getMsg());
                }
                break;
            case 406:
                dismissCustomProgressDialog();
                if (result.isStatusSuccess()) {
                    // After a successful clear, paging starts again from page one and no
                    // received-message id is kept, so the next send leaves out objMessageid.
                    currentPage = 1;
                    objLastMessageId = OBJ_LAST_MESSAGE_ID_NO_GET;
                    items.clear();
                    adapter.notifyDataSetChanged();
                    setResult(RESULT_OK);
                }
                break;
            default:
                break;
        }
    }

    /**
     * listview adapter
     *
     */
    class MailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count reads the activity's items list directly, so every change to items must be
            // followed by notifyDataSetChanged.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Message types 0, 1 and 2 map to tips, sent and received. Any other value falls back to 0
         * and is drawn as a tips row, which keeps every result inside the three types that
         * getViewTypeCount declares.
         */
        @Override
        public int getItemViewType(int position) {
            // 0: tips, 1: sent, 2: received
            int type = 0;
            switch (items.get(position).getMessageType()) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                default:
                    break;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MailItem item = items.get(position);
            // A ListView only recycles a convertView into a row of the same view type, so the tag
            // cast below always matches the holder class created for that type.
            int type = getItemViewType(position);
            ViewRightHolder rightHolder = null;
            ViewLeftHolder leftHolder = null;
            ViewTipsHolder tipsHolder = null;
            if (convertView == null) {
                switch (type) {
                    case 0:
                        tipsHolder = new ViewTipsHolder();
                        convertView = getLayoutInflater().inflate(R.layout.kj_mail_content_tips, parent, false);
                        tipsHolder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
                        convertView.setTag(tipsHolder);
                        break;
                    case 1:
                        rightHolder = new ViewRightHolder();
                        convertView = getLayoutInflater().inflate(R.layout.kj_mail_content_right, parent, false);
                        rightHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgAvatar);
                        rightHolder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
                        rightHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                        convertView.setTag(rightHolder);
                        break;
                    case 2:
                        leftHolder = new ViewLeftHolder();
                        convertView = getLayoutInflater().inflate(R.layout.kj_mail_content_left, parent, false);
                        leftHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgAvatar);
                        leftHolder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
                        leftHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                        convertView.setTag(leftHolder);
                        break;
                    default:
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        tipsHolder = (ViewTipsHolder) convertView.getTag();
                        break;
                    case 1:
                        rightHolder = (ViewRightHolder) convertView.getTag();
                        break;
                    case 2:
                        leftHolder = (ViewLeftHolder) convertView.getTag();
                        break;
                    default:
                        break;
                }
            }
            switch (type) {
                case 0:
                    tipsHolder.txtContent.setText(item.getContent());
                    break;
                case 1:
                    rightHolder.txtTime.setText(item.getSendTime());
                    // Sent rows show content's avatar, which the avatar broadcast can change. When
                    // there is no URL, the image is cleared so a recycled row does not keep a
                    // previous picture.
                    final String rightAvarUrl = content == null ? null : content.getAvatar();
                    // load avatar
                    if (!TextUtils.isEmpty(rightAvarUrl)) {
                        getImageLolder().displayImage(UrlTool.transformUrl(rightAvarUrl, Wowo.photoChatAvarType), rightHolder.imgPhoto, getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR));
                    } else {
                        rightHolder.imgPhoto.setImageDrawable(null);
                    }
                    rightHolder.txtContent.setText(item.getContent());
                    rightHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoProfileEditActivity();
                        }
                    });
                    break;
                case 2:
                    leftHolder.txtTime.setText(item.getSendTime());
                    // Received rows show the other user's avatar. Tapping it opens their profile
                    // with request code 29.
                    final String leftAvarUrl = content.getObjAvatar();
                    // load avatar
                    if (!TextUtils.isEmpty(leftAvarUrl)) {
                        getImageLolder().displayImage(UrlTool.transformUrl(leftAvarUrl, Wowo.photoChatAvarType), leftHolder.imgPhoto, getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR));
                    } else {
                        leftHolder.imgPhoto.setImageDrawable(null);
                    }
                    leftHolder.txtContent.setText(item.getContent());
                    leftHolder.imgPhoto.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoThirdProfileActivity();
                        }
                    });
                    break;
                default:
                    break;
            }
            // Touching any row hides the keyboard. Returning false lets the list go on handling
            // the touch.
            convertView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
            return convertView;
        }
    }

    /**
     * 发出的消息项
     *
     */
    class ViewRightHolder {
        /**
         * Filled by getView for sent rows (type 1) and stored as the row view's tag.
         */
        ImageView imgPhoto;
        TextView txtContent;
        TextView txtTime;
    }

    /**
     * 接收的消息项
     *
     */
    class ViewLeftHolder {
        /**
         * Filled by getView for received rows (type 2) and stored as the row view's tag.
         */
        ImageView imgPhoto;
        TextView txtContent;
        TextView txtTime;
    }

    /**
     * 提示消息项
     *
     */
    class ViewTipsHolder {
        /**
         * Filled by getView for tips rows (type 0), which show only the item's content text.
         */
        TextView txtContent;
    }
}
