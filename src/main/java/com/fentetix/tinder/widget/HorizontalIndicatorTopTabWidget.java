/*
 * Turns each child of this horizontal LinearLayout into a tab. The selected child gets the
 * highlight background and a colored bar along its bottom edge. If it holds a txtTab TextView,
 * that text gets the selected color too. setSelection stores the index and posts a message whose
 * what code carries it. The handler then invalidates, so dispatchDraw recolors backgrounds and
 * draws the bar, and it recolors the text. setButtonsEnable can make the whole strip ignore taps.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetix.tinder.R;

public class HorizontalIndicatorTopTabWidget extends LinearLayout {

	private static final String TAG = HorizontalIndicatorTopTabWidget.class.getSimpleName();
	private static final boolean DEBUG = false;

	private Context mContext;
	private OnTabClickListener mOnTabClickListener;

	private int mCurrentPosition = 0;
	private int mTabCount = 0;
	private int mBackgroundColorNormal = 0;
	private int mBackgroundColorSelect = 0;
	private int mTabTopIndicatorHeight = 0;
	private int mTabTopIndicatorColor = 0;
	private int mTextColorNormal = 0;
	private int mTextColorSelect = 0;
	private boolean buttonsEnable = true;

	public HorizontalIndicatorTopTabWidget(Context context) {
		super(context);
		init(context, null);
	}

	public HorizontalIndicatorTopTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Fixes the horizontal orientation and clears willNotDraw so the view's own draw step runs.
	 * All colors and the bar height come from resources, and attrs is not read.
	 */
	private void init(Context context, AttributeSet attrs) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setWillNotDraw(false);

		mBackgroundColorNormal = context.getResources()
				.getColor(R.color.tab_toggle_top_button_bg_nor);
		mBackgroundColorSelect = context.getResources()
				.getColor(R.color.tab_toggle_top_button_bg_sel);

		mTabTopIndicatorHeight = context.getResources().getDimensionPixelSize(
				R.dimen.tab_toggle_top_button_bottom_height);
		mTabTopIndicatorColor = context.getResources().getColor(
				R.color.tab_toggle_top_button_bottom);

		mTextColorSelect = context.getResources().getColor(
				R.color.base_bg_color);
		mTextColorNormal = context.getResources().getColor(
				R.color.tab_toggle_top_button_default_textColor);

	}

	/**
	 * Counts the children once, after inflation. Children added later get no click handler.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTabCount = this.getChildCount();
		for (int i = 0; i < mTabCount; i++) {
			getChildAt(i).setOnClickListener(new TabClick(i));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Every child's background is set again on each draw, so the selected color always follows
		// mCurrentPosition.
		int childCount = getChildCount();
		View selectedView = null;
		for (int i = 0; i < childCount; i++) {
			if (i == mCurrentPosition) {
				selectedView = getChildAt(i);
				getChildAt(i).setBackgroundColor(mBackgroundColorSelect);
			} else {
				getChildAt(i).setBackgroundColor(mBackgroundColorNormal);
			}
		}
		if (null != selectedView) {
			Rect targetRect = new Rect();
			selectedView.getHitRect(targetRect);
			// Top becomes the child's bottom minus the bar height. For a child from 0 to 96 with a
			// 6 px bar, the bar spans 90 to 96. This lines up with the bottom whatever the
			// child's top is.
			targetRect.top = targetRect.bottom
					- mTabTopIndicatorHeight;

			Paint paint = new Paint();
			paint.setColor(mTabTopIndicatorColor);
			paint.setAntiAlias(true);
			canvas.drawRect(targetRect, paint);
		}

	}

	/**
	 * Bound to one child's index. When buttons are disabled, the tap is dropped before the
	 * selection changes or the listener runs.
	 */
	private class TabClick implements OnClickListener {
		int position = 0;

		TabClick(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			if (!buttonsEnable)
				return;
			setSelection(position);
			if (mOnTabClickListener != null) {
				mOnTabClickListener.onTabClick(position, v);
			}
		}

	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		mOnTabClickListener = listener;
	}

	/**
	 * The index travels as the message's what code. The text recolor therefore happens on the
	 * handler's next turn, not inside this call.
	 */
	public void setSelection(int selection) {
		mCurrentPosition = selection;
		mUiHandler.sendEmptyMessage(selection);
	}

	private Handler mUiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HorizontalIndicatorTopTabWidget.this.invalidate();
			setTextSel(msg.what);
		}
	};

	/**
	 * Recolors each child's txtTab by position, skipping children that have none.
	 */
	private void setTextSel(int selection) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			TextView view = (TextView) getChildAt(i).findViewById(R.id.txtTab);
			if (null == view)
				continue;
			if (i == selection) {
				view.setTextColor(mTextColorSelect);
			} else {
				view.setTextColor(mTextColorNormal);
			}
		}
	}

	public interface OnTabClickListener {
		void onTabClick(int position, View view);
	}

	/**
	 * Formats the four edges as text for debug output.
	 */
	private String printRect(Rect rect) {
		StringBuffer desc = new StringBuffer();
		desc.append("left=").append(rect.left).append(", ");
		desc.append("top=").append(rect.top).append(", ");
		desc.append("right=").append(rect.right).append(", ");
		desc.append("bottom=").append(rect.bottom);
		return desc.toString();
	}

	public boolean isButtonsEnable() {
		return buttonsEnable;
	}

	/**
	 * Gates only taps. setSelection still changes the tab while the buttons are disabled.
	 */
	public void setButtonsEnable(boolean buttonsEnable) {
		this.buttonsEnable = buttonsEnable;
	}

}
