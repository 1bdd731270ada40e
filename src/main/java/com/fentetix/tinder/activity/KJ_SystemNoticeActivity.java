/*
 * Shows a paged, pull-to-refresh list of system notices fetched from the server, and opens a
 * detail screen for a tapped notice. A pull from the top reloads page 1, and reaching the last
 * item asks for the next page; both send request 205, whose result arrives in onTaskResult. The
 * callbacks share the fields isRefresh, isUP, isEndPage and currentPage. isRefresh blocks a second
 * request while one is running, and isUP tells the result handler whether to append to the list or
 * replace it. The adapter reads the same items list that the result handler fills.
 */
package com.fentetix.tinder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_SystemNoticeListBean;
import com.fentetix.tinder.task.bean.KJ_SystemNoticeListBean.NotifyItem;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase.Mode;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase.OnPullEventListener;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase.OnRefreshListener;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase.State;
import com.fentetix.tinder.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

public class KJ_SystemNoticeActivity extends BaseTaskActivity implements
		OnPullEventListener<ListView>, OnRefreshListener<ListView>,
		OnLastItemVisibleListener {

	// message/sysMessageList
	private PullToRefreshListView listView;

	/**
	 * Page number of the last page requested, starting at 1; it is stepped back by one if a
	 * load-more request fails.
	 */
	private int currentPage = 1;
	/**
	 * Set from the last result's end-page status; while it is true, reaching the bottom sends no
	 * further request.
	 */
	private boolean isEndPage = false;
	/**
	 * True when the running request is a next-page load, so its items are appended instead of
	 * replacing the list.
	 */
	private boolean isUP = false;
	private TextView txtEmptyTips;

	private ArrayList<NotifyItem> items = new ArrayList<NotifyItem>();

	/**
	 * True while a request is running; it is cleared in onTaskResult for request 205.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_system_notice_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(getString(R.string.txt_system_notice));
		findViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	private void refreshData() {
		// isUP false makes the result handler clear the list before adding page 1.
		isUP = false;
		isRefresh = true;
		currentPage = 1;
		findData(currentPage);
	}

	/**
	 * Closes the list's refresh indicator from a queued message. It is used when a pull or a
	 * bottom-reach happens while a request is already running, so the gesture ends without sending
	 * a second request.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		};
	};

	@Override
	public void onLastItemVisible() {
		if (isRefresh) {
			handler.sendEmptyMessage(0);
		} else {
			// Example: with page 2 loaded and no end page reached, currentPage becomes 3 and page
			// 3 is requested; if that fails, onTaskResult steps back to 2.
			if (!isEndPage) {
				isRefresh = true;
				isUP = true;
				currentPage++;
				findData(currentPage);
			}
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isRefresh) {
			handler.sendEmptyMessage(0);
		} else {
			refreshData();
		}
	}

	private void findData(int pageNo) {
		requestAsync(205, "message/sysMessageList.do",
				KJ_SystemNoticeListBean.class, new String[] { "pageNo", pageNo + "" });
	}

	private void findViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list);
		txtEmptyTips = (TextView) findViewById(R.id.txtEmptyTips);
		listView.setAdapter(adapter);
		listView.setOnPullEventListener(this);
		// Only pulling from the top is enabled; later pages come from onLastItemVisible instead.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		// Called last, so the adapter and refresh listener are already in place when the first
		// refresh starts.
		listView.startRefresh();
	}

	@Override
	public void onTaskResult(int requestId, BaseBean result) {
		super.onTaskResult(requestId, result);

		switch (requestId) {
		case 205:
			// The indicator and the running flag are reset for every result, success or not, so a
			// failed request does not block later pulls.
			dismissProgressDialog();
			listView.onRefreshComplete();
			isRefresh = false;
			if (result.isStatusSuccess() || result.isStatusEndPage()) {
				KJ_SystemNoticeListBean b = ((KJ_SystemNoticeListBean) result);

				// An end-page status still carries data, so it is handled like success and its
				// items are added.
				if (result.isStatusEndPage()) {
					isEndPage = true;
				} else {
					isEndPage = false;
				}

				// A top refresh drops the old items and resets the page; a load-more keeps them
				// and appends the new page.
				if (!isUP) {
					items.clear();
					currentPage = 1;
				}

				if (b.getData() != null && b.getData().getList() != null
						&& b.getData().getList().size() > 0) {
					items.addAll(b.getData().getList());
				}

				adapter.notifyDataSetChanged();
				// With no items, the empty tip is shown and the list is made invisible while
				// keeping its layout space.
				if (items.size() > 0) {
					txtEmptyTips.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					txtEmptyTips.setVisibility(View.VISIBLE);
					listView.setVisibility(View.INVISIBLE);
				}
			} else if (isUP) {
				currentPage--;
			}
			break;
		}
	}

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when convertView is null.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.kj_system_notice_list_item, null);
				holder = new ViewHolder();

				holder.expandableTextView = (TextView) convertView
						.findViewById(R.id.expandableTextView);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.txtTitle);
				holder.txtSendTime = (TextView) convertView
						.findViewById(R.id.txtSendTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final NotifyItem item = items.get(position);
			holder.txtTitle
					.setText(StringTool.isEmpty(item.getNickName()) ? ""
							: item.getNickName());
			holder.expandableTextView.setText(StringTool.isEmpty(item
					.getContent()) ? "" : item.getContent());

			// Notices with a positive isDay value get the hint_text colour for their send time;
			// all others get text_gray.
			if (item.getIsDay() > 0) {
				holder.txtSendTime.setTextColor(getResources().getColor(
						R.color.hint_text));
			} else {
				holder.txtSendTime.setTextColor(getResources().getColor(
						R.color.text_gray));
			}
			holder.txtSendTime.setText(StringTool.isEmpty(item.getSendTime()) ? ""
					: item.getSendTime());

			// The listener is set again on each bind, so a recycled row opens the item now at this
			// position, not the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(KJ_SystemNoticeActivity.this,
							KJ_SystemNoticeDetailActivity.class);
					// The detail screen reads this key back with getSerializable.
					intent.putExtra("extra_system_notice_item", item);
					gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
				}
			});

			return convertView;
		}
	};

	class ViewHolder {
		TextView expandableTextView;
		TextView txtTitle;
		TextView txtSendTime;
	}
}
