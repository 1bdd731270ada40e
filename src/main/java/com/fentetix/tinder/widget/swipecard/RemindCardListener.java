/*
 * Flies the last swiped-out card back onto the screen as a reminder. While a card moves,
 * canSeeInParent records which side it left by. setCardModel, setOnRemindListener and optionally
 * setLayoutParams prepare state. remind then attaches one reused card view off-screen on that side
 * and animates it to the parent's origin. When the animation ends, it hands the model to the
 * listener.
 */
package com.fentetix.tinder.widget.swipecard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fentetix.tinder.R;

// 提示卡片
@SuppressLint("NewApi")
public class RemindCardListener {
	private final static String TAG = "RemindCardListener";
	
	private Activity mContext;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Written by canSeeInParent and read by remind and getEnterRotation; it keeps its previous
	 * value while the card's left edge stays within 0 to screen width.
	 */
	private boolean mIsSwipeOutToLeft;
	private LayoutInflater mInflater;
	private ViewGroup mParent;
	private FrameLayout.LayoutParams mParams;
	private View mSwipeOutCardView;
	
	private Object mCardModel; // 临时存储卡片数据
	private SwipeFlingAdapterView.OnRemindListener mOnRemindListener;
	
	/**
	 * The context must be an Activity, otherwise this cast throws; screen size is read only once
	 * here.
	 */
	public RemindCardListener(Context context){
		mContext = (Activity) context;
		//获取宽高
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
	}
	
	private float getEnterRotation() {
        return mIsSwipeOutToLeft ? -45f : 45f;
    }
	
	/**
	 * Returns whether the card's hit rectangle overlaps the parent's hit rectangle after the card
	 * is shifted up by the parent's vertical scroll.
	 */
	public boolean canSeeInParent(View card, View parent) {
		Rect subRect = new Rect();
		Rect parentRect = new Rect();
		card.getHitRect(subRect);
		parent.getHitRect(parentRect);
		if(subRect.left < 0){
			mIsSwipeOutToLeft = true;
		}else if(subRect.left > mScreenWidth){
			mIsSwipeOutToLeft = false;
		}
		Log.d(TAG, "subRect :" + subRect + "parentRect : " + parentRect);
		if (parentRect.intersect(subRect.left, subRect.top - parent.getScrollY(), subRect.right,
				subRect.bottom - parent.getScrollY())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Does nothing until setCardModel has supplied a model; the inflater, parent and card view are
	 * created lazily on first use and then reused.
	 */
	public void remind() {
		if(mCardModel != null){
			if(mInflater == null){
				mInflater = LayoutInflater.from(mContext);
			}
			if(mParent == null){
				mParent = (ViewGroup) mContext.findViewById(R.id.swipe_card_parent);				
			}
			if(mSwipeOutCardView == null){
				mSwipeOutCardView = mInflater.inflate(R.layout.swipe_card_item, null);
			}
			if(mSwipeOutCardView.getParent() != null){
				return; // 上一次飞入动画尚未结束
			}
			if(mParams == null){
				mParent.addView(mSwipeOutCardView);
			}else{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mParams);				
				mParent.addView(mSwipeOutCardView, params);
			}
			
			if(mOnRemindListener != null )
				mOnRemindListener.refreshViews(mSwipeOutCardView, mCardModel);
			// With a 1080 px wide, 1920 px tall screen the card starts at x = -2160 or 2160 and y
			// = 480, tilted -45 or 45 degrees.
			if (mIsSwipeOutToLeft) {
				mSwipeOutCardView.setX(0 - (mScreenWidth << 1));
			} else {
				mSwipeOutCardView.setX(mScreenWidth << 1);
			}
			mSwipeOutCardView.setY(mScreenHeight >> 2); // 卡片Y坐标在屏幕的1/4处
			mSwipeOutCardView.setRotation(getEnterRotation());
			
			mSwipeOutCardView.animate()
				.setDuration(200)
				.setInterpolator(new AccelerateInterpolator())// 加速度
				.x(0)
				.y(0)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Detaching here lets the next remind pass the getParent check; the model
						// is cleared only when a listener received it.
						mParent.removeView(mSwipeOutCardView);
						if(mOnRemindListener != null){
							mOnRemindListener.onRemind(mCardModel);
							mCardModel = null;
						}
					}
			}).rotation(0); // 从屏幕外部以各自的角度旋转飞入
		}
	}
	
	public void setCardModel(Object cardModel) {
		this.mCardModel = cardModel;
	}

	/**
	 * Only FrameLayout.LayoutParams are accepted; any other type throws on this cast.
	 */
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		this.mParams = (FrameLayout.LayoutParams) params;
	}

	public void setOnRemindListener(
			SwipeFlingAdapterView.OnRemindListener mOnRemindListener) {
		this.mOnRemindListener = mOnRemindListener;
	}

	public void setSwipeOutCardView(View v) {
		mSwipeOutCardView = v;			
	}
	
}
