/*
 * A RelativeLayout that guesses when the soft keyboard opens or closes from changes in its own
 * height, and signals a bound Handler. It stores the display height at construction and after
 * orientation changes. Each size change posts a check that compares that height with the new
 * height. When the keyboard state changes, it sends SCROLL_MSG_BOTTOM after 50 ms. The handler is
 * static, so it is shared by every instance.
 */
package com.fentetix.tinder.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {

    /**
     * Pixels, compared directly with the drop in height and not scaled by density.
     */
    private static final int SOFTKEYPAD_MIN_HEIGHT = 150;

    private int height;

    /**
     * Static, so bindUiHandler on any instance changes the handler for all of them.
     */
    private static Handler mUiHandler;
    // 软键盘是否开启
    private boolean softKeyboardOpen = false;

    public static final int SCROLL_MSG_BOTTOM = 0x73;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException when the context is not an Activity.
        height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
    }

    public ResizeLayout(Context context) {
        super(context);
        height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
    }

    public void bindUiHandler(Handler handler) {
        mUiHandler = handler;
    }

    public void onScreenOrientationChanged(Configuration newConfig, Activity activity) {
        // Must be called after rotation, or later checks compare against the old orientation's
        // height.
        height = activity.getWindowManager().getDefaultDisplay().getHeight();

    }

    /**
     * 尺寸变化时判断软键盘是否弹出或隐藏
     */
    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mUiHandler != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean change = false;
                    // For a display height of 1920 and a new h of 1100 the difference is 820 >
                    // 150, so the keyboard counts as open; each such shrink sends the message
                    // again even if it was already open.
                    if (height - h > SOFTKEYPAD_MIN_HEIGHT) {
                        // 键盘出现了
                        softKeyboardOpen = true;
                        change = true;
                    } else if (softKeyboardOpen) {
                        // 键盘被隐藏
                        softKeyboardOpen = false;
                        change = true;
                    }

                    // Checked again because the handler may have been set to null before this
                    // runnable ran.
                    if (change && mUiHandler != null) {
                        mUiHandler.sendEmptyMessageDelayed(SCROLL_MSG_BOTTOM, 50);
                    }

                }
            });
        }
    }

}
