/*
 * Shows the guide screen: the guide picture is sized to the full screen width at a 720:633 ratio,
 * and two delayed handler messages each build a fade-in animation. The login and register buttons
 * open their screens, and register also starts location. A hidden tap area counts quick taps and
 * opens the server selector dialog. The screen answers false to the base class's login check.
 */
package com.fentetix.tinder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.fentetix.tinder.R;
import com.fentetix.tinder.location.Location;

public class KJ_GuidePageActivity extends ServerSelectorActvity implements
		View.OnClickListener {

	/**
	 * Handler message codes: the first is sent at once from initView, the second one second later.
	 */
	private static final int START_HINT1_ANIM = 1;
	private static final int START_HINT3_ANIM = 2;
	private View mGuidePic;
	private int clickCount = 0;
	private long clickTime = 0;

	/**
	 * For either code, builds a 2-second decelerating fade from alpha 0 to 1, then drops any other
	 * pending messages with the same code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlphaAnimation anim;
			if (msg.what == START_HINT3_ANIM) {
				anim = new AlphaAnimation(0, 1);
				anim.setDuration(2000);
				anim.setInterpolator(new DecelerateInterpolator());
				handler.removeMessages(START_HINT3_ANIM);
			} else if (msg.what == START_HINT1_ANIM) {
				anim = new AlphaAnimation(0, 1);
				anim.setDuration(2000);
				anim.setInterpolator(new DecelerateInterpolator());
				handler.removeMessages(START_HINT1_ANIM);
			}
		}
	};

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	private int getHeight(int width) {
		// Keeps the guide picture at a 720:633 width-to-height ratio with integer division, e.g.
		// width 720 gives 633 and width 1080 gives 949.
		return (width * 633) / 720;
	}

	@SuppressLint("NewApi")
	private void initView() {
		mGuidePic = findViewById(R.id.guide_lay);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels,
				getHeight(dm.widthPixels));
		mGuidePic.setLayoutParams(params);
		// The first message is handled at once and the second after 1000 ms, so the two are
		// staggered.
		handler.sendEmptyMessage(START_HINT1_ANIM);
		handler.sendEmptyMessageDelayed(START_HINT3_ANIM, 1000);
	}

	// Opens the server selector after more than six quick taps
	private void serverSelector() {
		// Trace: the first tap after a long pause sets the count to 0, and each tap within 800 ms
		// of the previous one adds 1. The eighth tap in an unbroken quick chain makes the count 7
		// and opens the dialog. Every further quick tap opens it again.
		long mClickTime = System.currentTimeMillis();
		if (mClickTime - clickTime < 800) {
			clickCount++;
		} else {
			clickCount = 0;
		}
		clickTime = mClickTime;
		if (clickCount > 6)
			showServerSelectorDialog();
	}

	private void setListeners() {
		findViewById(R.id.click_view).setOnClickListener(this);
		findViewById(R.id.guide_login_btn).setOnClickListener(this);
		findViewById(R.id.guide_register_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_login_btn:
			gotoActivity(new Intent(this, KJ_LoginActivity.class), ActivityAnim.ENTER_LEFT);
			break;
		case R.id.guide_register_btn:
			Intent intent = new Intent();
			intent.setClass(this, KJ_RegisterActivity.class);
			gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			// Only registration starts location, through the Location singleton, right after the
			// register screen is launched.
			Location.getInstance().startLocate();
			break;
		case R.id.click_view:
			serverSelector();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_wowo_guide_page_activity);
		initView();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("99999999999");
	}
}
