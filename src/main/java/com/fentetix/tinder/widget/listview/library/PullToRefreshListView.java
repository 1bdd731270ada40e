/*
 * Wraps a plain ListView in the pull-to-refresh base: the overridden hooks create the list from
 * the given attributes and put the refresh header into it as a header view, while the public
 * methods pass straight through to that list.
 */
package com.fentetix.tinder.widget.listview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView with pull-down refresh. The refresh header is the list's first row, so positions
 * given to item clicks and setSelection count it: adapter item 0 is position 1.
 */
public class PullToRefreshListView extends PullToRefreshAbsListView<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void addRefreshHeader(View header) {
		// Passing false for isSelectable stops the header from being selected or clicked as an
		// item; null attaches no data object to it.
		getRefreshableView().addHeaderView(header, null, false);
		// This keeps any divider from being drawn under the refresh header.
		getRefreshableView().setHeaderDividersEnabled(false);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}

	public void setFooterDividersEnabled(boolean footerDividersEnabled) {
		getRefreshableView().setFooterDividersEnabled(footerDividersEnabled);
	}
}
