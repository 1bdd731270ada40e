package com.fentetix.tinder.widget.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.fentetix.tinder.R;
import com.fentetix.tinder.widget.wheel.adapters.AbstractWheelTextAdapter;

/**
 * A vertical wheel of text items with the current item in the middle. A drag moves the items, a
 * fling keeps them going, and the wheel always comes to rest with one item centred. The ends do
 * not wrap around.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int CENTER_TEXT_COLOR = 0xFF333333;
	private static final int TEXT_COLOR = 0xFF999999;
	private static final int[] SHADOW_COLORS = { 0xEEFFFFFF, 0x00FFFFFF };
	// Row height for text alone, as a multiple of the font height.
	private static final float ROW_SPACING = 1.5F;
	private static final int JUSTIFY_DURATION = 200;
	private static final int FRAME_DELAY = 16;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	// Pixels the items are moved down from where the current item sits centred; it stays within
	// half a row, since a larger move makes the neighbour the current item.
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private boolean justifying;

	private Drawable centerDrawable;
	private boolean drawShadows = true;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private boolean drawLines;
	private int lineHeight;
	private float lineDistance;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private Scroller scroller;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollerY;
			lastScrollerY = y;
			boolean stopped = false;
			if (delta != 0) {
				stopped = doScroll(delta);
			}
			if (more && !stopped) {
				handler.postDelayed(this, FRAME_DELAY);
				return;
			}
			scroller.forceFinished(true);
			if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setStyle(Paint.Style.FILL);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		// The index is kept when it fits the new items; callers set the one they want afterwards.
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Centres the item at once, clamped to the items there are; with no items it does nothing.
	 * Changing listeners are told when the index differs from the current one.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * The whole wheel's background, a drawable resource.
	 */
	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/**
	 * Fades the rows above and below the centre row.
	 */
	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
		invalidate();
	}

	/**
	 * Marks the centre row with two full-width lines instead of the default centre drawable.
	 * 
	 * @param height
	 *            each line's thickness in pixels
	 * @param color
	 *            the lines' colour
	 * @param distance
	 *            how far each line lies from the middle of the wheel, in rows: 0.5 puts them on
	 *            the centre row's edges, more leaves a gap between them and its text
	 */
	public void setLineSelector(int height, int color, float distance) {
		drawLines = true;
		lineHeight = height;
		lineDistance = distance;
		linePaint.setColor(color);
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void updateTextPaint() {
		if (viewAdapter != null) {
			textPaint.setTextSize(viewAdapter.getTextSize());
		}
	}

	private int getItemHeight() {
		updateTextPaint();
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		int height = (int) Math.ceil((metrics.descent - metrics.ascent) * ROW_SPACING);
		if (viewAdapter != null) {
			height = Math.max(height, viewAdapter.getTextMinHeight());
		}
		return Math.max(height, 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemHeight = getItemHeight();
		float textWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = viewAdapter.getItemText(i);
			if (text != null) {
				textWidth = Math.max(textWidth, textPaint.measureText(text.toString()));
			}
		}
		int width = (int) Math.ceil(textWidth) + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * DEFAULT_VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		width = Math.max(width, getSuggestedMinimumWidth());
		height = Math.max(height, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		int top = getPaddingTop();
		int centerY = top + (height - top - getPaddingBottom()) / 2;
		int centerTop = centerY - itemHeight / 2;
		int centerBottom = centerTop + itemHeight;

		if (!drawLines && centerDrawable != null) {
			centerDrawable.setBounds(0, centerTop, width, centerBottom);
			centerDrawable.draw(canvas);
		}

		int count = getItemsCount();
		if (count > 0) {
			Paint.FontMetrics metrics = textPaint.getFontMetrics();
			float baseline = -(metrics.ascent + metrics.descent) / 2;
			float x = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2F;
			int rows = height / itemHeight / 2 + 1;
			for (int i = -rows; i <= rows; i++) {
				int index = currentItem + i;
				if (index < 0 || index >= count) {
					continue;
				}
				CharSequence text = viewAdapter.getItemText(index);
				if (text == null) {
					continue;
				}
				textPaint.setColor(i == 0 ? CENTER_TEXT_COLOR : TEXT_COLOR);
				float y = centerY + i * itemHeight + scrollingOffset + baseline;
				canvas.drawText(text.toString(), x, y, textPaint);
			}
		}

		if (drawLines) {
			int distance = (int) (lineDistance * itemHeight);
			int upper = centerY - distance;
			int lower = centerY + distance;
			canvas.drawRect(0, upper - lineHeight, width, upper, linePaint);
			canvas.drawRect(0, lower, width, lower + lineHeight, linePaint);
		}

		if (drawShadows) {
			if (topShadow == null) {
				topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
				bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
			}
			topShadow.setBounds(0, 0, width, centerTop);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, centerBottom, width, height);
			bottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// A touch catches a moving wheel where it is; lifting lets it snap again.
			handler.removeCallbacks(animationStep);
			scroller.forceFinished(true);
			justifying = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			followTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			followTouch(event);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(velocity) > minFlingVelocity) {
				fling(velocity);
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	private void followTouch(MotionEvent event) {
		int delta = (int) (event.getY() - lastTouchY);
		if (delta != 0) {
			startScrolling();
			doScroll(delta);
			lastTouchY += delta;
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (scrollingOffset != 0) {
			scrollingOffset = 0;
			invalidate();
		}
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private void fling(int velocity) {
		startScrolling();
		justifying = false;
		lastScrollerY = 0;
		scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
		handler.removeCallbacks(animationStep);
		handler.post(animationStep);
	}

	/**
	 * Slides the items back so that the current item is centred, then reports the end of the
	 * scroll.
	 */
	private void justify() {
		handler.removeCallbacks(animationStep);
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		handler.post(animationStep);
	}

	/**
	 * Moves the items by delta pixels (down when positive), making the row nearest the middle the
	 * current item. Returns true when the first or last item stopped the move.
	 */
	private boolean doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		int itemHeight = getItemHeight();
		int half = itemHeight / 2;
		int item = currentItem;
		scrollingOffset += delta;
		while (scrollingOffset > half) {
			scrollingOffset -= itemHeight;
			item--;
		}
		while (scrollingOffset < -half) {
			scrollingOffset += itemHeight;
			item++;
		}
		boolean stopped = false;
		if (item <= 0 && (item < 0 || scrollingOffset > 0)) {
			item = 0;
			scrollingOffset = 0;
			stopped = true;
		} else if (item >= count - 1 && (item > count - 1 || scrollingOffset < 0)) {
			item = count - 1;
			scrollingOffset = 0;
			stopped = true;
		}
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			notifyChangingListeners(old, item);
		}
		invalidate();
		return stopped;
	}
}
