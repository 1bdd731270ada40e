/*
 * Shows a two-column, pull-to-refresh grid of a company's members, loaded page by page from
 * "company/companyUsers.do", and puts an unlock prompt in front of it when the intent marks the
 * company as locked. onCreate reads the intent extras, binds views, may open the unlock prompt,
 * requests page 1 and only then wires the listeners. Every server reply arrives in onTaskResult,
 * keyed by request code: 77 fills or extends companyUserList and redraws the adapter, and 1034
 * reports the unlock outcome. The refresh, load-more and result paths share the flags isRefresh,
 * isUP and isEndPage plus currentPage, which keep to one list request at a time and decide whether
 * to replace or append.
 */
package com.fentetix.tinder.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.BaseApplication;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_CompanyMemberBean;
import com.fentetix.tinder.task.bean.UnlockBean;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.ShareController;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.utility.WowoMobclickAgent;
import com.fentetix.tinder.widget.dialog.CustomDialog;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase;
import com.fentetix.tinder.widget.listview.library.PullToRefreshGridView;

import java.util.ArrayList;

public class CompanyMemberListActivity extends BaseTaskActivity implements View.OnClickListener,
        PullToRefreshBase.OnPullEventListener<GridView>, PullToRefreshBase.OnRefreshListener<GridView>,
        PullToRefreshBase.OnLastItemVisibleListener {
    private Button btnBackButton;
    private PullToRefreshGridView gridView;
    /**
     * Number of the last page merged into companyUserList; load-more asks for currentPage+1, and
     * onTaskResult bumps this only after that page arrives.
     */
    private int currentPage=1;
    /**
     * Set when the server answers a list request with its end-page status, which stops further
     * load-more requests.
     */
    private boolean isEndPage=false;
    /**
     * True while the pending list request is a load-more, telling onTaskResult to append instead
     * of replace.
     */
    private boolean isUP=false;
    private ArrayList<KJ_CompanyMemberBean.ProfileItem> companyUserList=new ArrayList<> ();
    private int count=10;
    /**
     * True from the moment a pull or scroll sends a list request until onTaskResult runs; a second
     * gesture in between only closes the indicator.
     */
    private boolean isRefresh=false;
    private String companyId;
    private String companyIcon;
    private String companyName;
    private int width;
    private int height;
    private ImageView iv_company_icon;
    private TextView txt_companyName;
    private TextView txt_count_othor;
    private ImageView sex_icon;
    private String comNum;
    private ShareController controller;
    private LinearLayout layout_title_left2;
    private int fromTag;
    private int isLocked;//0解锁公司  1未解锁
    /**
     * Member count at or above which unlocking costs 2 instead of 1, used by both dialogs.
     */
    private final int maxNum=500;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companymunber_activity);
        // "locked" defaults to 1, so a missing extra counts as locked; "oppositeNum" carries the
        // member count as text, which the dialogs parse later.
        companyId = getIntent().getStringExtra("companyId");
        fromTag = getIntent().getIntExtra("FROM_TAG", 0);
        companyName = getIntent().getStringExtra("companyName");
        companyIcon = getIntent().getStringExtra("companyIcon");
        comNum = getIntent().getStringExtra("oppositeNum");
        isLocked = getIntent().getIntExtra("locked", 1);
        findViews();
        init(this);
        // The unlock prompt opens before the first list request, yet the list is fetched whatever
        // the lock state.
        tips();
        findData(companyId,1);
        setListeners();
        initShare();
    }

    private void findData(String company_id,int pageIndex){
        // Shows the refresh indicator; onTaskResult closes it when the reply for request code 77
        // arrives.
        gridView.startRefresh();
        // Request code 77 routes the reply to the list branch of onTaskResult; the page number is
        // sent as a decimal string.
        requestAsync(77,
                "company/companyUsers.do",
                KJ_CompanyMemberBean.class,
                new String[]{"companyId",company_id,"pageIndex",""+pageIndex});
    }

    private void findViews(){
        gridView=(PullToRefreshGridView)findViewById(R.id.grid);
        gridView.setSelector();
        // The adapter field is set by its initializer before onCreate runs, so it is non-null
        // here.
        gridView.setAdapter(adapter);
        // Only pull-down refresh is enabled; further pages load through onLastItemVisible rather
        // than a pull-up gesture.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        btnBackButton=(Button)findViewById(R.id.btnBackButton);
        layout_title_left2 = (LinearLayout) findViewById(R.id.layout_title_left2);
        iv_company_icon = (ImageView) findViewById(R.id.company_icon);
        sex_icon = (ImageView) findViewById(R.id.sex_icon);
        txt_companyName = (TextView) findViewById(R.id.txt_companyName);
        txt_count_othor = (TextView) findViewById(R.id.txt_count_othor);
    }

    private void init(Activity activity) {
        BaseApplication application = (BaseApplication) activity.getApplication();
        // Each of the two columns gets half the display width, and the height keeps a 360:404
        // ratio; e.g. a 1080 px display gives 540 px wide and 540*404/360 = 606 px high with
        // integer division.
        width = application.getDisplayWidth(activity) / 2;// 平铺显示两列图片
        height = width * 404 / 360;
        DisplayImageOptions options = getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR);
        getImageLolder().displayImage(UrlTool.transformUrl(companyIcon,Wowo.photoCompanyIconType), iv_company_icon,
                options);
        txt_companyName.setText(companyName);
        txt_count_othor.setText(comNum);
        // Gender 1 on the logged-in account selects the female icon, any other value the male one.
        if (Wowo.loginAccount.getGender() == 1) {
            // "F"
            sex_icon.setBackgroundResource(R.drawable.icon_female);
        } else {
            // "M"
            sex_icon.setBackgroundResource(R.drawable.icon_male);
        }
    }

    private void initShare(){
        controller=new ShareController(this);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnBackButton:
            case R.id.layout_title_left2:
                finish();
                break;
        }
    }

    BaseAdapter adapter=new BaseAdapter() {
        @Override
        public int getCount() {
            return companyUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return companyUserList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
           // View holder pattern: child lookups happen once per inflated row, and recycled rows
           // reuse the references cached in the tag.
           if(convertView==null){
               holder=new ViewHolder();
               convertView=getLayoutInflater().inflate(R.layout.company_list_item,null);
               holder.nikeName=(TextView)convertView.findViewById(R.id.nikeName);
               holder.age=(TextView)convertView.findViewById(R.id.age);
               holder.post=(TextView)convertView.findViewById(R.id.post);
               holder.iv_user_av=(ImageView)convertView.findViewById(R.id.iv_user_av);
               convertView.setTag(holder);
           }else{
               holder=(ViewHolder)convertView.getTag();
           }
            final KJ_CompanyMemberBean.ProfileItem company=companyUserList.get(position);
            // Concatenating with "" turns a null nickname or post into the text "null" instead of
            // passing null to setText.
            holder.nikeName.setText(""+company.getNickName());
            holder.age.setText(company.getAge() + "岁");
            holder.post.setText(""+company.getPost());
            DisplayImageOptions options = getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_MALE_PROFILE);
            // A recycled row may still show an earlier member's photo, so rows without an avatar
            // get the default drawable explicitly.
            if(!TextUtils.isEmpty(company.getAvatar())){
                getImageLolder().displayImage(
                        UrlTool.transformUrl(company.getAvatar(),Wowo.photoCompanyListType),holder.iv_user_av,options);
            }else {
                holder.iv_user_av.setImageResource(R.drawable.idimg_default);
            }
            // A fresh listener is set on every bind, so a recycled row opens the profile of the
            // member it now shows, captured in the final local.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WowoMobclickAgent.onEvent("company_04");
                    Intent intent = new Intent(CompanyMemberListActivity.this, YL_ThirdProfileActivity.class);
                    intent.putExtra("userId", company.getUserId());
                    gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
                }
            });
            return convertView;
        }
    };
    //手势变化
    @Override
    public void onPullEvent(PullToRefreshBase<GridView> refreshView,
                            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

    }
    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // A request is already pending, so the pull is answered only by closing the indicator
        // through the handler.
        if(isRefresh){
           handler.sendEmptyMessage(0);
        }else{
            Log.d("wowowo", "onRefresh>>");
            isRefresh=true;
            // Clearing isUP makes onTaskResult replace the list and reset currentPage to 1.
            isUP=false;
            findData(companyId,1);
        }
    }
    //上拉加载更多
    @Override
    public void onLastItemVisible() {
        if(isRefresh){
            handler.sendEmptyMessage(0);
        }else{
            isRefresh=true;
            isUP=true;
            // isUP was just set, so only isEndPage is really tested; on the last page the flags
            // are reset and no request is sent.
            if(isUP&&!isEndPage){
                findData(companyId,currentPage+1);
            }else if(isUP&&isEndPage){
                isUP=false;
                isRefresh=false;
            }
        }
    }

    /**
     * Created on the main thread together with the activity, so message 0 runs onRefreshComplete
     * on the UI thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    // 刷新完毕
                    gridView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onTaskResult(int requestCode, BaseBean result) {
        super.onTaskResult(requestCode, result);
        // For every reply that reaches here, the indicator closes and isRefresh clears, so the
        // next gesture can request again.
        gridView.onRefreshComplete();
        isRefresh = false;
        switch (requestCode) {
            case 77:
                // An end-page reply still carries rows and is merged like a success; any other
                // status leaves the list and page counters untouched.
                if (result.isStatusSuccess() || result.isStatusEndPage()) {
                    KJ_CompanyMemberBean bean = (KJ_CompanyMemberBean) result;
                    if (result.isStatusEndPage()) {
                        isEndPage = true;
                    }else{
                        isEndPage=false;
                    }
                    // Example: with page 1 shown, scrolling to the end requests page 2, whose rows
                    // are appended as currentPage becomes 2; a pull-down instead replaces all rows
                    // and sets it back to 1.
                    if(isUP){
                        companyUserList.addAll(bean.getData());
                        currentPage++;
                    }else{
                        companyUserList.clear();
                        companyUserList.addAll(bean.getData());
                        currentPage=1;
                    }
                    isUP=false;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1034:
                if(result.isStatusSuccess()){
                    UnlockBean unlockBean= (UnlockBean) result;
                    int errcode=unlockBean.getData().getErrcode();
                    // Errcode 10 from the unlock call opens the invite dialog; any other code on a
                    // successful reply is treated as unlocked.
                    if(errcode==10){
                        //弹出邀请好友对话框
                        showDialog();
                    }else{
                        //解锁成功
                        userConfirm();
                    }
                }
                break;
        }
    }

    class ViewHolder{
        TextView nikeName;
        TextView age;
        TextView post;
        ImageView iv_user_av;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the member list and drops the image loader's memory cache as the screen is torn
        // down.
        if (companyUserList != null) {
            companyUserList.clear();
            companyUserList = null;
        }
        // 清空缓存
        getImageLolder().clearMemoryCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void setListeners(){
        btnBackButton.setOnClickListener(this);
        gridView.setOnLastItemVisibleListener(this);
        gridView.setOnRefreshListener(this);
        gridView.setOnLastItemVisibleListener(this);
        layout_title_left2.setOnClickListener(this);
    }

    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.kj_invite_friend_activity, null);
        TextView txtFixInvitationCode = (TextView) view.findViewById(R.id.txtFixInvitationCode);
        txtFixInvitationCode.setText(getString(R.string.txt_fix_invitation_code, Wowo.loginAccount.getCode()));
        TextView txtWeixin = (TextView) view.findViewById(R.id.txtWeixin);
        TextView txtQQ = (TextView) view.findViewById(R.id.txtQQ);
        TextView txtSms = (TextView) view.findViewById(R.id.txtSms);

        TextView tv_count= (TextView) view.findViewById(R.id.tv_count);
        // comNum must be numeric text here; the cost shown is 2 at maxNum or above, so "650" gives
        // 2 and "120" gives 1.
        int count=Integer.valueOf(comNum);
        tv_count.setText("您需要" + (count >= maxNum ? "2" : "1") + "人缘值来解锁公司.一份耕耘一分收获,邀请一位好友成功注册获得1人缘值哦!");

        // Each share option delegates to the ShareController created in initShare.
        txtWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.wxShare();
            }
        });
        txtQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.qqShare();
            }
        });
        txtSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.msmShare();
            }
        });
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // The dialog's only button finishes the activity and leaves the member list.
        builder.setPositiveButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setContentView(view);
        CustomDialog dialog = builder.create();
        // Returning true for the back key swallows it, so only the button closes the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    // 解锁数据
    private void findData(String companyId) {
        // Unlock request for the company; code 1034 sends the reply to the unlock branch of
        // onTaskResult.
        requestAsync(1034,
                "company/unchain_company.do",
                UnlockBean.class,
                new String[] { "companyId", companyId });
    }

    private void showDialogtips(int tag) {
        View view = LayoutInflater.from(this).inflate(R.layout.kj_unlock_activity, null);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        int count=Integer.valueOf(comNum);
        String str_count=count>=maxNum?"2":"1";
        String msgString = null;
        // Tag 1 (locked, opened with FROM_TAG 1) shows a fixed re-unlock message; tag 0 builds one
        // from companyName, comNum, a gender word and the cost.
        if(tag==1){
            msgString = "您之前解锁的该公司异性人数已上升到500人以上，需再消耗1人缘值重新解锁哦！确认解锁？";
        }else{
            String str_sex = Wowo.loginAccount.getGender() == 1 ? "女白领" : "男士";
            msgString = companyName + "有" + comNum + "名单身" + str_sex+"，需消耗"+str_count+"人缘值解锁，确认解锁？";
        }
        tv_title.setText(msgString);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setLeftButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining the unlock closes the screen.
                finish();
            }
        });
        builder.setRightButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With an empty companyId, no unlock request is sent.
                if (!TextUtils.isEmpty(companyId)) {
                    findData(companyId);
                }
            }
        });
        builder.setContentView(view);
        CustomDialog dialog = builder.create();
        // The back key is swallowed as in showDialog, which forces a choice between the two
        // buttons.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    private void tips(){
        // Only locked companies (isLocked 1) prompt; FROM_TAG 1 picks the re-unlock wording, any
        // other tag the first-unlock wording.
        if((isLocked == 1&&fromTag==1)){
            showDialogtips(1);
        }else if(isLocked == 1){
            showDialogtips(0);
        }
    }

    /**
     * Shown after a successful unlock; its OK handler is empty, so the activity and the list
     * already loaded stay in place.
     */
    private void userConfirm() {
        String gender = Wowo.loginAccount.getGender() == 1 ? "女白领" : "男士";
        String msgString = "恭喜您已解锁" + companyName + "，现在您可以查看旗下"+comNum+gender+"哦!";
        // 设置dialog点击事件
        DialogTool.buildAlertDialog(this, 0, getResources().getString(R.string.kj_create_account_tip_10),
                msgString, null, null,
                getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


}
