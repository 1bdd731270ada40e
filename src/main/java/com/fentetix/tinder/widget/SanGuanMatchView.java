/*
 * Draws a round indicator on a white background. At progress 0 it shows a filled circle holding a
 * question-mark icon and the suffix. Otherwise it shows an arc that starts at the top and sweeps
 * in proportion to progress/max, with the number and a half-size suffix centred inside. Styled
 * attributes fill the colours, sizes and limits at construction. onMeasure sets radius and the arc
 * bounds, which onDraw relies on. A single Paint is shared and reconfigured by setPaint before
 * each draw step.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fentetix.tinder.R;

public class SanGuanMatchView extends View{
	private static final float DEFAULT_ARC_STROKE_WIDTH = 10.0f;
	private static final float DEFAULT_TEXT_SIZE = 20.0f;
	private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
	private static final int DEFAULT_ARC_STROKE_COLOR = 0xffff0000;
	private static final int DEFAULT_INNER_COLOR = Color.parseColor("#32163C");
	private static final int MAX   = 100;
	private static final String DEFAULT_TEXT = "?";

	private static final int PAINT_TYPE_TEXT         = 0;
	private static final int PAINT_TYPE_TEXT_SUFIX   = 1;
	private static final int PAINT_TYPE_ARC          = 2;
	private static final int PAINT_TYPE_INNER     = 3;

	private Paint  mPaint;

	private String suffixText;
	private float  textSize;
	private int    textColor;

	private float  arcStrokeWidth;
	private int    arcColor;
	private  int innerColor;

	private int    max;
	/**
	 * Always kept within 0..max by setProgress.
	 */
	private int    progress;//0 - 100

	private float  radius;
	private RectF  arcRecft = new RectF();
	private Bitmap placeHolder;
	private RectF placeHolderRectF;

	public SanGuanMatchView(Context context) {
		this(context,null);
	}

	public SanGuanMatchView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public SanGuanMatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SanGuanMatchView, defStyle, 0);
		initSetting(arr);
		arr.recycle();
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Attributes are read by index from the styleable array. setMax must run before setProgress,
	 * because setProgress clamps against this.max and would force progress to 0 while max is still
	 * unset.
	 */
	private void initSetting(TypedArray arr) {
		mPaint = new Paint();

		textSize = arr.getDimension(3, DEFAULT_TEXT_SIZE);
		textColor = arr.getColor(4, DEFAULT_TEXT_COLOR);
		suffixText = arr.getString(5);

		arcStrokeWidth = arr.getDimension(1, DEFAULT_ARC_STROKE_WIDTH);
		arcColor = arr.getColor(2, DEFAULT_ARC_STROKE_COLOR);

		innerColor = arr.getColor(6, DEFAULT_INNER_COLOR);

		setMax(arr.getInt(7, MAX));
		setProgress(arr.getInt(0, 0));
		// A missing or empty suffix attribute becomes "%".
		suffixText = TextUtils.isEmpty(suffixText)?
				"%":suffixText;
	}

	/**
	 * The shared Paint is reset each time, so no colour, size or stroke style carries over from
	 * the previous draw step.
	 */
	private void setPaint(int type) {
		mPaint = null == mPaint ? new Paint() : mPaint;
		mPaint.reset();
		switch (type) {
		case PAINT_TYPE_TEXT:
			mPaint.setColor(textColor);
			mPaint.setTextSize(textSize);
			mPaint.setAntiAlias(true);
			break;

		case PAINT_TYPE_TEXT_SUFIX:
			mPaint.setColor(textColor);
			mPaint.setTextSize(textSize / 2);
			mPaint.setAntiAlias(true);
			break;

		case PAINT_TYPE_ARC:
			mPaint.setColor(arcColor);
			mPaint.setStrokeWidth(arcStrokeWidth);
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			break;
		case PAINT_TYPE_INNER:
			mPaint.setColor(innerColor);

			mPaint.setAntiAlias(true);
			break;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (progress == 0) {

			setPaint(PAINT_TYPE_INNER);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaint);

			// The icon is decoded lazily and decoded again if it has been recycled.
			if(null == placeHolder || placeHolder.isRecycled()){
				placeHolder = BitmapFactory.decodeResource(getResources(), R.drawable.icon_all_quetionmark);
			}

			setPaint(PAINT_TYPE_TEXT_SUFIX);

			// The icon and suffix are centred together. Example: width 200, suffix 20 wide and
			// icon 40 wide give startX = 70.
			float startX = (getWidth() - mPaint.measureText(suffixText) - placeHolder.getWidth()) / 2;
			float startY = (getHeight() - placeHolder.getHeight()) / 2.0f;
			// The icon rectangle is computed on the first zero-progress draw and reused after
			// that.
			placeHolderRectF = null == placeHolderRectF ? new RectF(startX, startY, startX + placeHolder.getWidth(), startY + placeHolder.getHeight()) :placeHolderRectF;

			canvas.drawBitmap(placeHolder, null, placeHolderRectF, mPaint);

			setPaint(PAINT_TYPE_TEXT_SUFIX);
			float x = placeHolderRectF.right + 2;
			// ascent is negative, so this baseline centres the suffix vertically, and then it
			// moves 5 px lower.
			float y = (getHeight() + mPaint.descent() + mPaint.ascent()) / 2 + 5;

			canvas.drawText(suffixText, x, y, mPaint);

		} else {
			setPaint(PAINT_TYPE_INNER);
			// The filled circle is inset by the stroke width. The arc, whose centre line is inset
			// by half the stroke, then draws the ring around it.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - arcStrokeWidth, mPaint);


			setPaint(PAINT_TYPE_ARC);
			// The arc starts at 12 o'clock. The sweep uses integer maths, so progress 25 with max
			// 100 gives 90 degrees.
			canvas.drawArc(arcRecft, -90, 360 * progress / max, false, mPaint);

			setPaint(PAINT_TYPE_TEXT_SUFIX);

			// The suffix width is measured with the half-size paint, so that the number and suffix
			// can be centred as one unit.
			float sufixWidth = mPaint.measureText(suffixText);

			setPaint(PAINT_TYPE_TEXT);
			float baseInterval = mPaint.descent() + mPaint.ascent();

			String currText = String.valueOf(progress);

			float currTextStartX = (getWidth() - sufixWidth - mPaint.measureText(currText)) / 2;
			// Example: height 200, ascent -30 and descent 8 make baseInterval -22, which gives a
			// baseline of 111 and centres the number vertically.
			float currTextStartY = (getHeight() - baseInterval ) / 2;

			canvas.drawText(currText, currTextStartX, currTextStartY, mPaint);

			float currTextWidth  = mPaint.measureText(currText);

			setPaint(PAINT_TYPE_TEXT_SUFIX);

			float sufixTextStartX = currTextStartX + (currTextWidth + 2);
			// Continuing the example: if the small paint's descent+ascent is -11, then y = -22 +
			// 11 + 111 = 100, so the suffix sits above the number's baseline.
			float sufixTextStartY = baseInterval - mPaint.descent() - mPaint.ascent() + currTextStartY;

			canvas.drawText(suffixText, sufixTextStartX, sufixTextStartY, mPaint);
		}
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		super.onMeasure(wMeasureSpec, hMeasureSpec);
		setMeasuredDimension(wMeasureSpec, hMeasureSpec);

		int width = MeasureSpec.getSize(wMeasureSpec);

		// onDraw centres both circles on the view using this radius, which comes from the width
		// alone.
		radius = width / 2.0f;

		// The rectangle is inset by half the stroke so that the ring's outer edge touches the
		// view. Width 200 with stroke 10 gives left 5 and right 195.
		arcRecft.set(arcStrokeWidth / 2, arcStrokeWidth / 2, width - arcStrokeWidth / 2, MeasureSpec.getSize(hMeasureSpec) - arcStrokeWidth / 2);
	}


	public void setMax(int max) {
		// A value of 0 or less, or above 100, becomes 100. For example, 150 becomes 100 and 50
		// stays 50.
		this.max = max > MAX || max <= 0 ? MAX:max;
	}

	public void setProgress(int progress) {
		// Progress is clamped into 0..max and a redraw is requested.
		progress   =   progress < 0 ? 0 : progress;
		this.progress = progress > this.max ? this.max : progress;
		invalidate();
	}
}
