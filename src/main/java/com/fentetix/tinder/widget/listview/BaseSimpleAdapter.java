package com.fentetix.tinder.widget.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentetix.tinder.R;

import java.util.List;

/**
 * One row per ViewRuleSet, inflated from one layout and filled by its rules, plus an optional
 * last row that shows a page loading or failing. The list is the caller's own: after changing it
 * the caller calls notifyDataSetChanged.
 */
public class BaseSimpleAdapter extends BaseAdapter {

	public enum LoadItemStyle {
		Loading, Failed
	}

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_LOAD = 1;

	private final Context context;
	private final int layoutRes;
	private final List<ViewRuleSet> ruleSets;
	private boolean refreshItemVisible = false;
	private LoadItemStyle loadItemStyle = LoadItemStyle.Loading;

	public BaseSimpleAdapter(Context context, int layoutRes, List<ViewRuleSet> ruleSets) {
		this.context = context;
		this.layoutRes = layoutRes;
		this.ruleSets = ruleSets;
	}

	/**
	 * Shows the load row after the items; takes effect with the next notifyDataSetChanged.
	 */
	public void visibleRefreshItem() {
		refreshItemVisible = true;
	}

	public void invisibleRefreshItem() {
		refreshItemVisible = false;
	}

	/**
	 * @param notify whether to redraw the list now
	 */
	public void setLoadItemStyle(LoadItemStyle style, boolean notify) {
		loadItemStyle = style;
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return ruleSets.size() + (refreshItemVisible ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < ruleSets.size() ? ruleSets.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < ruleSets.size() ? TYPE_ITEM : TYPE_LOAD;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * The load row takes no clicks.
	 */
	@Override
	public boolean isEnabled(int position) {
		return position < ruleSets.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_LOAD) {
			if (convertView == null) {
				convertView = createLoadItem();
			}
			boolean loading = loadItemStyle == LoadItemStyle.Loading;
			convertView.findViewById(R.id.progressLoadItem).setVisibility(
					loading ? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(R.id.txtLoadItem)).setText(
					loading ? R.string.alert_loading : R.string.alert_query_failed);
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
		}
		ruleSets.get(position).applyTo(convertView);
		return convertView;
	}

	private View createLoadItem() {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		int padding = context.getResources().getDimensionPixelSize(
				R.dimen.header_footer_top_bottom_padding);
		layout.setPadding(padding, padding, padding, padding);
		layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setId(R.id.progressLoadItem);
		layout.addView(progress);

		TextView text = new TextView(context);
		text.setId(R.id.txtLoadItem);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		return layout;
	}
}
