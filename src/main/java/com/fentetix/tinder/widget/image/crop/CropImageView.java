package com.fentetix.tinder.widget.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fentetix.tinder.R;

/**
 * Shows a bitmap fitted into the view and, once a crop box is set, lets the user move the box (drag
 * inside it) and resize it (drag an edge or a corner). The box is kept in bitmap pixels, so it does
 * not depend on the view's size.
 */
public class CropImageView extends ImageView {

	/** 边框可拖动的范围（dp） */
	private static final float EDGE_TOUCH_DP = 24f;
	/** 裁剪框在屏幕上的最小边长（dp） */
	private static final float MIN_BOX_DP = 48f;

	private static final int EDGE_NONE = 0;
	private static final int EDGE_LEFT = 1;
	private static final int EDGE_TOP = 2;
	private static final int EDGE_RIGHT = 4;
	private static final int EDGE_BOTTOM = 8;
	private static final int MOVE = 16;

	private Bitmap mBitmap;
	/** 把图片居中适配到控件的矩阵 */
	private final Matrix mBaseMatrix = new Matrix();
	private boolean mBaseReady;

	/** 裁剪框，图片坐标 */
	private RectF mCropRect;

	private final Paint mOutsidePaint = new Paint();
	private final Paint mBoxPaint = new Paint();
	private Drawable mIndicator;
	private float mEdgeTouch;
	private float mMinBox;

