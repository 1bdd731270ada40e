/*
 * Shows a paged list of invite messages loaded from message/inviteMessageList.do under request
 * code 311. onCreate binds the adapter and listener to the list view and then starts a refresh.
 * The list view reports each page number to findData, which sends the async request. onTaskResult
 * merges the returned MessageInfo items into the shared data list that the adapter reads. Tapping
 * a row opens KJ_SanguanTipsActivity with that row's MessageInfo.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_MailBean;
import com.fentetix.tinder.task.bean.MessageInfo;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.widget.RefreshAndLoadMoreListView;

import java.util.ArrayList;

public class KJ_SanguanTipsListActivity extends BaseTaskActivity {
	
	private RefreshAndLoadMoreListView listView;
	/**
	 * Backing store for the adapter, changed only in onTaskResult: cleared when the first page
	 * arrives and appended to for each later page.
	 */
	private ArrayList<MessageInfo> data = new ArrayList<MessageInfo>();
	
	class ViewHolder {
		ImageView imgPhoto;
		TextView txtUnRead;
		TextView txtName;
		TextView txtSendTime;
		TextView txtContent;
		TextView txtGenderAndAge;
	}
	
	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return data.size();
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
			ViewHolder holder = null;
			// A new row is inflated once and its child views are cached in a ViewHolder kept as
			// the view's tag, so recycled rows skip the findViewById lookups.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.kj_mail_list_item, null); 
				holder = new ViewHolder();
				
				holder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
				holder.txtUnRead = (TextView) convertView.findViewById(R.id.txtUnReadCount);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtNickname);
				holder.txtSendTime = (TextView) convertView.findViewById(R.id.txtSendTime);
				holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
				holder.txtGenderAndAge = (TextView) convertView.findViewById(R.id.txtGenderAndAge);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final MessageInfo info = data.get(position);
			holder.txtName.setText(StringTool.isEmpty(info.getNickName()) ? "" : info.getNickName());
			if(info.getMessageCount() > 0){
				holder.txtUnRead.setVisibility(View.VISIBLE);
				// Counts from 1 to 9 show the digit, and 10 or more clear the text so the badge
				// shows without a number. Zero or less hides it with INVISIBLE, which keeps its
				// space in the layout.
				if(info.getMessageCount() < 10){
					holder.txtUnRead.setText(String.valueOf(info.getMessageCount()));
				}else{
					holder.txtUnRead.setText(null);
				}
			}else{
				holder.txtUnRead.setVisibility(View.INVISIBLE);
			}
			holder.txtSendTime.setText(StringTool.isEmpty(info.getSendTime()) ? "" : info.getSendTime());
			holder.txtContent.setText(StringTool.isEmpty(info.getContent()) ? "" : info.getContent());
			
			// The image must be cleared when there is no avatar; otherwise a recycled row would
			// keep showing the previous row's photo.
			if(!TextUtils.isEmpty(info.getAvatar())){
				getImageLolder().displayImage(
						UrlTool.transformUrl(info.getAvatar(),Wowo.listItemAvatarType), 
						holder.imgPhoto, 
						getImageOptions(ImageOptionsManager.ImageOptionsStyle.RIGHT_LIST_ITEM_AVATAR));
			}else{
				holder.imgPhoto.setImageDrawable(null);
			}
			
			holder.txtGenderAndAge.setVisibility(View.GONE);
			
			// The listener is set again on every bind, so a recycled row opens the message it
			// shows now, not the one it held before.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(KJ_SanguanTipsListActivity.this, KJ_SanguanTipsActivity.class);
					// The final info captured from this bind is passed under the key
					// extra_message_info.
					intent.putExtra("extra_message_info", info);
					gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
				}
			});

			return convertView;
		}
	};
	
	
	private void findData(int pageNo) {
		requestAsync(311, "message/inviteMessageList.do", KJ_MailBean.class,
				new String[]{"pageNo", String.valueOf(pageNo)});
	}
	
	private void findViews() {
		listView = (RefreshAndLoadMoreListView) findViewById(R.id.list);
	}

	private void setListAttribute() {
		listView.setAdapter(adapter);
		
		listView.setOnRefreshAndLoadMoreListener(new RefreshAndLoadMoreListView.OnRefreshAndLoadMoreListener() {
			
			@Override
			public void onFindData(int pageNo) {
				findData(pageNo);
			}
		});
	}
	
	private void setTitleBar() {
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(getString(R.string.txt_title_sanguan_tips_activity));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kj_sanguan_tips_list_activity);
		setTitleBar();
		findViews();
		setListAttribute();
		
		// This runs after setListAttribute, so the adapter and page listener are in place when the
		// refresh begins.
		listView.startRefresh();
	}
	
	@Override
	public void onTaskResult(int requestCode, BaseBean resultBean) {
		super.onTaskResult(requestCode, resultBean);
		// The refresh indicator is stopped for every result, including failures and other request
		// codes.
		listView.onRefreshComplete();
		
		switch (requestCode) {
		case 311:{
			// Only success and end-page statuses touch the list; any other status leaves the data
			// as it was.
			if (resultBean.isStatusSuccess() || resultBean.isStatusEndPage()) {
				KJ_MailBean bean = (KJ_MailBean) resultBean;
				listView.setLastPage(resultBean.isStatusEndPage());
				// The first page replaces the data and later pages append to it. For example, page
				// 1 with 10 items leaves 10 rows, and page 2 with 5 items then gives 15.
				if (listView.isFirstPage()) {
					data.clear();
				}
				// The data may already have been cleared, so the adapter is still notified, but
				// the page number is not advanced.
				if (bean.getData() == null || bean.getData().getList() == null) {
					adapter.notifyDataSetChanged();
					break;
				}
				data.addAll(bean.getData().getList());
				// The page number advances only after a list has actually been added.
				listView.addOnePageNo();

				adapter.notifyDataSetChanged();
			}
		}
			break;
			
		default:
			break;
		}
	}
}
