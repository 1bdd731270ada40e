/*
 * Draws a three-tab bar and marks the selected tab with a colored rectangle painted over the
 * children. onFinishInflate inflates the tab layout, wires the click handlers and reads the
 * indicator size. The first usable onLayout then places the rectangle under the current tab. A
 * click stores the position, swaps the icon images and can play a per-tab view animation. It then
 * either snaps the rectangle to the new tab or slides it there through Handler messages posted
 * every frame. mCurrentRect is what gets drawn, mFinishRect is the target and mSelectedRect holds
 * the tapped container's hit rectangle.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentetix.tinder.R;

public class HorizontalIndicatorTabWidget extends FrameLayout {
	private static final String TAG = HorizontalIndicatorTabWidget.class.getSimpleName();
	private static final boolean DEBUG = false;
	
    private static final int HANDLER_MOVE = 1;
    /**
     * Time in ms over which a horizontal slide is spread. With the 20 ms frame below and a 120 ms
     * duration, each frame moves one sixth of the distance.
     */
    private static final int DEFAULT_ANIMITION_DURATION = 120;
    /**
     * Delay between HANDLER_MOVE messages, and the number of ms multiplied into mSingleFramePix.
     */
    private static final int DEFAULT_FRAME_TIME = 20;
	/**
	 * Size of the per-tab arrays. initLayout and highLight fill and use exactly three entries.
	 */
	private static final int DEFAULT_TAB_COUNT = 3;

	private Context mContext;
	private OnTabClickListener mOnTabClickListener;
	/**
	 * Whether a tapped tab's container plays the view animation. Only setSelection changes it.
	 */
	private boolean mIsAnimation = true;
	/**
	 * Whether the indicator slides frame by frame instead of jumping. It stays false until
	 * setSelection turns it on.
	 */
	private boolean mIsHorizontalAnimition = false;

	private RelativeLayout [] mLayoutRadioButtons = new RelativeLayout[DEFAULT_TAB_COUNT];
	// 这里最好写成javaBean
    private ImageView [] mRadioButtons = new ImageView[DEFAULT_TAB_COUNT];
    private Animation [] mAnimations = new Animation[DEFAULT_TAB_COUNT];
	/**
	 * Index of the selected tab, 0 by default. onLayout and initLayout read it to place the first
	 * indicator and highlight.
	 */
	private int mCurrentPosition;
	
    // 矩形的 跳动的位置和区域
    private final Rect mCurrentRect = new Rect();
    /**
     * Target rectangle that initAnimRect computes and that animation() moves mCurrentRect toward.
     */
    private final Rect mFinishRect = new Rect();
    /**
     * Hit rectangle of the selected container. A right edge of 0 tells onLayout that no placement
     * has happened yet.
     */
    private final Rect mSelectedRect = new Rect();
    
    private int mIndicatorHeight;
    /**
     * Inset in pixels cut from each side of a tab's hit rectangle to get the indicator's width.
     */
    private int mIndicatorNarrow;
	private int [] mIndicatorIconArray;
	private CharSequence [] mIndicatorTitleArray;

    // 颜色值
    private int mColorTextSel = Color.WHITE;
    private int mColorTextNor = Color.WHITE;
	private int mColorIndicator = Color.WHITE;
	private int mAnimDuration = DEFAULT_ANIMITION_DURATION;
    
    /**
     * Pixels per ms for the running slide, worked out from the distance and mAnimDuration.
     */
    private float mMoveSpeed = .0f;
    /**
     * Pixels moved on each HANDLER_MOVE step.
     */
    private float mSingleFramePix = .0f;

	public HorizontalIndicatorTabWidget(Context context) {
		super(context);
		initWidget(context, null);
	}
	
    public HorizontalIndicatorTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(context, attrs);
    }
    
    public HorizontalIndicatorTabWidget(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidget(context, attrs);
    }
    
	/**
	 * Reads four styled attributes by position from the HorizontalTabWidget styleable, falling
	 * back to color resources and the default duration. Without attributes the white colors and
	 * the 120 ms default stay.
	 */
	private void initWidget(Context context, AttributeSet attrs) {
		mContext = context;
		if (null != attrs) {
			TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
					R.styleable.HorizontalTabWidget);
			mColorTextSel = typedArray.getInteger(2,
					context.getResources().getColor(R.color.horizontal_indicator_textColor_sel));
			mColorTextNor = typedArray.getInteger(3,
					context.getResources().getColor(R.color.horizontal_indicator_textColor_nor));
			mColorIndicator = typedArray.getInteger(4,
					context.getResources().getColor(R.color.horizontal_indicator_color));
			mAnimDuration = typedArray.getInteger(1, DEFAULT_ANIMITION_DURATION);
			// Hands the TypedArray back to the framework, so it must not be read after this.
			typedArray.recycle();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * Builds the content after the XML children are inflated. The layout is inflated without a
	 * parent so that the MATCH_PARENT/WRAP_CONTENT params given to addView apply. The indicator
	 * sizes must be read here, before onLayout uses them through initAnimRect.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.horizontal_indicator_tab_widget, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initLayout(view);
        this.addView(view, layoutParams);
        
        mIndicatorHeight = mContext.getResources().getDimensionPixelSize(R.dimen.horizontal_indicator_height);
        mIndicatorNarrow = mContext.getResources().getDimensionPixelSize(R.dimen.horizontal_indicator_narrow);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * Paints the indicator after the children so it sits on top of them. Because initAnimRect sets
	 * top to 0, the bar covers this view's top mIndicatorHeight pixels.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
        Paint mPaint = new Paint();
        mPaint.setColor(mColorIndicator);
        mPaint.setAntiAlias(true);
        canvas.drawRect(mCurrentRect, mPaint);
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 首次执行onLayout的时候,mSelectedRect其实是0的...
		if (mSelectedRect.right == 0){
			mLayoutRadioButtons[mCurrentPosition].getHitRect(mSelectedRect);
			initAnimRect(mSelectedRect);
			copyRect(mFinishRect, mCurrentRect);
		}
		super.onLayout(changed, l, t, r, b);
	}

	// 按钮选中状态切换/高亮显示
	private void highLight(int pos) {
		// Puts the focus drawable on the tab at pos and the blur drawable on the other two. Any
		// pos outside 0..2 leaves the icons as they are.
		switch (pos) {
		case 0:
			mRadioButtons[0].setImageResource(R.drawable.icon_home_focus);
			mRadioButtons[1].setImageResource(R.drawable.icon_msg_blur);
			mRadioButtons[2].setImageResource(R.drawable.icon_me_blur);
			break;
		case 1:
			mRadioButtons[0].setImageResource(R.drawable.icon_home_blur);
			mRadioButtons[1].setImageResource(R.drawable.icon_msg_focus);
			mRadioButtons[2].setImageResource(R.drawable.icon_me_blur);
			break;
		case 2:
			mRadioButtons[0].setImageResource(R.drawable.icon_home_blur);
			mRadioButtons[1].setImageResource(R.drawable.icon_msg_blur);
			mRadioButtons[2].setImageResource(R.drawable.icon_me_focus);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Looks up the three containers and their icons by id. The order 0, 1, 2 must match
	 * highLight's drawables and the TabClick positions.
	 */
	private void initLayout(View view) {
		mLayoutRadioButtons[0] = (RelativeLayout) view.findViewById(R.id.tabBtnRecommend);
		mLayoutRadioButtons[1] = (RelativeLayout) view.findViewById(R.id.tabBtnMail);
		mLayoutRadioButtons[2] = (RelativeLayout) view.findViewById(R.id.tabBtnMe);
		mRadioButtons[0] = (ImageView) view.findViewById(R.id.btnRecommend);
		mRadioButtons[1] = (ImageView) view.findViewById(R.id.btnMail);
		mRadioButtons[2] = (ImageView) view.findViewById(R.id.btnMe);
		// Icons get TabClick, which moves the indicator. The containers get the listener below,
		// which forwards the click to the matching icon.
		for(int i = 0; i < mLayoutRadioButtons.length; i++){
			mRadioButtons[i].setOnClickListener(new TabClick(i));
		}
		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tabBtnRecommend:
					mRadioButtons[0].performClick();
					break;
				case R.id.tabBtnMail:
					mRadioButtons[1].performClick();
					break;
				case R.id.tabBtnMe:
					mRadioButtons[2].performClick();
					break;
				default:
					break;
				}
			}
		};
		for(int i = 0; i < mLayoutRadioButtons.length; i++){
			mLayoutRadioButtons[i].setOnClickListener(listener);
		}
		
		
		// 初始化默认选中状态
		highLight(mCurrentPosition);
	}

	/**
	 * Click handler bound to one icon index. The listener gets the icon view, also when a
	 * container forwards the tap through performClick.
	 */
	private class TabClick implements OnClickListener{
		int position = 0;
		TabClick( int pos ){
			position = pos;
		}
		@Override
		public void onClick(View v) {
			mCurrentPosition = position;
			// 处理高亮
			highLight(position);
			for(int i = 0; i < mRadioButtons.length; i++){
				// TODO 其余按钮先取消高亮
			}
			
			startSelectionAnim(position);
			if(mOnTabClickListener != null)
				mOnTabClickListener.onTabClick(position, v);
		}
		
	}
	
	/**
	 * For a hit rectangle from 100 to 300 with a narrow of 20, the target spans 120 to 280. Only
	 * top and bottom are copied into mCurrentRect, so its left and right stay put as the start of
	 * a slide.
	 */
	private void initAnimRect(Rect rect){
		// 设置目标矩形的left,right,top=0,bottom=mIndicatorHeight,并同步当前矩形的top,bottom
		mFinishRect.left = rect.left + mIndicatorNarrow;
		mFinishRect.right = rect.right - mIndicatorNarrow;
		mFinishRect.top = 0;
		mFinishRect.bottom = mIndicatorHeight;
		mCurrentRect.top = mFinishRect.top;
		mCurrentRect.bottom = mFinishRect.bottom;
	}
	
	/**
	 * Each tab's animation is loaded on first use and reused. Cancelling before startAnimation
	 * restarts it when the same tab is tapped again.
	 */
	private void startSelectionAnim(int position){
		if(mIsAnimation){
			if(mAnimations[position] == null)
				mAnimations[position] = AnimationUtils.loadAnimation(mContext, R.anim.horizontal_indicator_tab_widget);
			mAnimations[position].cancel();
			// Animation的左上角[0,0]总是对应这个View的左上角[left,top]
			mLayoutRadioButtons[position].startAnimation(mAnimations[position]);
		}
		// The target is recomputed from the container's current hit rectangle on each call,
		// because the previous call has overwritten mFinishRect.
		mLayoutRadioButtons[position].getHitRect(mSelectedRect);
		// 初始化动画开始矩形和结束矩形的区域
		initAnimRect(mSelectedRect);
		// 在这里进行特效的动画设置
		if(mIsHorizontalAnimition){
            // Example: going from left 120 to left 480 over 120 ms gives 3 px per ms and 60 px per
            // 20 ms frame. Five steps bring the gap down to 60, and the sixth message snaps to the
            // target.
            mMoveSpeed = Math.abs(mFinishRect.left - mCurrentRect.left)
                    / (float)mAnimDuration;
            mSingleFramePix = mMoveSpeed * DEFAULT_FRAME_TIME;
            // The first step runs when this message is handled, and handleMessage reposts until
            // animation() reports arrival.
            mUiHandler.sendEmptyMessage(HANDLER_MOVE);
		}else{
			// 不设置特效,直接赋值
			copyRect(mFinishRect, mCurrentRect);
			// Asks for a redraw so dispatchDraw paints the rectangle at its new place.
			invalidate();
		}
	}
	
    /**
     * Copies field by field into the existing Rect, because mCurrentRect and mFinishRect are final
     * and are shared with the drawing code.
     */
    private void copyRect(Rect src, Rect dest) {
        dest.left = src.left;
        dest.right = src.right;
        dest.top = src.top;
        dest.bottom = src.bottom;
    }
    
    /**
     * Formats the four edges as text, for example "left=0, top=0, right=10, bottom=6".
     */
    private String printRect(Rect rect){
    	StringBuffer desc = new StringBuffer();
    	desc.append("left=").append(rect.left).append(", ");
    	desc.append("top=").append(rect.top).append(", ");
    	desc.append("right=").append(rect.right).append(", ");
    	desc.append("bottom=").append(rect.bottom);
    	return desc.toString();
    }
    
	/**
	 * Moves mCurrentRect one frame toward mFinishRect and returns true once it has arrived. Only
	 * left is compared, and right moves by the same step and snaps along with it. When the gap is
	 * at most one step it snaps, so the last frame can be shorter. Rect edges are ints, so each +=
	 * or -= drops the fraction of the step.
	 */
	private boolean animation(){
        boolean bo = false;
        if((mCurrentRect.left != mFinishRect.left)  ){
        	if(Math.abs(mCurrentRect.left - mFinishRect.left) <= mSingleFramePix){
        		// 差值已经比单格的偏移量还要小了,说明需要停止进行了.
        		mCurrentRect.left = mFinishRect.left;
        		mCurrentRect.right = mFinishRect.right;
        		invalidate();
        		bo = true;
        	}else{
	        	if(mFinishRect.left > mCurrentRect.left ){
	        		// 向右移动
	            	mCurrentRect.left += mSingleFramePix;
	                mCurrentRect.right += mSingleFramePix;
	                // 使用invalidate通知UI进行重绘   onDraw
	                invalidate();
	        	}else{
	        		// 向左移动
	        		mCurrentRect.left -= mSingleFramePix;
	                mCurrentRect.right -= mSingleFramePix;
	                invalidate();
	        	}
        	}
        }else
            bo = true;
        return bo;
    }
	
	/**
	 * Created on the thread that builds the view. Each HANDLER_MOVE runs one frame and sends
	 * itself again after DEFAULT_FRAME_TIME ms while animation() returns false.
	 */
	private Handler mUiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HANDLER_MOVE:
					// 处理动画移动效果
					if(! animation())
						sendEmptyMessageDelayed(HANDLER_MOVE, DEFAULT_FRAME_TIME);
					break;
				default:
					break;
			}
		}
	};
	
	public int [] getIndicatorIconArray(){
		return mIndicatorIconArray;
	}
	
	public CharSequence [] getIndicatorTitleArray(){
		return mIndicatorTitleArray;
	}
	
	public void setIndicatorIconArray(int [] iconArray){
		mIndicatorIconArray = iconArray;
	}
	
	public void setIndicatorTitleArray(CharSequence [] titleArray){
		mIndicatorTitleArray = titleArray;
	}
	
	public void setOnTabClickListener(OnTabClickListener listener){
		mOnTabClickListener = listener;
	}
	
	/**
	 * Returns the container at index, or null for any index of 3 or more.
	 */
	public View getTabWidget(int index){
		if(null != mLayoutRadioButtons && mLayoutRadioButtons.length > index){
			return mLayoutRadioButtons[index];
		}else
			return null;
	}
	
	/**
	 * Moves the indicator straight to the given tab, without animation, without a listener call
	 * and without changing the icon images. The two flags stored here decide how later clicks
	 * animate.
	 */
	public void setSelection(int selection, boolean animation, boolean horizontalAnimition){
		mCurrentPosition = selection;
		mIsAnimation = animation;
		mIsHorizontalAnimition = horizontalAnimition;
		mLayoutRadioButtons[selection].getHitRect(mSelectedRect);
		initAnimRect(mSelectedRect);
		copyRect(mFinishRect, mCurrentRect);
		invalidate();
	}
	
	public interface OnTabClickListener{
		void onTabClick(int position, View view);
	}
	
	/**
	 * Runs the icon's full TabClick path, listener call included.
	 */
	public void setTab(int index){
		mRadioButtons[index].performClick();
	}
	
	/**
	 * Same as tapping tab 0. Any exception thrown during the click is caught and ignored.
	 */
	public void toLeft(){
        try {
            mRadioButtons[0].performClick();
        }catch (Exception e){

        }

	}

    /**
     * Same as tapping tab 1, with exceptions caught the same way.
     */
    public void toMiddle(){
        try {
            mRadioButtons[1].performClick();
        }catch (Exception e){

        }
    }

    /**
     * Repeats TabClick's steps for tab 2 directly and passes the icon to the listener. Unlike
     * toLeft, exceptions reach the caller here.
     */
    public void toRight(){
        mCurrentPosition = 2;
        highLight(2);
        startSelectionAnim(2);
        if(mOnTabClickListener != null)
            mOnTabClickListener.onTabClick(2, mRadioButtons[2]);
    }

}
