package com.fentetix.tinder.widget.swipecard;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Drives the top card of a SwipeFlingAdapterView: dragging, tapping, leaving to the left or right
 * and springing back. Touch events arrive from the parent in the parent's coordinates, so the
 * card's own movement does not disturb them.
 */
public class FlingCardListener {

	private static final int EXIT_DURATION = 300;
	private static final int REBOUND_DURATION = 200;

	private final SwipeFlingAdapterView mParent;
	private final View mCard;
	private final Object mDataObject;
	private final float mRotationDegrees;
	private final int mTouchSlop;

	private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
	private float mDownX;
	private float mDownY;
	/** 手指按下时卡片已有的偏移 */
	private float mStartTranslationX;
	private float mStartTranslationY;
	/** 已超过 touch slop，卡片跟随手指 */
	private boolean mIsDragging;
	/** 卡片正在飞出或回弹 */
	private boolean mIsAnimating;

	public FlingCardListener(SwipeFlingAdapterView parent, View card, Object dataObject,
			float rotationDegrees) {
		mParent = parent;
		mCard = card;
		mDataObject = dataObject;
		mRotationDegrees = rotationDegrees;
		mTouchSlop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
	}

	View getCard() {
		return mCard;
	}

	/**
	 * True while the card is held or animating; the parent keeps such a card when the data
	 * changes.
	 */
	boolean isBusy() {
		return mIsDragging || mIsAnimating || mActivePointerId != MotionEvent.INVALID_POINTER_ID;
	}

	boolean isAnimating() {
		return mIsAnimating;
	}

	/**
	 * Handles one event in the parent's coordinates. Returns false when the gesture is not taken.
	 */
	boolean onTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			if (mIsAnimating) {
				return false;
			}
			mActivePointerId = ev.getPointerId(0);
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartTranslationX = mCard.getTranslationX();
			mStartTranslationY = mCard.getTranslationY();
			mIsDragging = false;
			return true;
		}
		case MotionEvent.ACTION_MOVE: {
			int index = ev.findPointerIndex(mActivePointerId);
			if (index < 0) {
				return false;
			}
			float dx = ev.getX(index) - mDownX;
			float dy = ev.getY(index) - mDownY;
			if (!mIsDragging && Math.hypot(dx, dy) > mTouchSlop) {
				mIsDragging = true;
			}
			if (mIsDragging) {
				float translationX = mStartTranslationX + dx;
				mCard.setTranslationX(translationX);
				mCard.setTranslationY(mStartTranslationY + dy);
				mCard.setRotation(getDragRotation(translationX));
				mParent.onTopCardScroll(getScrollProgress(translationX));
			}
			return true;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			// Only the first finger moves the card; when it lifts, the card is let go.
			if (ev.getPointerId(ev.getActionIndex()) == mActivePointerId) {
				onRelease();
			}
			return true;
		}
		case MotionEvent.ACTION_UP: {
			if (mActivePointerId == MotionEvent.INVALID_POINTER_ID) {
				return false;
			}
			if (!mIsDragging) {
				mActivePointerId = MotionEvent.INVALID_POINTER_ID;
				mParent.onTopCardClick(mDataObject);
			} else {
				onRelease();
			}
			return true;
		}
		case MotionEvent.ACTION_CANCEL: {
			if (mIsDragging) {
				onRelease();
			}
			mActivePointerId = MotionEvent.INVALID_POINTER_ID;
			return true;
		}
		default:
			return true;
		}
	}

	/**
	 * Past a quarter of the parent's width the card leaves on that side; short of it, it springs
	 * back.
	 */
	private void onRelease() {
		mActivePointerId = MotionEvent.INVALID_POINTER_ID;
		if (!mIsDragging) {
			return;
		}
		mIsDragging = false;
		float translationX = mCard.getTranslationX();
		if (translationX < -getExitThreshold()) {
			exit(true, false);
		} else if (translationX > getExitThreshold()) {
			exit(false, false);
		} else {
			rebound();
		}
	}

	private float getExitThreshold() {
		return mParent.getWidth() / 4f;
	}

	/** Negative toward the left, between -1 and 1. */
	private float getScrollProgress(float translationX) {
		float threshold = getExitThreshold();
		if (threshold <= 0) {
			return translationX < 0 ? -1f : (translationX > 0 ? 1f : 0f);
		}
		return Math.max(-1f, Math.min(1f, translationX / threshold));
	}

	private float getDragRotation(float translationX) {
		int width = mParent.getWidth();
		if (width <= 0) {
			return 0;
		}
		float rotation = mRotationDegrees * translationX / width;
		return Math.max(-mRotationDegrees, Math.min(mRotationDegrees, rotation));
	}

	private void rebound() {
		mIsAnimating = true;
		mParent.onTopCardScroll(0);
		mCard.animate()
			.setListener(null)
			.setDuration(REBOUND_DURATION)
			.setInterpolator(new OvershootInterpolator(1.5f))
			.translationX(0)
			.translationY(0)
			.rotation(0)
			.withEndAction(new Runnable() {
				@Override
				public void run() {
					mIsAnimating = false;
					mParent.onTopCardRebound();
				}
			});
	}

	/**
	 * Flies the card out beyond the parent (and the screen) on the given side, then tells the
	 * parent, which reports the exit and the removal.
	 */
	private void exit(final boolean isLeft, final boolean fromButton) {
		mIsAnimating = true;
		int edge = Math.max(mParent.getWidth(), mParent.getResources().getDisplayMetrics().widthPixels);
		float targetX;
		if (isLeft) {
			// The right edge ends a card width left of 0.
			targetX = -(mCard.getLeft() + 2 * mCard.getWidth()) - 1;
		} else {
			// The left edge ends a card width right of the edge.
			targetX = edge - mCard.getLeft() + mCard.getWidth() + 1;
		}
		mCard.animate()
			.setListener(null)
			.setDuration(EXIT_DURATION)
			.setInterpolator(new AccelerateInterpolator())
			.translationX(targetX)
			.rotation(isLeft ? -mRotationDegrees : mRotationDegrees)
			.withEndAction(new Runnable() {
				@Override
				public void run() {
					mIsAnimating = false;
					mParent.onTopCardExited(FlingCardListener.this, mDataObject, isLeft, fromButton);
				}
			});
	}

	/** 按钮触发：卡片从左侧飞出（不喜欢） */
	public void selectLeft() {
		select(true);
	}

	/** 按钮触发：卡片从右侧飞出（喜欢） */
	public void selectRight() {
		select(false);
	}

	/** Ignored while the card is held or already animating. */
	private void select(boolean isLeft) {
		if (isBusy()) {
			return;
		}
		mParent.onTopCardClickExit(!isLeft);
		exit(isLeft, true);
	}
}
