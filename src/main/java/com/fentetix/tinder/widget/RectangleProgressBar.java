/*
 * Draws a horizontal progress bar with a two-colour gradient, round ends and the percentage
 * written after it. setRaduis derives the bar height and minimum lengths from the radius.
 * setProgress clamps the value and posts a redraw. onDraw works out the geometry again on every
 * frame. The bar gets the maximum width minus the width of the text, the filled length grows with
 * progress/progressMax, and the bar sits on the text baseline. Setters that change the colours or
 * the text size clear the cached gradient or font metrics, so the next draw rebuilds them.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fentetix.tinder.utility.CommonTool;

public class RectangleProgressBar extends View {
	/**
	 * The progress of the progress bar.当前进度
	 */
	private int progress;
	/**
	 * onDraw lowers this to the view width and the lower value stays; only setChangeBarWidth
	 * restores 210dp.
	 */
	private int maxProgressBarWidth; // progress bar 最大宽度
	/**
	 * Color of start progressBar
	 */
	private int pBarColorStart;
	/**
	 * Color of end progressBar
	 */
	private int pBarColorEnd;

	/**
	 * Color of progress number
	 */
	private int numberTextColor;
	/**
	 * Size of text
	 */
	private float numberTextSize;
	/**
	 * Max progress
	 */
	private int progressMax;

	private int width;

	private int height;
	/**
	 * Paint
	 */
	private Paint paint;
	/**
	 * Rectangle Bar
	 */
	private RectF rectF;
	/**
	 * Color shader
	 */
	private LinearGradient gradient;

	private Paint.FontMetricsInt fontMetrics;
	private float textWidth;
	private int barWidth;
	// 半径
	private int raduis;

	// 进度长度
	private int realRecBarLength;
	// 最小进度长度
	private int minRecBarLength;

	private int minBarLength;

	private int barheight;

	/**
	 * When true the text reads " ?%" instead of the number.
	 */
	private boolean isProgressUnknow = false;
	/**
	 * When true the gradient is rebuilt on every draw.
	 */
	private boolean isChangeBarWidth = false;

	public RectangleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData();
	}

	public RectangleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	public RectangleProgressBar(Context context) {
		super(context);
		initData();
	}

	private void initData() {
		paint = new Paint();
		rectF = new RectF();
		pBarColorStart = 0xffb71bde;
		pBarColorEnd = 0xffffc26c;
		numberTextColor = Color.BLACK;
		progressMax = 100;
		numberTextSize = CommonTool.dip2px(getContext(), 16);
		maxProgressBarWidth = CommonTool.dip2px(getContext(), 210);
		// Called through the setter so the bar height and minimum lengths are derived as well.
		setRaduis(CommonTool.dip2px(getContext(), 2));

		paint.setTextSize(numberTextSize);
		paint.setColor(numberTextColor);
		paint.setAntiAlias(true);
	}

	public int getMaxProgressBarWidth() {
		return maxProgressBarWidth;
	}

	public int getMinBarLength() {
		return minBarLength;
	}

	public int getNumberTextColor() {
		return numberTextColor;
	}

	public float getNumberTextSize() {
		return numberTextSize;
	}

	/**
	 * Returns the int progress widened to float.
	 */
	public synchronized float getProgress() {
		return progress;
	}

	public synchronized int getProgressMax() {
		return progressMax;
	}

	public int getRaduis() {
		return raduis;
	}

	public int getpBarColorEnd() {
		return pBarColorEnd;
	}

	public int getpBarColorStart() {
		return pBarColorStart;
	}

	public boolean isChangeBarWidth() {
		return isChangeBarWidth;
	}

	public boolean isProgressUnknow() {
		return isProgressUnknow;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		width = this.getWidth();
		height = this.getHeight();

		if (width < maxProgressBarWidth) {
			maxProgressBarWidth = width;
		}
		// get the precent (10%)
		textWidth = paint.measureText(" " + progress + "%");
		barWidth = (int) (maxProgressBarWidth - textWidth);
		// 每次刷新缩放的长度
		realRecBarLength = (int) (((float) progress / progressMax * (barWidth - minBarLength)));
		// 底部y轴
		if (fontMetrics == null) {
			// Cached until setNumberTextSize clears it.
			fontMetrics = paint.getFontMetricsInt();
		}
		// Moves the baseline up by the font's bottom so text descenders fit; the bar's bottom
		// lines up with the text baseline.
		height = height - fontMetrics.bottom;

		// 左半圆
		if (gradient == null || isChangeBarWidth) {
			// The gradient spans x 0 to barWidth, so a partly filled bar shows only the starting
			// colours.
			gradient = new LinearGradient(0, 0, barWidth, 0, pBarColorStart, pBarColorEnd, Shader.TileMode.REPEAT);
		}
		paint.setShader(gradient);

		// The left cap is an arc from 90 to 270 degrees in a rect 2r wide and barheight (2r) tall,
		// which makes a half circle.
		rectF.left = 0;
		rectF.top = height - barheight;
		rectF.right = raduis * 2;
		rectF.bottom = height;
		canvas.drawArc(rectF, 90, 180, true, paint);

		// 中间矩形
		canvas.drawRect(raduis, height - barheight, raduis + realRecBarLength + minRecBarLength, height, paint);

		// 右半圆
		rectF.left = realRecBarLength + minRecBarLength;
		// The right cap is a half circle centred at the middle rect's right end, raduis +
		// realRecBarLength + minRecBarLength.
		rectF.top = height - barheight;
		rectF.right = raduis + realRecBarLength + minRecBarLength + raduis;
		rectF.bottom = height;
		canvas.drawArc(rectF, -90, 180, true, paint);

		// Clears the shader so the text is drawn in the plain numberTextColor.
		paint.setShader(null);
		// draw the text
		if (isProgressUnknow) {
			// The text starts just past the right cap, so it moves along with the fill.
			canvas.drawText(" ?%", raduis + realRecBarLength + minRecBarLength + raduis, height, paint);
		} else {
			canvas.drawText(" " + progress + "%", raduis + realRecBarLength + minRecBarLength + raduis, height, paint);
		}

	}

	public void setChangeBarWidth(boolean isChangeBarWidth) {
		this.isChangeBarWidth = isChangeBarWidth;
		// Also resets the maximum width, undoing the cap set to the view width in onDraw.
		maxProgressBarWidth = CommonTool.dip2px(getContext(), 210);
	}

	public void setMaxProgressBarWidth(int maxProgressBarWidth) {
		this.maxProgressBarWidth = maxProgressBarWidth;
	}

	public void setMinBarLength(int minBarLength) {
		this.minBarLength = minBarLength;
	}

	public void setNumberTextColor(int numberTextColor) {
		this.numberTextColor = numberTextColor;
		paint.setColor(numberTextColor);
	}

	public void setNumberTextSize(float numberTextSize) {
		this.numberTextSize = numberTextSize;
		paint.setTextSize(numberTextSize);
		fontMetrics = null;
	}

	public synchronized void setProgress(int progress) {
		// Negative values throw and values above the maximum are clamped, so 150 of 100 becomes
		// 100; the unknown flag is always cleared.
		if (progress < 0) {
			throw new IllegalArgumentException("progress should not less than 0");
		}
		if (progress > progressMax) {
			this.progress = progressMax;
			postInvalidate();
		} else if (progress <= progressMax) {
			this.progress = progress;
			postInvalidate();
		}
		isProgressUnknow = false;
	}

	public synchronized void setProgressMax(int progressMax) {
		if (progressMax < 0) {
			throw new IllegalArgumentException("progressMax should not less than 0");
		}
		// The current progress is not clamped again and no redraw is posted.
		this.progressMax = progressMax;
	}

	public void setProgressUnknow(boolean isProgressUnknow) {
		this.isProgressUnknow = isProgressUnknow;
		// Progress goes back to 0 so only the minimum bar shows next to " ?%".
		progress = 0;
		postInvalidate();
	}

	public void setRaduis(int raduis) {
		this.raduis = raduis;
		// With a radius of 4 px: minRecBarLength 2, barheight 8, minBarLength 10.
		minRecBarLength = raduis >> 1;
		barheight = raduis << 1;
		minBarLength = barheight + minRecBarLength;
	}

	public void setpBarColorEnd(int pBarColorEnd) {
		this.pBarColorEnd = pBarColorEnd;
		// Clearing the gradient makes onDraw build it again with the new colour.
		gradient = null;
	}

	public void setpBarColorStart(int pBarColorStart) {
		this.pBarColorStart = pBarColorStart;
		gradient = null;
	}

}
