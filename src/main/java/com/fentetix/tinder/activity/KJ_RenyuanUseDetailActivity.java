/*
 * Shows paged usage records fetched from invite/get-renyuan-record.do with request code 203. The
 * paging state sits in fields: mCurrentPageIndex is the next page, mIsLoading blocks overlapping
 * requests, and mIsLastPage stops load-more. onCreate requests page 1 directly. A user
 * pull-and-release resets to page 1, reaching the last item requests the next page, and
 * onTaskResult merges each page into items for the adapter and toggles the empty state.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_RenyuanUseDetailBean;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.listview.library.PullToRefreshBase;
import com.fentetix.tinder.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 人缘币使用列表
 * 
 */
public class KJ_RenyuanUseDetailActivity extends BaseTaskActivity implements PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
	private PullToRefreshListView listView;
	private LinearLayout layoutHeader;
	private TextView txtEmptyTips;

	private ArrayList<KJ_RenyuanUseDetailBean.RenyuanUseItem> items = new ArrayList<KJ_RenyuanUseDetailBean.RenyuanUseItem>();

	/**
	 * Starts at 1, goes up after each page that returns a list, and goes back to 1 on a pull
	 * refresh.
	 */
	private int mCurrentPageIndex = 1; // 当前页码
	private boolean mIsPullRefresh = false; // 是否是下拉行为
	private boolean mIsRefreshComplate = false; // 是否刷新完成
	private boolean mIsLastPage = false; //是否是最后一页，判断最后加载更多行为时用
	/**
	 * Set to true in findData and cleared only when a 203 result arrives, whatever its status.
	 */
	private boolean mIsLoading = false; // 是否有页面请求未返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_renyuan_use_detail_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(getString(R.string.txt_renyuan_use_detail));

		findViews();

		listView.startRefresh();
		// The first page is requested here directly, because onRefresh fetches only after a user
		// pull has set mIsPullRefresh.
		findData();
	}

	private void findViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list);
		layoutHeader = (LinearLayout) findViewById(R.id.layoutHeader);
		txtEmptyTips = (TextView) findViewById(R.id.txtEmptyTips);

		listView.setAdapter(adapter);
		listView.setOnPullEventListener(this);
		// Only pull-from-start is enabled; loading more pages goes through onLastItemVisible
		// instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
	}

	private void findData() {
		mIsLoading = true;
		requestAsync(203, "invite/get-renyuan-record.do", KJ_RenyuanUseDetailBean.class, new String[]{"pageNo", String.valueOf(mCurrentPageIndex)});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 返回页面时再次结束刷新状态
		if (mIsRefreshComplate) {
			mIsRefreshComplate = false;
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onTaskResult(int requestCode, BaseBean result) {
		super.onTaskResult(requestCode, result);
		// Runs before the request-code switch, so every result stops the indicator.
		listView.onRefreshComplete();
		mIsRefreshComplate = true;
		switch (requestCode) {
		case 203:
			mIsLoading = false;
			if (result.isStatusSuccess() || result.isStatusEndPage()) {
				KJ_RenyuanUseDetailBean bean =  (KJ_RenyuanUseDetailBean) result;
				if (result.isStatusEndPage()) {
					mIsLastPage = true;
				} else {
					mIsLastPage = false;
				}
				// A page-1 result replaces the old items, so a pull refresh does not duplicate
				// rows.
				if (mCurrentPageIndex == 1) {
					items.clear();
				}
				if (bean.getData() != null 
						&& bean.getData().getList() != null) {
					items.addAll(bean.getData().getList());
					// Only a returned list moves the page forward; otherwise the next load asks
					// for the same page again.
					mCurrentPageIndex++;
				}
				adapter.notifyDataSetChanged();
				if (items.size() <= 0) {
					layoutHeader.setVisibility(View.GONE);
					txtEmptyTips.setVisibility(View.VISIBLE);
					// INVISIBLE hides the list but keeps its space in the layout.
					listView.setVisibility(View.INVISIBLE);
				} else {
					layoutHeader.setVisibility(View.VISIBLE);
					txtEmptyTips.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	BaseAdapter adapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.kj_renyuan_use_item, null);
				holder = new ViewHolder();

				holder.txtUpdateTime = (TextView) convertView.findViewById(R.id.txtUpdateTime);
				holder.txtCompanyName = (TextView) convertView.findViewById(R.id.txtCompanyName);
				holder.txtNum = (TextView) convertView.findViewById(R.id.txtNum);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			KJ_RenyuanUseDetailBean.RenyuanUseItem item = items.get(position);

			// Null or empty fields show as an empty string.
			holder.txtUpdateTime.setText(StringTool.isEmpty(item.getUpdateTime()) ? "" : item.getUpdateTime());
			holder.txtCompanyName.setText(StringTool.isEmpty(item.getCompanyName()) ? "" : item.getCompanyName());
			holder.txtNum.setText(String.valueOf(item.getNum()));
			
			return convertView;
		}

		@Override
		public long getItemId(int position) {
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

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Only a release-to-refresh state from the start edge counts as a user pull for onRefresh.
		if (PullToRefreshBase.Mode.PULL_FROM_START == direction && PullToRefreshBase.State.RELEASE_TO_REFRESH == state) {
			mIsPullRefresh = true;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only a user pull-and-release with no pending request resets to page 1. Any other
		// refresh callback fetches nothing and just clears the flag.
		if (mIsPullRefresh && !mIsLoading) {
			mCurrentPageIndex = 1;
			mIsLastPage = false;
			findData();
		}
		mIsPullRefresh = false;
	}

	@Override
	public void onLastItemVisible() {
		// Loads page mCurrentPageIndex unless an end-page status was received or a request is pending.
		if (!mIsLastPage && !mIsLoading) {			
			findData();
		}
	}

	class ViewHolder {
		TextView txtUpdateTime;
		TextView txtCompanyName;
		TextView txtNum;
	}
}
