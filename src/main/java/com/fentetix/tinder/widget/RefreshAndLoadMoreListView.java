/*
 * A pull-to-refresh ListView that turns its own pull, refresh and last-item events into page
 * requests through one callback, onFindData(page). It keeps the current page number and a
 * last-page flag. A pull from the top that reaches the release state, or a call to startRefresh,
 * marks the next onRefresh as a refresh, which resets to page 1. Showing the last item requests
 * the current page unless it is marked last. Callers advance the page with addOnePageNo and set
 * setLastPage once data arrives.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.fentetix.tinder.widget.listview.library.PullToRefreshBase;
import com.fentetix.tinder.widget.listview.library.PullToRefreshListView;

/**
 * 支持下拉刷新和上拉加载更多的ListView
 * 
 * @see PullToRefreshListView
 * 
 */
public class RefreshAndLoadMoreListView extends PullToRefreshListView implements
		PullToRefreshBase.OnPullEventListener<ListView>,
		PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {
	// 是否是下拉刷新
	private boolean mIsPullRefresh = false;
	/**
	 * Pages are counted from 1; isFirstPage and refreshes rely on that.
	 */
	private int currentPageNo = 1;
	private boolean isLastPage = false;

	private OnRefreshAndLoadMoreListener onRefreshAndLoadMoreListener;

	public RefreshAndLoadMoreListView(Context context) {
		super(context);
		init();
	}

	public RefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshAndLoadMoreListView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	public RefreshAndLoadMoreListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
		init();
	}

	private void init() {
		// Only pulling from the start is set, and that is the only direction onPullEvent checks.
		setMode(Mode.PULL_FROM_START);
		setOnPullEventListener(this);
		setOnRefreshListener(this);
		setOnLastItemVisibleListener(this);
	}

	public void addOnePageNo() {
		currentPageNo++;
	}

	public int getCurrentPageNo() {
		return currentPageNo;
	}

	public OnRefreshAndLoadMoreListener getOnRefreshAndLoadMoreListener() {
		return onRefreshAndLoadMoreListener;
	}

	public boolean isFirstPage() {
		return currentPageNo == 1;
	}

	public boolean isLastPage() {
		return isLastPage;
	}

	@Override
	public void onLastItemVisible() {
		if (onRefreshAndLoadMoreListener != null && !isLastPage) {
			// Passes the page number unchanged, so the caller must call addOnePageNo after each
			// load or the same page is requested again.
			onRefreshAndLoadMoreListener.onFindData(currentPageNo);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		if (direction == Mode.PULL_FROM_START) {
			switch (state) {
			// Only a pull that reaches the release state marks a refresh; other states leave the
			// flag as it is.
			case RELEASE_TO_REFRESH:
				// 是否是下拉刷新
				mIsPullRefresh = true;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (onRefreshAndLoadMoreListener != null) {
			// 是否是下拉刷新
			if (mIsPullRefresh) {
				currentPageNo = 1;
				isLastPage = false;
				onRefreshAndLoadMoreListener.onFindData(currentPageNo);
			}
			mIsPullRefresh = false;
		}
	}

	public void reduceOnePageNo() {
		currentPageNo--;
		// Keeps the page at 1 or above, so calling this on the first page does nothing.
		if (currentPageNo < 1) {
			currentPageNo = 1;
		}
	}

	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	public void setOnRefreshAndLoadMoreListener(
			OnRefreshAndLoadMoreListener onRefreshAndLoadMoreListener) {
		this.onRefreshAndLoadMoreListener = onRefreshAndLoadMoreListener;
	}

	@Override
	public void startRefresh() {
		// Set before super so that an onRefresh raised by it resets to page 1 and requests data.
		mIsPullRefresh = true;
		super.startRefresh();
	}

	/**
	 * @see OnRefreshListener OnLastItemVisibleListener
	 */
	public interface OnRefreshAndLoadMoreListener {
		/**
		 * 上拉加载更多或者下拉刷新获取数据
		 */
		public void onFindData(int currentPageNo);
	}

}
