package com.fentetix.tinder.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.activity.KJ_MailContentActivity;
import com.fentetix.tinder.activity.KJ_SystemNoticeActivity;
import com.fentetix.tinder.activity.MainActivity;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_MailBean;
import com.fentetix.tinder.task.bean.MessageInfo;
import com.fentetix.tinder.task.bean.UnReadBean;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase;
import com.fentetix.tinder.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

public class KJ_MailFragment extends BaseTaskFragment implements PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    private View convertview;
    private PullToRefreshListView listView;
    private boolean isEndPage = false; //end page
    private boolean isUP = false; // is pull up
    private ArrayList<MessageInfo> data = new ArrayList<MessageInfo>();
    private boolean isNeedRefresh = true; // 后台是否有新消息
    private KJ_MailBean localBean;
    private FrameLayout layoutEmptyTips;
    private boolean isRefresh = false; // 当前是否在刷新
    private int mCurrentPageIndex = 1;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            super.handleMessage(mes);
            listView.onRefreshComplete();
        }
    };

    private void findData(int index, int pageNo) {
        requestAsync(204, "message/messageList.do", KJ_MailBean.class, new String[] {"index", String.valueOf(index), "pageNo", String.valueOf(pageNo)});
    }

    private void findViews(View convertview) {
        listView = (PullToRefreshListView)convertview.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        layoutEmptyTips = (FrameLayout)convertview.findViewById(R.id.layoutEmptyTips);
    }

    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MessageInfo info;
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getBaseActivity().getLayoutInflater().inflate(R.layout.kj_mail_list_item, null);
                holder = new ViewHolder();
                holder.imgPhoto = (ImageView)convertView.findViewById(R.id.imgPhoto);
                holder.txtUnRead = (TextView)convertView.findViewById(R.id.txtUnReadCount);
                holder.txtName = (TextView)convertView.findViewById(R.id.txtNickname);
                holder.txtSendTime = (TextView)convertView.findViewById(R.id.txtSendTime);
                holder.txtContent = (TextView)convertView.findViewById(R.id.txtContent);
                holder.viewCutLine = convertView.findViewById(R.id.viewCutLine);
                holder.imgIcon = convertView.findViewById(R.id.imgIcon);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            info = data.get(position);

            holder.txtName.setText(StringTool.isEmpty(info.getNickName()) ? "" : info.getNickName());

            if (info.getMessageCount() > 0) {
                holder.txtUnRead.setVisibility(View.VISIBLE);
                if (info.getMessageCount() < 10) {
                    holder.txtUnRead.setText(String.valueOf(info.getMessageCount()));
                }
                else {
                    holder.txtUnRead.setText(null);
                }
            }
            else {
                holder.txtUnRead.setVisibility(View.INVISIBLE);
            }

            holder.txtSendTime.setText(StringTool.isEmpty(info.getSendTime()) ? "" : info.getSendTime());

            if (info.isNotRead()) {
                holder.txtContent.setTextColor(getBaseActivity().getResources().getColor(R.color.hint_text));
            }
            else {
                holder.txtContent.setTextColor(getBaseActivity().getResources().getColor(R.color.text_gray));
            }
            holder.txtContent.setText(StringTool.isEmpty(info.getContent()) ? "" : info.getContent());

            if (info.getType() == 1) {
                holder.imgPhoto.setImageResource(R.drawable.icon_msg_notice);
                holder.imgPhoto.setBackgroundColor(Color.TRANSPARENT);
                holder.imgIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.imgPhoto.setBackgroundResource(R.drawable.icon_default_circle_avatar_list);
                holder.imgIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(info.getAvatar())) {
                    getBaseActivity().getImageLolder().displayImage(UrlTool.transformUrl(info.getAvatar(), Wowo.listItemAvatarType), holder.imgPhoto, getBaseActivity().getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR));
                }
                else {
                    holder.imgPhoto.setImageDrawable(null);
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (info.getType() == 1) {
                        intent = new Intent(getActivity(), KJ_SystemNoticeActivity.class);
                        getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
                    }
                    else {
                        intent = new Intent(getActivity(), KJ_MailContentActivity.class);
                        intent.putExtra("objUserId", info.getObjUserId());
                        intent.putExtra("nickName", info.getNickName());
                        gotoActivityForResult(intent, 27, BaseActivity.ActivityAnim.ENTER_LEFT);
                    }

                    if (info.getMessageCount() > 0) {
                        isNeedRefresh = true;
                    }
                    else {
                        isNeedRefresh = false;
                    }
                }
            });

            if (position == data.size() - 1) {
                holder.viewCutLine.setVisibility(View.INVISIBLE);
            }
            else {
                holder.viewCutLine.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    };

    class ViewHolder {
        ImageView imgPhoto;
        TextView txtUnRead;
        TextView txtName;
        TextView txtSendTime;
        TextView txtContent;
        View viewCutLine;
        View imgIcon;
    }

    private void refreshData() {
        isUP  = false;
        isRefresh = true;
        mCurrentPageIndex = 1;
        findData(0, mCurrentPageIndex);
        initUnreadMail();
    }
    
    @Override
    public void onTaskResult(int taskId, BaseBean result) {
        super.onTaskResult(taskId, result);

        switch (taskId) {
        case 204:
            listView.onRefreshComplete();
            isRefresh = false;

            if (result.isStatusSuccess() || result.isStatusEndPage()) {
                localBean = (KJ_MailBean) result;
                
                if (result.isStatusEndPage()) {
                    isEndPage = true;
                }
                else {
                    isEndPage = false;
                }
                
                if (!isUP) {
                    data.clear();
                    mCurrentPageIndex = 1;
                }
                
                if (localBean.getData() != null && localBean.getData().getList() != null &&  localBean.getData().getList().size() > 0) {
                    data.addAll(localBean.getData().getList());
                    adapter.notifyDataSetChanged();
                }

                if (data.size() > 0) {
                    layoutEmptyTips.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                else {
                    layoutEmptyTips.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
            break;
        case 84:
            if (result.isStatusSuccess()) {

                UnReadBean bean = (UnReadBean)result;
                if (bean.getData() != null) {
                    ((MainActivity)getActivity()).setUnRead(bean);
                }
            }
            break;
        default:
            break;
        }
    }
    
    private void initUnreadMail() {
        requestAsync(84, "message/notReadCount.do", UnReadBean.class);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.push.action");
        getActivity().registerReceiver(mUIBroadcastReceiver, intentFilter);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.kj_mail_list_fragment, null);
            findViews(convertview);
        }
        else {
            ((ViewGroup)convertview.getParent()).removeView(convertview);
        }
        
        registerReceiver();

        return convertview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh || localBean == null) {
            listView.startRefresh();
            isNeedRefresh = false;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 27:
            if (resultCode == Activity.RESULT_OK) {
                isNeedRefresh = true;
            }
            break;

        default:
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mUIBroadcastReceiver);
        
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isRefresh) {
            handler.sendEmptyMessage(0);
        }
        else {
            refreshData();
        }
    }
    
    @Override
    public void onLastItemVisible() {
        if (isRefresh) {
            handler.sendEmptyMessage(0);
        }
        else {
            if (!isEndPage) {
                isRefresh = true;
                isUP = true;
                mCurrentPageIndex++;
                findData(data.size(), mCurrentPageIndex);
            }
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        
    }

    private BroadcastReceiver mUIBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                switch (intent.getIntExtra("msg_type", 0)) {

                case 1:
                case 2:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    refreshData();
                    initUnreadMail();
                    break;
                default:
                    break;
                }
            }
        }
    };

}
