/*
 * Abstract fragment that holds a tab widget and a pager for its child fragments. Subclasses report
 * the active child through setBaseFragmentChange, which logs the change and forwards it to one
 * registered TabChangeListener. Subclasses implement setCurrentPosition to switch tabs.
 */
package com.fentetix.tinder.fragment;

import android.view.View;

import com.fentetix.tinder.utility.Print;
import com.fentetix.tinder.widget.CustomViewPager;
import com.fentetix.tinder.widget.HorizontalIndicatorTopTabWidget;

public abstract class BaseTabFragment extends BaseFragment {
	
	private static final String TAG = "BaseTabFragment";

	private View mDefaultCustomTitle;
	
	/**
	 * Only one listener is kept; each call to setOnTabChangeListener replaces it, and while it is
	 * null, changes are logged but not forwarded.
	 */
	private TabChangeListener mChangeListener;

	public interface TabChangeListener {

		public void onBaseFragmentChange(BaseFragment fragment);
	}

	public void setOnTabChangeListener(TabChangeListener listener) {
		mChangeListener = listener;
	}

	protected void setBaseFragmentChange(BaseFragment fragment) {
		if (Print.ENABLE_D)
			Print.d(TAG, "setBaseFragmentChange" + " fragment=" + fragment);
		if (mChangeListener != null) {
			mChangeListener.onBaseFragmentChange(fragment);
		}
	}
	
	public abstract void setCurrentPosition(int current);
    
    protected HorizontalIndicatorTopTabWidget mHorizontalAnimTabWidget;

    protected CustomViewPager mPager;

}