	private int mMotionEdge = EDGE_NONE;
	private float mLastX;
	private float mLastY;

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ScaleType.MATRIX);
		float density = getResources().getDisplayMetrics().density;
		mEdgeTouch = EDGE_TOUCH_DP * density;
		mMinBox = MIN_BOX_DP * density;
		mOutsidePaint.setColor(0x88000000);
		mBoxPaint.setColor(Color.WHITE);
		mBoxPaint.setStyle(Paint.Style.STROKE);
		mBoxPaint.setStrokeWidth(2 * density);
		mBoxPaint.setAntiAlias(true);
		mIndicator = getResources().getDrawable(R.drawable.ic_crop_img_indicator);
	}

	/** Drops the bitmap and the crop box. */
	public void clear() {
		mBitmap = null;
		mCropRect = null;
		mBaseReady = false;
		mMotionEdge = EDGE_NONE;
		setImageDrawable(null);
	}

	/**
	 * Shows the bitmap. With resetBase the bitmap is fitted into the view anew and the crop box,
	 * which belongs to the old bitmap, is dropped; otherwise both are kept.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetBase) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
		if (resetBase || !mBaseReady) {
			mCropRect = null;
			updateBaseMatrix();
		}
		invalidate();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/** Sets the crop box in bitmap pixels; it is clipped to the bitmap. */
	public void setCropRect(RectF rect) {
		mCropRect = rect == null ? null : new RectF(rect);
		if (mCropRect != null && mBitmap != null) {
			clampInside(mCropRect);
		}
		invalidate();
	}

	/** A copy of the crop box in bitmap pixels, or null. */
	public RectF getCropRect() {
		return mCropRect == null ? null : new RectF(mCropRect);
	}

	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		mBaseReady = false;
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (mBitmap != null && viewWidth > 0 && viewHeight > 0) {
			float scale = Math.min((float) viewWidth / mBitmap.getWidth(), (float) viewHeight / mBitmap.getHeight());
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((viewWidth - mBitmap.getWidth() * scale) / 2f,
					(viewHeight - mBitmap.getHeight() * scale) / 2f);
			mBaseReady = true;
		}
		setImageMatrix(mBaseMatrix);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed || !mBaseReady) {
			updateBaseMatrix();
		}
	}

	/** View pixels per bitmap pixel; x and y are the same. */
	private float getScale() {
		float[] values = new float[9];
		mBaseMatrix.getValues(values);
		return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
	}

	private RectF getBoxOnView() {
		RectF box = new RectF(mCropRect);
		mBaseMatrix.mapRect(box);
		box.offset(getPaddingLeft(), getPaddingTop());
		return box;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null || mCropRect == null || !mBaseReady) {
			return;
		}
		RectF box = getBoxOnView();
		// Dims everything outside the box.
		Path outside = new Path();
		outside.setFillType(Path.FillType.EVEN_ODD);
		outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		outside.addRect(box, Path.Direction.CW);
		canvas.drawPath(outside, mOutsidePaint);
		canvas.drawRect(box, mBoxPaint);
		if (mIndicator != null) {
			int halfW = mIndicator.getIntrinsicWidth() / 2;
			int halfH = mIndicator.getIntrinsicHeight() / 2;
			if (halfW > 0 && halfH > 0) {
				drawIndicator(canvas, box.left, box.top, halfW, halfH);
				drawIndicator(canvas, box.right, box.top, halfW, halfH);
				drawIndicator(canvas, box.left, box.bottom, halfW, halfH);
				drawIndicator(canvas, box.right, box.bottom, halfW, halfH);
			}
		}
	}

	private void drawIndicator(Canvas canvas, float x, float y, int halfW, int halfH) {
		mIndicator.setBounds((int) x - halfW, (int) y - halfH, (int) x + halfW, (int) y + halfH);
		mIndicator.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null || mCropRect == null || !mBaseReady) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mMotionEdge = getHit(event.getX(), event.getY());
			mLastX = event.getX();
			mLastY = event.getY();
			if (mMotionEdge != EDGE_NONE && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return mMotionEdge != EDGE_NONE;
		case MotionEvent.ACTION_MOVE:
			if (mMotionEdge != EDGE_NONE) {
				float scale = getScale();
				float dx = (event.getX() - mLastX) / scale;
				float dy = (event.getY() - mLastY) / scale;
				mLastX = event.getX();
				mLastY = event.getY();
				if (mMotionEdge == MOVE) {
					moveBy(dx, dy);
				} else {
					growBy(dx, dy);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMotionEdge = EDGE_NONE;
			return true;
		default:
			return true;
		}
	}

	/** Which edges (or the inside) a touch at x, y on the view grabs. */
	private int getHit(float x, float y) {
		RectF box = getBoxOnView();
		boolean verticalInRange = y >= box.top - mEdgeTouch && y < box.bottom + mEdgeTouch;
		boolean horizontalInRange = x >= box.left - mEdgeTouch && x < box.right + mEdgeTouch;
		int edge = EDGE_NONE;
		if (verticalInRange && Math.abs(x - box.left) < mEdgeTouch) {
			edge |= EDGE_LEFT;
		} else if (verticalInRange && Math.abs(x - box.right) < mEdgeTouch) {
			edge |= EDGE_RIGHT;
		}
		if (horizontalInRange && Math.abs(y - box.top) < mEdgeTouch) {
			edge |= EDGE_TOP;
		} else if (horizontalInRange && Math.abs(y - box.bottom) < mEdgeTouch) {
			edge |= EDGE_BOTTOM;
		}
		if (edge == EDGE_NONE && box.contains(x, y)) {
			edge = MOVE;
		}
		return edge;
	}

	/** Moves the box by dx, dy bitmap pixels, stopping at the bitmap's sides. */
	private void moveBy(float dx, float dy) {
		float maxX = mBitmap.getWidth() - mCropRect.right;
		float minX = -mCropRect.left;
		float maxY = mBitmap.getHeight() - mCropRect.bottom;
		float minY = -mCropRect.top;
		mCropRect.offset(Math.max(minX, Math.min(maxX, dx)), Math.max(minY, Math.min(maxY, dy)));
	}

	/** Moves the grabbed edges by dx, dy bitmap pixels, keeping a minimum size inside the bitmap. */
	private void growBy(float dx, float dy) {
		float minSize = Math.min(mMinBox / getScale(), Math.min(mBitmap.getWidth(), mBitmap.getHeight()));
		if ((mMotionEdge & EDGE_LEFT) != 0) {
			mCropRect.left = Math.max(0, Math.min(mCropRect.left + dx, mCropRect.right - minSize));
		}
		if ((mMotionEdge & EDGE_RIGHT) != 0) {
			mCropRect.right = Math.min(mBitmap.getWidth(), Math.max(mCropRect.right + dx, mCropRect.left + minSize));
		}
		if ((mMotionEdge & EDGE_TOP) != 0) {
			mCropRect.top = Math.max(0, Math.min(mCropRect.top + dy, mCropRect.bottom - minSize));
		}
		if ((mMotionEdge & EDGE_BOTTOM) != 0) {
			mCropRect.bottom = Math.min(mBitmap.getHeight(), Math.max(mCropRect.bottom + dy, mCropRect.top + minSize));
		}
	}

	private void clampInside(RectF rect) {
		rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
	}
}
