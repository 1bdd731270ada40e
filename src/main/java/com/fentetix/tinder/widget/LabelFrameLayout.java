/*
 * Shows comma-separated text labels as styled TextViews placed left to right and wrapped into
 * rows. setLabels splits the string, drops empty and repeated entries, and rebuilds the children.
 * Each child carries a ViewBean tag with a width and height worked out from the text paint rather
 * than from the TextView itself. onMeasure uses those sizes to give each child a rect, starting a
 * new row when the next label would pass the width it was given, and takes the last child's bottom
 * as its own height. onLayout only applies the stored rects, so it needs onMeasure to have run
 * first.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentetix.tinder.R;

import java.util.ArrayList;

public class LabelFrameLayout extends FrameLayout {
	/**
	 * Holds distinct, non-empty labels in input order, rebuilt on each setLabels call.
	 */
	private ArrayList<String> mLabels = new ArrayList<String>();
	private Context mContext;

	private int mPadding;// 控件padding
	private int mMargin;
	private int mWidth; // 控件宽
	private int mHeight; // 控件高
	private int mChildHeight;// 子控件高
	private int mTextPaddintTop;// 文字顶部间距

	private static final float DEFAULT_TEXT_SEZE = 13f; // 文字大小 sp

	public LabelFrameLayout(Context context) {
		super(context);
		init(context);
	}

	public LabelFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void addLabels() {
		// Clears the old children first, so calling setLabels again replaces the labels instead of
		// adding to them.
		removeAllViews();
		int size = mLabels.size();
		for (int i = 0; i < size; i++) {
			String obj = mLabels.get(i);
			addView(getLabelTextView(obj));
		}
	}

	private TextView getLabelTextView(String text) {
		TextView tv = new TextView(mContext);
		tv.setTextSize(DEFAULT_TEXT_SEZE);
		tv.setBackgroundResource(R.drawable.label_bg);
		tv.setTextColor(getResources().getColor(R.color.lable_text_color));
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(mPadding, mPadding, mPadding, mPadding);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(mMargin, mMargin, mMargin, mMargin);

		tv.setLayoutParams(lp);
		tv.setText(text);

		Paint textPaint = new Paint();
		textPaint.setTextSize(DEFAULT_TEXT_SEZE);
		ViewBean viewBean = new ViewBean();
		// Width is the text width times scaled density plus padding on both sides. For example, text
		// width 26 at scaled density 2 with padding 6 gives 52 + 12 = 64.
		viewBean.width = (int) (textPaint.measureText(text) * getResources()
				.getDisplayMetrics().scaledDensity)
				+ mPadding
				* 2;
		// For example, at scaled density 2: 26 + 12 + 13 = 51.
		viewBean.height = (int) (DEFAULT_TEXT_SEZE
				* getResources().getDisplayMetrics().scaledDensity)
				+ mPadding * 2 + mTextPaddintTop;
		// onMeasure and onLayout cast each child's tag to ViewBean, so every child must be added
		// through this method.
		tv.setTag(viewBean);
		return tv;
	}

	private void init(Context context) {
		mContext = context;
		// Converts 3dp to pixels and truncates, so a density of 2.75 gives 8 px; the padding uses
		// the same value.
		mMargin = (int) (3 * getResources().getDisplayMetrics().density);// 边缘间隔
		mPadding = (int) (3 * getResources().getDisplayMetrics().density);// 边缘间隔
		// Extra height added to every label; it does not depend on the text, so all labels are
		// equally tall.
		mTextPaddintTop = (int) (6.5f * getResources().getDisplayMetrics().density);
	}

	private String printRect(Rect rect) {
		return "left=" + rect.left + ", top=" + rect.top + ", right="
				+ rect.right + ", bottom=" + rect.bottom;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childrenNum = getChildCount();
		if (childrenNum > 0) {
			for (int i = 0; i < childrenNum; i++) {
				View view = getChildAt(i);
				// Uses the rect set during onMeasure; before a measure pass it is still null.
				ViewBean viewBean = (ViewBean) view.getTag();
				view.layout(viewBean.rect.left, viewBean.rect.top,
						viewBean.rect.right, viewBean.rect.bottom);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSizeTemp = MeasureSpec.getSize(widthMeasureSpec);
		// 宽度为父控件给定宽度，高度依据子控件高度
		mWidth = widthSizeTemp;
		int left = 0;
		int top = 0;
		// 上一个子控件的高度
		int lastHeight = 0;
		int bottom = 0;

		int childrenNum = getChildCount();
		if (childrenNum > 0) {
			for (int i = 0; i < childrenNum; i++) {
				View view = getChildAt(i);
				ViewBean viewBean = (ViewBean) view.getTag();
				view.measure(viewBean.width, viewBean.height);
				int childWidth = viewBean.width;
				int currentHeight = viewBean.height;
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
						.getLayoutParams();
				// Falls back to default params, whose margins are zero.
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}
				int childWidthTotal = childWidth + params.leftMargin;
				// Wraps when the label plus its left margin would pass the width, for example left
				// 250 + 64 + 8 = 322 > 300. The next row goes down by the previous label's height,
				// which is also the row height because every label is equally tall.
				if (left + childWidthTotal > mWidth) {
					left = 0;
					top = top + lastHeight + params.topMargin;
				}
				// The label is placed at left and moved down by topMargin. left then moves on by
				// width plus leftMargin, so neighbouring labels are one margin apart.
				viewBean.rect = new Rect(left, top + params.topMargin, left
						+ childWidth, top + params.topMargin + currentHeight);
				left = left + childWidthTotal;
				bottom = viewBean.rect.bottom;
				view.setTag(viewBean);
				lastHeight = currentHeight;
			}
		}
		// The height spec is ignored: the height is the last child's bottom, or 0 with no
		// children.
		setMeasuredDimension(mWidth, bottom);
	}

	public void setLabels(final String labels) {
		mLabels.clear();
		// On null or empty input the list is cleared but addLabels is not called, so the labels
		// already shown stay.
		if (!TextUtils.isEmpty(labels)) {
			String[] mlabels = labels.split(",");
			for (int i = 0; i < mlabels.length; i++) {
				String label = mlabels[i];
				// Skips empty pieces and repeats, so "a,,b,a" gives a and b.
				if (!TextUtils.isEmpty(label) && !mLabels.contains(label)) {
					mLabels.add(label);
				}
			}
			addLabels();
		}
	}

	private static class ViewBean {
		Rect rect; // 当前子控件布局位置
		int height; // 当前子控件高度
		int width;// 当前子控件宽度
	}
}
