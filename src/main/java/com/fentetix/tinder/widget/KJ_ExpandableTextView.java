package com.fentetix.tinder.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetix.tinder.R;

/**
 * 展示更多的文本框
 * 
 */
public class KJ_ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /** The default number of lines */
    private static final int MAX_COLLAPSED_LINES = 1;

    /** The default animation duration */
    private static final int DEFAULT_ANIM_DURATION = 300;

    /** The default alpha value when it is beginning of animation */
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    /** The TextView contains text */
    protected TextView mTv;

    /** The image button to expand/collapsed text */
    protected ImageButton mButton;

    private Drawable mExpandDrawable;

    private Drawable mCollapseDrawable;

    /** The specified max line in the collapsed status. */
    private int mMaxCollapsedLines;

    /** The flag indicates the collapsed status. */
    private boolean mCollapsed = true;

    /** The collapsed height of textView. */
    private int mCollapsedHeight;

    /** The text total height with specified max lines */
    private int mTextHeightWithMaxLines;

    /** The alpha value when it is beginning of animation */
    private float mAnimAlphaStart;

    /** The indicator whether the textView need to relayout. */
    private boolean mRelayout;

    /** The animation duration. */
    private int mAnimationDuration;

    /** The position of the text in the adapter's data list. */
    private int mPosition;

    /**
     * The collapsed status of the text in the adapter's data list.
     * 
     * Key will be the position in the data list, and value is the collapsed status.
     */
    private SparseBooleanArray mCollapsedStatus;

    /** Whether the textView is in animation */
    private boolean mAnimating;
    
    private Context cxt;

    /**
     * This constructor does not call init, so the drawables stay null and mMaxCollapsedLines stays
     * 0.
     */
    public KJ_ExpandableTextView(Context context){
        super(context);
        this.cxt = context;
    }

    public KJ_ExpandableTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.cxt = context;
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public KJ_ExpandableTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.cxt = context;
        init(attrs);
    }

    /**
     * Reads the styled attributes and falls back to the default drawables.
     * 
     * @param attrs
     *            the attrs
     */
    private void init(AttributeSet attrs) {
        // Read by index, so the indices must match the attribute order of the
        // KJ_ExpandableTextView styleable.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KJ_ExpandableTextView);
        mMaxCollapsedLines = typedArray.getInt(0, MAX_COLLAPSED_LINES);
        mAnimationDuration =
                        typedArray.getInt(1, DEFAULT_ANIM_DURATION);
        mAnimAlphaStart =
                        typedArray.getFloat(2, DEFAULT_ANIM_ALPHA_START);
        mExpandDrawable = typedArray.getDrawable(3);
        mCollapseDrawable = typedArray.getDrawable(4);

        if(mExpandDrawable == null){
            mExpandDrawable = getResources().getDrawable(R.drawable.icon_slideup);
        }
        if(mCollapseDrawable == null){
            mCollapseDrawable = getResources().getDrawable(R.drawable.icon_slidedown);
        }

        typedArray.recycle();
    }

    private static boolean isPostHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /**
     * Before API 11 there is no View.setAlpha, so a zero-length AlphaAnimation kept by fillAfter
     * holds the alpha.
     */
    @TargetApi(11)
    private static void applyAlphaAnimation(View view, float alpha) {
        if(isPostHoneycomb()){
            view.setAlpha(alpha);
        }else{
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            // make it instant
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true); // 设置动画停止后的状态保持与动画结束时的状态一致
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * Find views.
     */
    private void findViews() {
        // Attaches to this layout, so the returned view is this container and the children are
        // looked up through it.
        View view = LayoutInflater.from(cxt).inflate(R.layout.kj_text_view_show_or_hide_view, this);
        mTv = (TextView) view.findViewById(R.id.txtContent);
        mTv.setOnClickListener(this);
        mButton = (ImageButton) view.findViewById(R.id.btnExpandCollapse);
        mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The button is GONE while the text fits within the collapsed lines, so clicks do nothing
        // then.
        if(mButton.getVisibility() != View.VISIBLE){
            return;
        }
        mCollapsed = !mCollapsed;
        mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
        if(mCollapsedStatus != null){
            // Keeps the state per position so a reused view restores it in setText(text, array,
            // position).
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        // Makes onInterceptTouchEvent swallow touches until onAnimationEnd clears it.
        mAnimating = true;
        Animation animation;
        if(mCollapsed){
            animation = new ExpandCollapseAnimation(this, getHeight(), mCollapsedHeight);
        }else{
            // Grows by the hidden text height. For a height of 120, full text of 300 and shown
            // text of 60, the target is 360.
            animation =
                            new ExpandCollapseAnimation(this, getHeight(), getHeight() + mTextHeightWithMaxLines -
                                            mTv.getHeight());
        }
        animation.setFillAfter(true);// 设置动画停止后的状态保持与动画结束时的状态一致
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                applyAlphaAnimation(mTv, mAnimAlphaStart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                mAnimating = false;
            }
        });
        // Stops any running animation so the new one starts from the current height.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    protected void onFinishInflate() {
        findViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mAnimating;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // only re-measure the text after it has been changed and while the view is shown
        if(!mRelayout || getVisibility() == View.GONE){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared first so later measure passes take the plain path until setText sets the flag
        // again.
        mRelayout = false;
        // Measures with the button hidden and no line limit to get the full line count.
        mButton.setVisibility(View.GONE);
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The text fits, so the button stays GONE and no heights are recorded.
        if(mTv.getLineCount() <= mMaxCollapsedLines){
            return;
        }

        // Taken now, while the line limit is lifted. getRealTextViewHeight needs the layout made
        // by the measure just above.
        mTextHeightWithMaxLines = getRealTextViewHeight(mTv);

        if(mCollapsed){
            mTv.setMaxLines(mMaxCollapsedLines);
        }
        mButton.setVisibility(View.VISIBLE);

        // Measures again with the collapsed line limit and the visible button.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // need to compute the height of textview
        if(mCollapsed){
            // Posted because the sizes are only final after layout. applyTransformation subtracts
            // this margin from the container height.
            mTv.post(new Runnable() {
                @Override
                public void run() {
                    // space between the bottom of the text and the bottom of this view
                    mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
                }
            });
            // The container height in the collapsed state, used as the target when collapsing.
            mCollapsedHeight = getMeasuredHeight();
        }
    }

    private int mMarginBetweenTxtAndBottom;

    /**
     * Sets the text content.
     * 
     * @param text
     *            the new text
     */
    public void setText(CharSequence text) {
        mRelayout = true; // 可以回调requestLayout刷新布局（onMeasure）
        mTv.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the text with 3 arguments.
     * 
     * @param text
     *            the text content that need to show.
     * @param sparseArray
     *            the {@link SparseBooleanArray} to indicate the status of origin text.
     * @param position
     *            the index of textView which invoke this method.
     */
    public void setText(CharSequence text, SparseBooleanArray sparseArray, int position) {
        mCollapsedStatus = sparseArray;
        mPosition = position;
        // Defaults to true, so positions not seen before start collapsed.
        boolean isCollapsed = sparseArray.get(position, true);
        clearAnimation();
        mCollapsed = isCollapsed;
        mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
        setText(text);
        // An earlier animation left a fixed pixel height in the layout params. This restores
        // wrap_content.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Gets the text content.
     * 
     * @return the text
     */
    public CharSequence getText() {
        return mTv == null ? "" : mTv.getText();
    }

    /**
     * Animates the height of the target view between two values.
     */
    protected class ExpandCollapseAnimation extends Animation {

        /** The target view. */
        private final View mTargetView;

        /** 动画的开始高度 */
        private final int mStartHeight;

        /** 动画的结束高度 */
        private final int mEndHeight;

        /**
         * Instantiates a new expand/collapse animation.
         * 
         * @param target
         *            the target
         * @param startHeight
         *            the start height
         * @param endHeight
         *            the end height
         */
        public ExpandCollapseAnimation(View target, int startHeight, int endHeight){
            mTargetView = target;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            setDuration(mAnimationDuration);
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.view.animation.Animation#applyTransformation(float, android.view.animation.Transformation)
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear between the two heights. A start of 100 and an end of 300 give 200 at 0.5.
            int newHeight=(int) (mStartHeight+(mEndHeight - mStartHeight)*interpolatedTime);
            // The text is capped to the container height less the space below it.
            mTv.setMaxHeight(newHeight-mMarginBetweenTxtAndBottom);
            if(Float.compare(mAnimAlphaStart, 1.0f) != 0){
                // Fades the text from mAnimAlphaStart up to 1. This is skipped when the start
                // alpha is already 1.
                applyAlphaAnimation(mTv, mAnimAlphaStart + interpolatedTime * (1.0f - mAnimAlphaStart));
            }
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's size.
            return true;
        }
    }

    /**
     * The real textView height.
     * 
     * @param textView
     *            the text view
     * @return the real text view height
     */
    private static int getRealTextViewHeight(TextView textView) {
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }
}
