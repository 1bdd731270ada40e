package com.fentetix.tinder.widget.swipecard;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.fentetix.tinder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A deck of cards over an adapter. Adapter position 0 is the top card; up to max_visible cards are
 * stacked beneath it, each a little smaller and lower. The top card follows the finger: let go past
 * a quarter of the width it leaves on that side, short of it it springs back, and a tap is an item
 * click. The like and pass buttons make it leave through getTopCardListener().
 * <p>
 * After a card leaves, the fling listener hears onLeftCardExit or onRightCardExit first and then
 * removeFirstObjectInAdapter, which must remove position 0 and notify the adapter. Whenever the
 * adapter changes and holds min_adapter_stack cards or fewer, onAdapterAboutToEmpty reports the
 * count, down to 0. Cards get FrameLayout.LayoutParams.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	private static final int DEFAULT_MAX_VISIBLE = 3;
	private static final int DEFAULT_MIN_ADAPTER_STACK = 6;
	private static final float DEFAULT_ROTATION_DEGREES = 15f;

	private int mMaxVisible = DEFAULT_MAX_VISIBLE;
	private int mMinAdapterStack = DEFAULT_MIN_ADAPTER_STACK;
	private float mRotationDegrees = DEFAULT_ROTATION_DEGREES;

	private Adapter mAdapter;
	private AdapterDataSetObserver mDataSetObserver;
	/** 数据变化后，下一次布局时重建卡片 */
	private boolean mDataChanged;

	private View mActiveCard;
	private FlingCardListener mTopCardListener;
	private RemindCardListener mRemindCardListener;

	private onFlingListener mFlingListener;
	private OnItemClickListener mOnItemClickListener;

	/** 层叠效果的参数 */
	private SwipeCardParams mCardParams = new SwipeCardParams();

	public SwipeFlingAdapterView(Context context) {
		this(context, null);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.SwipeFlingStyle);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeFlingAdapterView, defStyle, 0);
		mMaxVisible = a.getInt(R.styleable.SwipeFlingAdapterView_max_visible, DEFAULT_MAX_VISIBLE);
		mMinAdapterStack = a.getInt(R.styleable.SwipeFlingAdapterView_min_adapter_stack, DEFAULT_MIN_ADAPTER_STACK);
		mRotationDegrees = a.getFloat(R.styleable.SwipeFlingAdapterView_rotation_degrees, DEFAULT_ROTATION_DEGREES);
		a.recycle();
		mCardParams.preWidth = getResources().getDimension(R.dimen.swipe_card_margin_x_delta);
		mCardParams.preHeight = getResources().getDimension(R.dimen.swipe_card_margin_y_delta);
		mCardParams.maxTranslationY = mCardParams.preHeight * (mMaxVisible - 1);
		mCardParams.maxScale = 1f;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			if (mDataSetObserver == null) {
				mDataSetObserver = new AdapterDataSetObserver();
			}
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mDataChanged = true;
		requestLayout();
	}

	/** The top card, or null when the deck is empty. */
	@Override
	public View getSelectedView() {
		return mActiveCard;
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("setSelection is not supported by SwipeFlingAdapterView");
	}

	public void setFlingListener(onFlingListener onFlingListener) {
		this.mFlingListener = onFlingListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * The top card's listener, whose selectLeft and selectRight make the card leave. Null when the
	 * deck is empty. Changed data not yet laid out is applied first.
	 */
	public FlingCardListener getTopCardListener() {
		if (mDataChanged) {
			refreshCards();
			requestLayout();
		}
		return mTopCardListener;
	}

	/** Created on first use; the context must be an Activity. */
	public RemindCardListener getRemindCardListener() {
		if (mRemindCardListener == null) {
			mRemindCardListener = new RemindCardListener(getContext());
		}
		return mRemindCardListener;
	}

	// ---------------------------------------------------------------- cards

	/**
	 * Rebuilds the stack from the adapter. A top card that is held or animating is kept on top and
	 * the rest are filled in beneath it. Old card views are handed back to the adapter as
	 * convertView, top first.
	 */
	private void refreshCards() {
		mDataChanged = false;
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		boolean keepTop = mActiveCard != null && mTopCardListener != null && mTopCardListener.isBusy()
				&& mActiveCard.getParent() == this;
		List<View> scrap = new ArrayList<View>();
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (!(keepTop && child == mActiveCard)) {
				scrap.add(child);
			}
		}
		for (View child : scrap) {
			removeViewInLayout(child);
		}
		int visible = Math.min(count, mMaxVisible);
		for (int i = keepTop ? 1 : 0; i < visible; i++) {
			View convertView = scrap.isEmpty() ? null : scrap.remove(0);
			if (convertView != null) {
				resetCard(convertView);
			}
			View card = mAdapter.getView(i, convertView, this);
			ViewGroup.LayoutParams lp = card.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			} else if (!checkLayoutParams(lp)) {
				lp = generateLayoutParams(lp);
			}
			// Each later position goes beneath the cards already added.
			addViewInLayout(card, 0, lp, true);
		}
		if (!keepTop) {
			if (visible > 0) {
				mActiveCard = getChildAt(getChildCount() - 1);
				mTopCardListener = new FlingCardListener(this, mActiveCard, mAdapter.getItem(0), mRotationDegrees);
			} else {
				mActiveCard = null;
				mTopCardListener = null;
			}
		}
		applyStack();
		if (mFlingListener != null && count <= mMinAdapterStack) {
			mFlingListener.onAdapterAboutToEmpty(count);
		}
	}

	private void resetCard(View card) {
		card.animate().cancel();
		card.setTranslationX(0);
		card.setTranslationY(0);
		card.setRotation(0);
		card.setScaleX(1);
		card.setScaleY(1);
	}

	/**
	 * Level n beneath the top is narrowed by n * preWidth on each side and shows n * preHeight
	 * below the top card's bottom edge.
	 */
	private void applyStack() {
		int childCount = getChildCount();
		float minScale = 1f;
		for (int i = 0; i < childCount; i++) {
			View card = getChildAt(i);
			int level = childCount - 1 - i;
			if (card == mActiveCard) {
				continue;
			}
			float width = card.getWidth();
			float height = card.getHeight();
			float scale = width > 0 ? Math.max(0f, (width - 2 * level * mCardParams.preWidth) / width) : 1f;
			// Scaling about the centre lifts the bottom edge by height * (1 - scale) / 2.
			float translationY = level * mCardParams.preHeight + height * (1 - scale) / 2;
			card.setScaleX(scale);
			card.setScaleY(scale);
			card.setTranslationY(translationY);
			minScale = Math.min(minScale, scale);
		}
		if (mActiveCard != null) {
			mCardParams.width = mActiveCard.getWidth();
			mCardParams.height = mActiveCard.getHeight();
		}
		mCardParams.minScale = minScale;
	}

	// ---------------------------------------------------------------- callbacks from the top card

	void onTopCardScroll(float scrollProgressPercent) {
		if (mFlingListener != null) {
			mFlingListener.onScroll(scrollProgressPercent);
		}
	}

	void onTopCardRebound() {
		if (mFlingListener != null) {
			mFlingListener.onRebound();
		}
	}

	void onTopCardClickExit(boolean isLike) {
		if (mFlingListener != null) {
			mFlingListener.onClickExit(isLike);
		}
	}

	void onTopCardClick(Object dataObject) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClicked(0, dataObject);
		}
	}

	/**
	 * The card is out of sight. The remind listener records the side it left from and keeps the
	 * card view and its LayoutParams; then the listener hears the exit and the removal.
	 */
	void onTopCardExited(FlingCardListener cardListener, Object dataObject, boolean isLeft, boolean fromButton) {
		View card = cardListener.getCard();
		RemindCardListener remindCardListener = getRemindCardListener();
		remindCardListener.canSeeInParent(card, this);
		remindCardListener.setLayoutParams(card.getLayoutParams());
		removeViewInLayout(card);
		remindCardListener.setSwipeOutCardView(card);
		if (mActiveCard == card) {
			mActiveCard = null;
			mTopCardListener = null;
		}
		mDataChanged = true;
		if (mFlingListener != null) {
			if (isLeft) {
				mFlingListener.onLeftCardExit(dataObject);
			} else {
				mFlingListener.onRightCardExit(dataObject);
			}
			mFlingListener.removeFirstObjectInAdapter(fromButton);
		}
		requestLayout();
		invalidate();
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			return isOnTopCard(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTopCardListener == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (!isOnTopCard(ev)) {
				return false;
			}
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return mTopCardListener.onTouch(ev);
	}

	private boolean isOnTopCard(MotionEvent ev) {
		if (mActiveCard == null || mTopCardListener == null || mTopCardListener.isAnimating()) {
			return false;
		}
		Rect hit = new Rect();
		mActiveCard.getHitRect(hit);
		return hit.contains((int) ev.getX(), (int) ev.getY());
	}

	// ---------------------------------------------------------------- layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			refreshCards();
		}
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
		maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			// Normally done in onMeasure; cards added here still need measuring.
			refreshCards();
			for (int i = 0; i < getChildCount(); i++) {
				measureChildWithMargins(getChildAt(i),
						MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY), 0,
						MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY), 0);
			}
		}
		int parentLeft = getPaddingLeft();
		int parentRight = right - left - getPaddingRight();
		int parentTop = getPaddingTop();
		int parentBottom = bottom - top - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int gravity = lp.gravity == -1 ? Gravity.TOP | Gravity.START : lp.gravity;
			int absoluteGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
			int childLeft;
			switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				childLeft = parentLeft + (parentRight - parentLeft - width) / 2 + lp.leftMargin - lp.rightMargin;
				break;
			case Gravity.RIGHT:
				childLeft = parentRight - width - lp.rightMargin;
				break;
			default:
				childLeft = parentLeft + lp.leftMargin;
				break;
			}
			int childTop;
			switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				childTop = parentTop + (parentBottom - parentTop - height) / 2 + lp.topMargin - lp.bottomMargin;
				break;
			case Gravity.BOTTOM:
				childTop = parentBottom - height - lp.bottomMargin;
				break;
			default:
				childTop = parentTop + lp.topMargin;
				break;
			}
			child.layout(childLeft, childTop, childLeft + width, childTop + height);
		}
		applyStack();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FrameLayout.LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof MarginLayoutParams) {
			return new FrameLayout.LayoutParams((MarginLayoutParams) p);
		}
		return new FrameLayout.LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof FrameLayout.LayoutParams;
	}

	private class AdapterDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	}

	// ---------------------------------------------------------------- listener types

	public interface onFlingListener {
		/**
		 * Position 0 has left the deck; remove it from the adapter and notify. removeFromButton is
		 * true when a like or pass button sent it, false when it was swiped. Called just after
		 * onLeftCardExit or onRightCardExit.
		 */
		void removeFirstObjectInAdapter(boolean removeFromButton);

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		/** Drag progress of the top card, from -1 (left) to 1 (right); 0 when it is let go. */
		void onScroll(float scrollProgressPercent);

		/** A button sent the top card out; isLike is true for the right side. */
		void onClickExit(boolean isLike);

		/** A card let go short of the threshold has sprung back. */
		void onRebound();
	}

	public interface OnItemClickListener {
		void onItemClicked(int itemPosition, Object dataObject);
	}

	public interface OnRemindListener {
		void refreshViews(View view, Object dataObject);

		void onRemind(Object dataObject);
	}
}
