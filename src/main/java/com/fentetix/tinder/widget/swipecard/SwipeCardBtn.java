/*
 * Image button that imitates a press by briefly swapping to alternate image and background
 * resources, then restoring the normal ones. imitateClick posts a start message; the handler
 * applies the pressed resources and schedules the restore 100 ms later.
 */
package com.fentetix.tinder.widget.swipecard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SwipeCardBtn extends ImageView {
	/** 点击按钮模拟 */
	private boolean isImitate = true;
	/** 普通资源文件 */
	private int srcResId, bgResId;
	/** 模拟点击资源文件 */
	private int imitateClickSrcResId, imitateClickBgResId;

	private static final int TIME_IMITATE = 100;
	
	private static final int MSG_START_IMITATE = 11111111;
	private static final int MSG_END_IMITATE = 2222222;

	/**
	 * Any message other than the start one restores the normal resources and re-arms isImitate.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_IMITATE:
				SwipeCardBtn.this.setImageResource(imitateClickSrcResId);
				SwipeCardBtn.this.setBackgroundResource(imitateClickBgResId);
				handler.sendEmptyMessageDelayed(MSG_END_IMITATE, TIME_IMITATE);
				
				break;
			default:
				SwipeCardBtn.this.setImageResource(srcResId);
				SwipeCardBtn.this.setBackgroundResource(bgResId);
				isImitate = true;
				break;
			}
		};
	};

	public SwipeCardBtn(Context context) {
		super(context, null);
	}

	public SwipeCardBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Does nothing while no pressed background is set; when isImitate is false the flash is
	 * skipped once and the flag is reset to true.
	 */
	public void imitateClick() {
		if(imitateClickBgResId != 0){
			if (isImitate) {
				handler.obtainMessage(MSG_START_IMITATE).sendToTarget();
			} else {
				isImitate = true;
			}			
		}
	}

	public void setBgResId(int bgResId) {
		this.bgResId = bgResId;
	}

	public void setImitate(boolean isImitate) {
		this.isImitate = isImitate;
	}

	public void setImitateClickBgResId(int imitateClickBgResId) {
		this.imitateClickBgResId = imitateClickBgResId;
	}

	public void setImitateSrcResId(int imitateClickSrcResId) {
		this.imitateClickSrcResId = imitateClickSrcResId;
	}

	public void setSrcResId(int srcResId) {
		this.srcResId = srcResId;
	}

}
