/*
 * Shows the user's invite records as a pull-to-refresh, paged list loaded from
 * "friend/list-friend.do". findData runs the request on a ThreadManager worker and posts the
 * result to the main-thread handler as message 80. The handler either replaces the list (pull to
 * refresh) or appends to it (scroll to end), depending on isUP. isRefresh marks a request in
 * flight: while it is set, further pulls or end-of-list events only send message 0 to stop the
 * indicator. onTaskResult applies the same merge to request-code-80 results delivered by the base
 * class.
 */
package com.fentetix.tinder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.InviteListBean;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase;
import com.fentetix.tinder.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 邀请记录列表
 */
public class InviteListActivity extends BaseTaskActivity implements View.OnClickListener ,PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener<ListView>,
PullToRefreshBase.OnLastItemVisibleListener{
	/**
	 * 列表呈现
	 */
	private PullToRefreshListView listView;

	/**
	 * Last page merged into items. Reset to 1 on refresh and increased by one on each append.
	 */
	private int currentPage = 1;

	/**
	 * Taken from the server's end-page status. While true, reaching the last item requests nothing
	 * more.
	 */
	private boolean isEndPage = false;

	/**
	 * True when the pending load is the next page to append, false when it replaces the list.
	 */
	private boolean isUP = false;
	private ArrayList<InviteListBean.InviteItem> items = new ArrayList<InviteListBean.InviteItem>();
	/**
	 * True from the moment a request is sent until its result is handled.
	 */
	private boolean isRefresh = false;
	
	private void findViews(){
		listView=(PullToRefreshListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnPullEventListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		listView.startRefresh();
	}
	
	/**
	 * 数据适配器
	 */
	BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, since items carry no stable key used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their child views in a ViewHolder tag, so each view is looked up
			// only once per row.
			ViewHolder holder=null;
			if(convertView==null){
				convertView=getLayoutInflater().inflate(R.layout.invite_histroy_item, null);
				holder=new ViewHolder();
				holder.txtCompany=(TextView) convertView.findViewById(R.id.txtCompany);
				holder.imgPhoto=(ImageView) convertView.findViewById(R.id.imgPhoto);
				holder.txtName=(TextView) convertView.findViewById(R.id.txtName);
				holder.txtInvite=(TextView) convertView.findViewById(R.id.txtInvite);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final InviteListBean.InviteItem item=items.get(position);
			holder.txtCompany.setText(item.getCompanyName());
			holder.txtName.setText(item.getUserName());
			// Invite type 1 hides the invite label and any other value shows it. Both branches set
			// visibility because recycled rows keep the previous state.
			if(item.getInvideType()==1){
				holder.txtInvite.setVisibility(View.GONE);
			}else{
				holder.txtInvite.setVisibility(View.VISIBLE);
			}
			// An empty avatar falls back to the default image, so a recycled row never shows the
			// previous user's photo.
			if(!TextUtils.isEmpty(item.getAvatar())){
				getImageLolder().displayImage(
						UrlTool.transformUrl(item.getAvatar(), Wowo.listItemAvatarType),
						holder.imgPhoto,
						getImageOptions(ImageOptionsManager.ImageOptionsStyle.RIGHT_LIST_ITEM_AVATAR));
			}else{
				holder.imgPhoto.setImageResource(R.drawable.idimg_default);
			}
			// The listener is reassigned on every bind so it opens the profile of the item now
			// shown.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(InviteListActivity.this,YL_ThirdProfileActivity.class);
					intent.putExtra("userId", item.getUserId());
					gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
				}
			});
			return convertView;
		}
	};
	class ViewHolder{
		ImageView imgPhoto;
		TextView txtCompany;
		TextView txtName;
		TextView txtInvite;
	}
	
	/**
	 * The page number is sent as the string parameter "page". The synchronous request runs off the
	 * main thread, and its result, of whatever status, goes to the handler as message 80.
	 */
	private void findData(final int page){
		ThreadManager.getInstance().addTask(new Runnable() {
			
			@Override
			public void run() {
				BaseBean back=requestSync("friend/list-friend.do", InviteListBean.class, "page",""+page);
				Message msg=Message.obtain();
				msg.obj=back;
				msg.what=80;
				handler.sendMessage(msg);
			}
		});
	}
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Every message, including what 0 from the busy branches, stops the refresh indicator;
			// only a load result clears isRefresh.
			listView.onRefreshComplete();
			if(msg.what!=0){
				isRefresh = false;
			}
			switch (msg.what) {
			case 80:
				// 页面已销毁时不再更新列表
				if(items==null){
					break;
				}
				BaseBean bbb=(BaseBean) msg.obj;
				// Only success or end-of-page results change the list. Any other status leaves the
				// items and page count unchanged.
				if(bbb.isStatusSuccess()||bbb.isStatusEndPage()){
					InviteListBean	bean=(InviteListBean) bbb;
					if(bbb.isStatusEndPage()){
						isEndPage = true;
					}else{
						isEndPage = false;
					}
					// For example, with currentPage 2, scrolling to the end requests page 3. Its
					// friends are appended and currentPage becomes 3. A refresh instead requests
					// page 1, clears the list and sets currentPage back to 1.
					if(isUP){
						items.addAll(bean.getData().getFriends()); 
						currentPage+=1;
					}else{
						items.clear();
						items.addAll(bean.getData().getFriends());  
						currentPage=1;
					}
					isUP = false;
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_friendlist_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("邀请记录");
		findViews();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Setting items to null is what the handler's message-80 check looks for after
		// destruction.
		if(items!=null){
			items.clear();
			items=null;
		}
		getImageLolder().clearMemoryCache();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignores a pull made while a load is running, but still stops its indicator. Otherwise it
		// reloads from page 1 in replace mode.
		if(isRefresh){
			handler.sendEmptyMessage(0);
		}else{
			Log.d("wowowo", "onRefresh>>");
			isRefresh = true;
			isUP = false;
			findData(1);
		}
	
	}

	@Override
	public void onLastItemVisible() {
		if(isRefresh){
			handler.sendEmptyMessage(0);
		}else{
			// isUP is set just before the test, so the branch depends only on isEndPage. At the
			// end page, both flags are cleared at once and no request is made.
			isRefresh = true;
			isUP = true;
			if(isUP&&!isEndPage){
				findData(currentPage+1);
			}else if(isUP&&isEndPage){
				isUP = false;
				isRefresh = false;
			}
	}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onTaskResult(int requestCode, BaseBean bean) {
		super.onTaskResult(requestCode, bean);
		// isRefresh is cleared for every request code, not only 80.
		listView.onRefreshComplete();
		isRefresh = false;
		switch (requestCode) {
		case 80:
			if(bean.isStatusSuccess()||bean.isStatusEndPage()){
				InviteListBean	bb=(InviteListBean)bean;
				if(bean.isStatusEndPage()){
					isEndPage = true;
				}else{
					isEndPage = false;
				}
				if(isUP){
					items.addAll(bb.getData().getFriends()); 
					currentPage+=1;
				}else{
					items.clear();
					items.addAll(bb.getData().getFriends());  
					currentPage=1;
				}
				isUP = false;
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
}
