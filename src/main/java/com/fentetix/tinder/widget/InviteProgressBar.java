/*
 * Draws a circular four-step progress indicator: four dots at the top, right, bottom and left
 * edges, four arcs joining them, and the progress number centered with a hint line above it.
 * onDraw paints the dots, then the text, then the arcs. It reuses one Paint, which setPaint resets
 * and configures for each element type, so every draw step calls setPaint before setting colors.
 * Styled attributes read in the constructor set the initial colors, sizes, progress and hint;
 * setProgress also requests a redraw.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fentetix.tinder.R;

public class InviteProgressBar extends View {

    private final int max = 4;

    private static final int PAINT_TYPE_POINT    = 0;

    private static final int PAINT_TYPE_ARC      = 1;

    private static final int PAINT_TYPE_PROGRESS = 2;

    private static final int PAINT_TYPE_HINT     = 3;

    private static final int PAINT_TYPE_TOAST    = 4;

    /**
     * Default for depthColor, the color of reached steps, and for the progress text color.
     */
    private static final int COLOR_DEPTH        = Color.parseColor("#C37DDD");

    /**
     * Default for fadeColor, the color of unreached steps, and for the hint text color.
     */
    private static final int COLOR_FADE         = Color.parseColor("#D2D3D3");

    private static final int COLOR_GRADINET0     = Color.parseColor("#9d9c9e");

    private static final int COLOR_GRADINET1     = Color.parseColor("#df71b4");

    private static final int COLOR_GRADINET2     = Color.parseColor("#ec98ec");

    private static final int COLOR_GRADINET3     = Color.parseColor("#9d9c9e");

    private static final int COLOR_GRADINET4     = Color.parseColor("#df71b4");
    
    private SweepGradient mSweepGradient1;

    private SweepGradient mSweepGradient2;

    private SweepGradient mSweepGradient3;

    private SweepGradient mSweepGradient4;

    private Paint         mPaint;

    private int           depthColor, fadeColor;

    private RectF         rectF;

    /**
     * pointRadius sizes each dot and also insets the dots and arc bounds from the view edges so
     * they are not clipped.
     */
    private float         pointRadius, arcStrokeWidth;

    /** 当前进度 */
    private int           progress;

    /** 进度文字颜色 */
    private int           progressTextColor;

    /** 进度文字size */
    private float         progressTextSize;

    private String        hint;

    private int           hintColor;

    private float         hintSize;

    private int           toastColor;

    private float         toastSize;

    private float         hintToTextDistance;

    /**
     * Gap in degrees between each dot and the neighbouring arc ends; each arc sweeps 90 - 2 * 6 =
     * 78 degrees.
     */
    private int           arc_to_point = 6;

    public InviteProgressBar(Context context){
        this(context, null);
    }

    public InviteProgressBar(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * The fixed indices used in initSetting are positions in the R.styleable.InviteProgressBar
     * array.
     */
    public InviteProgressBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InviteProgressBar, defStyle, 0);
        initSetting(ta);
        this.setBackgroundColor(Color.WHITE);
    }

    /**
     * The oval is inset by pointRadius, so the stroke runs through the dot centers. Angles start
     * at 3 o'clock and grow clockwise, so the arcs span -84..-6 (top to right), 6..84, 96..174 and
     * 186..264 (left to top). They turn depthColor at progress 1, 2, 3 and 3 respectively.
     */
    private void drawArc(Canvas canvas) {
        setPaint(PAINT_TYPE_ARC);
        if (progress < 1) {
            mPaint.setColor(fadeColor);
            mPaint.setShader(null);
        } else {
            mPaint.setColor(depthColor);
        }
        // Width and height are used separately, so a non-square view gives an elliptical track.
        rectF.set(pointRadius, pointRadius, getWidth() - pointRadius, getHeight() - pointRadius);
        canvas.drawArc(rectF, arc_to_point - 90, 90 - 2 * arc_to_point, false, mPaint);

        if (progress < 2) {
            mPaint.setColor(fadeColor);
            mPaint.setShader(null);
        } else {
            mPaint.setColor(depthColor);
        }
        canvas.drawArc(rectF, arc_to_point, 90 - 2 * arc_to_point, false, mPaint);

        if (progress < 3) {
            mPaint.setColor(fadeColor);
            mPaint.setShader(null);
        } else {
            mPaint.setColor(depthColor);
        }
        canvas.drawArc(rectF, arc_to_point + 90, 90 - 2 * arc_to_point, false, mPaint);

        if (progress < 3) {
            mPaint.setColor(fadeColor);
            mPaint.setShader(null);
        } else {
            mPaint.setColor(depthColor);
        }
        canvas.drawArc(rectF, arc_to_point + 180, 90 - 2 * arc_to_point, false, mPaint);
    }

    /**
     * The top dot is always depthColor; the right, bottom and left dots turn depthColor at
     * progress 1, 2 and 3.
     */
    private void drawPoint(Canvas canvas) {
        setPaint(PAINT_TYPE_POINT);
        mPaint.setColor(depthColor);
        canvas.drawCircle(getWidth() / (float)2, pointRadius, pointRadius, mPaint);
        if (progress < 1) {
            mPaint.setColor(fadeColor);
        } else {
            mPaint.setColor(depthColor);
        }
        canvas.drawCircle(getWidth() - pointRadius, getHeight() / (float)2, pointRadius, mPaint);
        if (progress < 2) {
            mPaint.setColor(fadeColor);
        } else {
            mPaint.setColor(depthColor);
        }
        canvas.drawCircle(getWidth() / (float)2, getHeight() - pointRadius, pointRadius, mPaint);
        if (progress < 3) {
            mPaint.setColor(fadeColor);
        } else {
            mPaint.setColor(depthColor);
        }
        canvas.drawCircle(pointRadius, getHeight() / (float)2, pointRadius, mPaint);
    }

    /**
     * Reads attributes by index: 0 progress, 1 stroke width, 2 and 3 the reached and unreached
     * colors, 4 dot radius, 5 and 6 the progress text color and size, 7 the hint, and 8 and 9 the
     * hint color and size. The TypedArray is recycled at the end.
     */
    private void initSetting(TypedArray array) {
        rectF = new RectF();
        depthColor = array.getColor(2, COLOR_DEPTH);
        fadeColor = array.getColor(3, COLOR_FADE);
        pointRadius = array.getDimension(4, 10f);
        arcStrokeWidth = array.getDimension(1, 4.0f);
        setProgress(array.getInt(0, 0));
        progressTextColor = array.getColor(5, COLOR_DEPTH);
        progressTextSize = array.getDimension(6, 40f);
        setHint(array.getString(7));
        hintColor = array.getColor(8, COLOR_FADE);
        hintSize = array.getDimension(9, 25f);
        hintToTextDistance = getResources().getDimensionPixelSize(R.dimen.invite_progressbar_hint_to_text_distance);
        toastColor = Color.WHITE;
        toastSize = 20f;
        array.recycle();
    }

    /**
     * reset() clears the previous element's style, stroke and shader before the type-specific
     * settings are applied.
     */
    private void setPaint(int type) {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint.reset();
        switch (type) {
            case PAINT_TYPE_POINT:
                mPaint.setAntiAlias(true);
                mPaint.setColor(fadeColor);
                break;
            case PAINT_TYPE_ARC:
                mPaint.setAntiAlias(true);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(arcStrokeWidth);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setColor(fadeColor);
                break;
            case PAINT_TYPE_PROGRESS:
                mPaint.setAntiAlias(true);
                mPaint.setColor(progressTextColor);
                mPaint.setTextSize(progressTextSize);
                break;
            case PAINT_TYPE_HINT:
                mPaint.setAntiAlias(true);
                mPaint.setTextSize(hintSize);
                mPaint.setColor(hintColor);
                break;
            case PAINT_TYPE_TOAST:
                mPaint.setAntiAlias(true);
                mPaint.setTextSize(toastSize);
                mPaint.setColor(toastColor);
                break;
        }
    }

    public float getPointRadius() {
        return pointRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPoint(canvas);
        setPaint(InviteProgressBar.PAINT_TYPE_PROGRESS);
        String pro = String.valueOf(progress);
        // ascent is negative, so the baseline (height - fontTop) / 2 centers the glyphs: with
        // height 200, ascent -30 and descent 8, fontTop is -22, the baseline is 111 and the text
        // spans 81 to 119.
        float fontTop = mPaint.ascent() + mPaint.descent();
        canvas.drawText(pro, (getWidth() - mPaint.measureText(pro)) / 2, (getHeight() - fontTop) / 2, mPaint);
        setPaint(PAINT_TYPE_HINT);
        // fontTop still holds the progress-text metrics, so this baseline mirrors the progress
        // baseline about the center (89 in the example above) and is then raised by
        // hintToTextDistance.
        canvas.drawText(hint, (getWidth() - mPaint.measureText(hint)) / 2, (getHeight() + fontTop) / 2 - hintToTextDistance,
                        mPaint);
        drawArc(canvas);
    }

    /**
     * Size comes from the default View measurement; the drawing adapts to the resulting width and
     * height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Null or empty input becomes "?", so onDraw always has text to measure; no redraw is
     * requested here.
     */
    public void setHint(String hint) {
        this.hint = TextUtils.isEmpty(hint) ? "?" : hint;
    }

    /**
     * Only negative values are clamped; values above 3 draw the same as 3.
     */
    public void setProgress(int progress) {
        this.progress = progress < 0 ? 0 : progress;
        invalidate();
    }

}
