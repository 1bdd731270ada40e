/*
 * Shows the invitation records as a paged list loaded from the server. onCreate sets up the title
 * bar and the list, then startRefresh fires the list's listener, which calls findData with a page
 * number. The reply comes back in onTaskResult under request code 201. It fills the shared items
 * list, and the adapter then redraws from that list. Paging state (first page, last page, next
 * page number) lives in RefreshAndLoadMoreListView and is updated from each reply.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_InvitationRecordBean;
import com.fentetix.tinder.task.bean.KJ_InvitationRecordBean.InviteItem;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.widget.RefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class KJ_InviteListActivity extends BaseTaskActivity {

	private RefreshAndLoadMoreListView listView;
	/**
	 * Rows the adapter reads directly. The list is cleared when a first-page reply arrives and
	 * appended to for later pages.
	 */
	private List<InviteItem> items = new ArrayList<InviteItem>();

	private void findData(int pageNo) {
		// Request code 201 is the value onTaskResult switches on to recognise this reply. The page
		// number is sent as a string parameter.
		requestAsync(201, "invite/get-invite-record.do", KJ_InvitationRecordBean.class, new String[] { "pageNo", String.valueOf(pageNo) });
	}

	private void findViews() {
		listView = (RefreshAndLoadMoreListView) findViewById(R.id.list);
	}

	private void setListAttribute() {
		listView.setAdapter(adapter);

		listView.setOnRefreshAndLoadMoreListener(new RefreshAndLoadMoreListView.OnRefreshAndLoadMoreListener() {

			@Override
			public void onFindData(int pageNo) {
				// Both refresh and load-more reach the server through this callback, with the page
				// number chosen by the list view.
				findData(pageNo);
			}

		});
	}

	private void setTitleBar() {
		this.visibleTitleBar();
		this.setLeftBackButton(true);
		this.setTitleText("邀请记录");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.invite_list_layout);
		setTitleBar();
		findViews();
		setListAttribute();
		// This must run after setListAttribute, because the first request is issued through the
		// listener registered there.
		listView.startRefresh();
	}

	@Override
	public void onTaskResult(int code, BaseBean result) {
		super.onTaskResult(code, result);
		// This runs before the code and status checks, so the loading indicator stops even when
		// the request failed.
		listView.onRefreshComplete();
		switch (code) {
		case 201:
			// An end-page reply still carries data, so it is treated like success. It differs only
			// in marking the list as being on its last page.
			if (result.isStatusSuccess() || result.isStatusEndPage()) {
				KJ_InvitationRecordBean bean = (KJ_InvitationRecordBean) result;
				listView.setLastPage(result.isStatusEndPage());
				// This is checked before addOnePageNo runs, so a refresh replaces the old rows
				// instead of appending them a second time.
				if(listView.isFirstPage()) {
					items.clear();
				}
				// The page counter advances only when a list actually arrived, so a reply with no
				// data asks for the same page again next time.
				if(bean.getData()!=null && bean.getData().getList()!=null) {
					items.addAll(bean.getData().getList());
					listView.addOnePageNo();
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}


	/**
	 * Caches a row's child views so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		ImageView headIcon;
		TextView name;
		TextView companyName;
		TextView status;
		TextView  registerTime;
	}


	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.invite_list_item, null);
				holder = new ViewHolder();
				holder.headIcon = (ImageView) convertView.findViewById(R.id.invite_list_item_headicon);
				holder.name = (TextView) convertView.findViewById(R.id.invite_list_item_name);
				holder.companyName = (TextView) convertView.findViewById(R.id.invite_list_item_companyName);
				holder.status = (TextView) convertView.findViewById(R.id.invite_list_item_status);
				holder.registerTime = (TextView) convertView.findViewById(R.id.invite_list_item_register_time);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InviteItem item = items.get(position);
			if (!StringTool.isEmpty(item.getAvatar())) {
				getImageLolder().displayImage(
						UrlTool.transformUrl(item.getAvatar(), Wowo.listItemAvatarType),
								holder.headIcon,
						getImageOptions(ImageOptionsManager.ImageOptionsStyle.RIGHT_LIST_ITEM_AVATAR));
			} else {
				// Clears the image so a recycled row does not keep the previous person's avatar.
				holder.headIcon.setImageDrawable(null);
			}
			holder.name.setText(item.getNickName());
			holder.companyName.setText(item.getCompany());
			holder.registerTime.setText(item.getRegisterTime());
			
			// Statuses other than 0, 1 and -1 leave the text and colour from whichever row last
			// used this view.
			switch (item.getStatus()) {
			case 0:
				holder.status.setText("审核中");
				holder.status.setTextColor(getResources().getColor(R.color.color_ed8c01));
				break;
			case 1:
				holder.status.setText("已通过");
				holder.status.setTextColor(getResources().getColor(R.color.color_b272c9));
				break;
			case -1:
				holder.status.setText("审核不通过");
				holder.status.setTextColor(getResources().getColor(R.color.color_ed8c01));
				break;
			default:
				break;
			}
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, because items carry no id that the adapter uses.
			return position;
		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public int getCount() {

			return items.size();
		}
	};
	
}
