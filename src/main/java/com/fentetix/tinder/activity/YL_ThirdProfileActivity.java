/*
 * Shows another user's profile in one of two modes, chosen in initData from the intent extras.
 * With card data the page draws at once through setView and may run animationIn; with only a user
 * id, findData sends request 305, and onTaskResult fills profileData and calls setView. onCreate's
 * order matters: initData fixes the mode flags, and findView must run before setListener and
 * setView, which use the views. The dot list viewsPagerNo and lastPosition are rebuilt by
 * refreshPhotoList and kept in step by the page listener. Every exit goes through onBackPressed or
 * likeOrPass, which either shrink the photo with animationOut or finish with EXIT_RIGHT.
 */
package com.fentetix.tinder.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.adapter.CoverPhotoAdapter;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.PhotoInfo;
import com.fentetix.tinder.task.bean.YL_ThirdProfileBean;
import com.fentetix.tinder.utility.CommonTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.SquareViewPager;

import java.util.ArrayList;

/**
 * 他人资料页。
 * From a recommendation card it gets the card's data in extra_data and grows the photo out of the
 * card (extra_location_y, extra_width); paging the photos tells the card which photo to show, and
 * the like and pass buttons hand extra_like_or_pass (1 like, 2 pass) back to the deck. Given only
 * a user id (userId, or extra_user_id from the chat) it loads the profile from the server.
 */
public class YL_ThirdProfileActivity extends BaseTaskActivity implements View.OnClickListener {

	/**
	 * Duration of the grow and the shrink, in milliseconds, shared by the pager, the white cover
	 * and both fading layouts so they move in step.
	 */
	private static final int ANIM_DURATION = 300;

	private View viewWhite;
	private View layoutInfo;
	private View layoutLikeAndPass;
	private SquareViewPager viewPager;
	private LinearLayout layoutPhotoNo;
	private TextView txtNickname, txtAge, txtCompany, txtPosition, txtDistanceAndActiveTime, txtSignature;

	private CoverPhotoAdapter adapter;
	private Handler handler;
	private LocalBroadcastManager localBroadcastManager;

	//viewPager当前点标记的位置
	private int lastPosition = 0;
	/**
	 * Set in pixels by initData from 7 dp and 2.5 dp, so each dot is a 7 dp square with 2.5 dp on
	 * both sides.
	 */
	private int dotWidth = 0;
	private int dotMargin = 0;
	/**
	 * One dot per photo, where index i is pager page i; the list is empty when there are fewer
	 * than two photos.
	 */
	private ArrayList<View> viewsPagerNo;

	private YL_ThirdProfileBean.Data profileData;
	private String userId;
	/** Opened from a card: the page changes are sent to the card deck. */
	private boolean isFromCard;
	/**
	 * True only when the extra asks for it, card data is present and the card width is above 0; it
	 * picks both the hidden title bar and the animated exits.
	 */
	private boolean isShowAnimation;
	private boolean isShowLikeAndPass;
	/**
	 * Set by both animations. animationIn clears it when it ends; animationOut never clears it
	 * because the activity finishes.
	 */
	private boolean isAnimating;
	/**
	 * The card's current photo; refreshPhotoList opens on it only if it is inside the photo list.
	 */
	private int photoIndex;
	/** Screen Y and width of the card's photo. */
	private int cardPhotoY;
	private int cardPhotoWidth;

	/**
	 * The first dot starts dark because refreshPhotoList resets lastPosition to 0 before building
	 * the dots.
	 */
	private void buildDotView(int size) {
		View view;
		for (int i = 0; i < size; i++) {
			view = new View(this);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.register_depth_point);
			} else {
				view.setBackgroundResource(R.drawable.photo_view_pager_white_dot);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotWidth);
			params.setMargins(dotMargin, 0, dotMargin, 0);
			layoutPhotoNo.addView(view, params);
			viewsPagerNo.add(view);
		}
	}

	/**
	 * The progress dialog shown here is dismissed in onTaskResult under the same id, 305.
	 */
	private void findData() {
		showCustomProgressDialog();
		requestAsync(305, "user/thirdUserDetail.do", YL_ThirdProfileBean.class, "objUserId", userId);
	}

	private void findView() {
		viewWhite = findViewById(R.id.viewWhite);
		layoutInfo = findViewById(R.id.layoutInfo);
		layoutLikeAndPass = findViewById(R.id.main_btns);
		viewPager = (SquareViewPager) findViewById(R.id.viewPagerPhoto);
		layoutPhotoNo = (LinearLayout) findViewById(R.id.layoutPhotoNo);
		txtNickname = (TextView) findViewById(R.id.txtNickname);
		txtAge = (TextView) findViewById(R.id.txtAge);
		txtCompany = (TextView) findViewById(R.id.txtCompany);
		txtPosition = (TextView) findViewById(R.id.txtPosition);
		txtDistanceAndActiveTime = (TextView) findViewById(R.id.txtDistanceAndActiveTime);
		txtSignature = (TextView) findViewById(R.id.txtSignature);
	}

	/**
	 * Card data in extra_data wins; the two id extras are read only without it, and extra_user_id
	 * only when userId is empty.
	 */
	private void initData() {
		Intent intent = getIntent();
		profileData = (YL_ThirdProfileBean.Data) intent.getSerializableExtra("extra_data");
		if (profileData != null) {
			isFromCard = true;
		} else {
			userId = intent.getStringExtra("userId");
			if (StringTool.isEmpty(userId)) {
				userId = intent.getStringExtra("extra_user_id");
			}
		}
		photoIndex = intent.getIntExtra("extra_photo_index", 0);
		cardPhotoY = intent.getIntExtra("extra_location_y", 0);
		cardPhotoWidth = intent.getIntExtra("extra_width", 0);
		// Without the card's size there is nothing to grow from.
		isShowAnimation = intent.getBooleanExtra("extra_is_show_animation", false)
				&& profileData != null && cardPhotoWidth > 0;
		// setView shows the like and pass buttons only when this extra is set.
		isShowLikeAndPass = intent.getBooleanExtra("is_show_like_and_pass_view", false);

		dotWidth = CommonTool.dip2px(this, 7);
		dotMargin = CommonTool.dip2px(this, 2.5f);
		viewsPagerNo = new ArrayList<View>();
		// Passed to each CoverPhotoAdapter that refreshPhotoList creates.
		handler = new Handler();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	/**
	 * Rebuilds dots and adapter from scratch each time setView runs. Example: 3 photos with
	 * photoIndex 2 gives 3 dots, and the pager jumps to page 2 without scrolling; with photoIndex
	 * 5 the pager stays on the first page.
	 */
	private void refreshPhotoList() {
		layoutPhotoNo.removeAllViews();
		viewsPagerNo.clear();
		lastPosition = 0;

		ArrayList<PhotoInfo> photos = profileData.getPhotoUrls();
		// With no photos, the default avatar becomes the pager background, the adapter is cleared
		// and no dots are built.
		if (photos == null || photos.size() == 0) {
			viewPager.setBackgroundResource(R.drawable.icon_default_square_avatar_m);
			viewPager.setAdapter(null);
		} else {
			adapter = new CoverPhotoAdapter(this, photos, handler);
			viewPager.setAdapter(adapter);
			int len = photos.size();
			// A single photo gets no dots, so onPageSelected must bound-check against an empty
			// list.
			if (len > 1) buildDotView(len);
			if (photoIndex > 0 && photoIndex < len) {
				viewPager.setCurrentItem(photoIndex, false);
			}
		}
	}

	/** 距离 · 活跃时间, either alone when the other is empty. */
	private String getDistanceAndActiveTime() {
		// Example: "2km" and "5 min" give "2km·5 min". When both are empty, the empty activeTime
		// is returned and setTextOrHide hides the line.
		String distance = profileData.getDistance();
		String activeTime = profileData.getActivityTime();
		if (StringTool.isEmpty(distance)) {
			return activeTime;
		}
		if (StringTool.isEmpty(activeTime)) {
			return distance;
		}
		return distance + "\u00b7" + activeTime;
	}

	/**
	 * VISIBLE is set again so a view hidden for empty text shows once text is present.
	 */
	private void setTextOrHide(TextView textView, String text) {
		if (StringTool.isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		findViewById(R.id.likeBtn).setOnClickListener(this);
		findViewById(R.id.dislikeBtn).setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Bound checks keep dot updates inside the list, which is empty for zero or one
				// photo.
				if (position < viewsPagerNo.size()) {
					viewsPagerNo.get(position).setBackgroundResource(R.drawable.register_depth_point);
					if (lastPosition != position && lastPosition < viewsPagerNo.size()) {
						viewsPagerNo.get(lastPosition).setBackgroundResource(R.drawable.photo_view_pager_white_dot);
					}
				}
				lastPosition = position;
				// Sent on every page change through the app-local broadcast manager, so only
				// receivers in this process hear it.
				if (isFromCard) {
					// The card below shows the same photo when this page closes.
					Intent intent = new Intent("photo_index_change_action");
					intent.putExtra("extra_photo_index", position);
					localBroadcastManager.sendBroadcast(intent);
				}
			}
		});
	}

	/**
	 * When not animated, the title bar's back button goes through onBackPressed, so it closes the
	 * same way as the Back key.
	 */
	private void setTitleBar() {
		if (isShowAnimation) {
			// The page grows out of the card; a tap on the photo or Back shrinks it back.
			invisibleTitleBar();
		} else {
			visibleTitleBar();
			setBackCustomFinishListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			setLeftBackButton(true);
		}
	}

	/**
	 * Needs profileData to be set; both callers check this first. The title is set only when the
	 * title bar is visible.
	 */
	private void setView() {
		if (!isShowAnimation) {
			setTitleText(StringTool.isEmpty(profileData.getNickName()) ? "" : profileData.getNickName());
		}
		txtNickname.setText(profileData.getNickName());
		// String.valueOf is needed: TextView.setText(int) would treat the age as a string resource
		// id.
		txtAge.setText(String.valueOf(profileData.getAge()));
		setTextOrHide(txtCompany, profileData.getCorporationName());
		setTextOrHide(txtPosition, profileData.getPost());
		setTextOrHide(txtDistanceAndActiveTime, getDistanceAndActiveTime());
		setTextOrHide(txtSignature, profileData.getIntroduce());
		layoutLikeAndPass.setVisibility(isShowLikeAndPass ? View.VISIBLE : View.GONE);
		refreshPhotoList();
	}

	/** Scale that makes the pager as wide as the card's photo. */
	private float getCardScale() {
		// Example: a card photo 540 px wide and a pager 1080 px wide give 0.5. Before layout the
		// width is 0, and 1 means no scaling.
		int width = viewPager.getWidth();
		return width > 0 ? (float) cardPhotoWidth / width : 1f;
	}

	/**
	 * The photo starts at the card's place and size and grows to its own, while the white
	 * background and the details fade in.
	 */
	private void animationIn() {
		// Alphas are zeroed before the first frame so the cover and details do not flash at full
		// opacity.
		isAnimating = true;
		viewWhite.setAlpha(0f);
		layoutInfo.setAlpha(0f);
		layoutLikeAndPass.setAlpha(0f);
		// Waits for the first pre-draw, when the pager has been laid out and its width and screen
		// position are real; the listener removes itself so this runs once.
		viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
				int[] location = new int[2];
				viewPager.getLocationOnScreen(location);
				float scale = getCardScale();
				// Scaling about the top center keeps the photo's top edge where the translation
				// puts it and narrows both sides equally.
				viewPager.setPivotX(viewPager.getWidth() / 2f);
				viewPager.setPivotY(0f);
				viewPager.setScaleX(scale);
				viewPager.setScaleY(scale);
				// Example: card photo top at 300 px and pager top at 120 px start the pager 180 px
				// lower, then it slides up to 0.
				viewPager.setTranslationY(cardPhotoY - location[1]);
				viewPager.animate().setDuration(ANIM_DURATION).scaleX(1f).scaleY(1f).translationY(0f)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								isAnimating = false;
							}
						});
				viewWhite.animate().setDuration(ANIM_DURATION).alpha(1f);
				layoutInfo.animate().setDuration(ANIM_DURATION).alpha(1f);
				layoutLikeAndPass.animate().setDuration(ANIM_DURATION).alpha(1f);
				// Returning true lets this first frame draw with the starting transform.
				return true;
			}
		});
	}

	/**
	 * 退出动画：the photo shrinks back onto the card and the rest fades out, then the page closes
	 * with no window animation. Calls while an animation runs are ignored.
	 */
	public void animationOut() {
		// Stops a second Back or button tap from restarting the shrink, and also blocks the shrink
		// while animationIn is still running.
		if (isAnimating) {
			return;
		}
		isAnimating = true;
		int[] location = new int[2];
		// Read only when no animation runs, so the translation is 0 and this is the pager's
		// resting place.
		viewPager.getLocationOnScreen(location);
		float scale = getCardScale();
		viewPager.setPivotX(viewPager.getWidth() / 2f);
		viewPager.setPivotY(0f);
		// Ends at the same scale and offset animationIn started from, so the photo lands back on
		// the card.
		viewPager.animate().setDuration(ANIM_DURATION).scaleX(scale).scaleY(scale)
				.translationY(cardPhotoY - location[1])
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// overridePendingTransition(0, 0) removes the window animation, since the
						// photo is already back on the card.
						finish();
						overridePendingTransition(0, 0);
					}
				});
		viewWhite.animate().setDuration(ANIM_DURATION).alpha(0f);
		layoutInfo.animate().setDuration(ANIM_DURATION).alpha(0f);
		layoutLikeAndPass.animate().setDuration(ANIM_DURATION).alpha(0f);
	}

	/** 是否以卡片放大动画进出 */
	public boolean isShowAnimation() {
		return isShowAnimation;
	}

	/** 1 喜欢, 2 跳过: the deck swipes its top card the same way. */
	private void likeOrPass(int likeOrPass) {
		// The result is set before any exit so it is in place when finish runs, at once or at the
		// end of animationOut.
		Intent data = new Intent();
		data.putExtra("extra_like_or_pass", likeOrPass);
		setResult(RESULT_OK, data);
		if (isShowAnimation) {
			animationOut();
		} else {
			finish(ActivityAnim.EXIT_RIGHT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.likeBtn:
			likeOrPass(1);
			break;
		case R.id.dislikeBtn:
			likeOrPass(2);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The same choice as likeOrPass, but no result is set, so the deck gets no like or pass.
		if (isShowAnimation) {
			animationOut();
		} else {
			finish(ActivityAnim.EXIT_RIGHT);
		}
	}

	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		// Sends the hardware Back key through onBackPressed too, and returning true consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDownFinish(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super may have already finished the activity; nothing is built then.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.yl_third_profile_activity);
		initData();
		setTitleBar();
		findView();
		setListener();

		// Three cases: card data is drawn at once, a user id is loaded from the server, and with
		// neither the page closes.
		if (profileData != null) {
			setView();
			if (isShowAnimation) {
				animationIn();
			}
		} else if (!StringTool.isEmpty(userId)) {
			findData();
		} else {
			// No card and no user id: there is nobody to show.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the adapter so the pager no longer holds it after the activity is gone.
		if (viewPager != null) {
			viewPager.setAdapter(null);
		}
		adapter = null;
	}

	@Override
	public void onTaskResult(int taskId, BaseBean bean) {
		super.onTaskResult(taskId, bean);
		switch (taskId) {
		// On failure, or with no data, the dialog is still dismissed and the page stays empty.
		// isShowAnimation is always false on this path, so setView also sets the title.
		case 305:
			dismissCustomProgressDialog();
			if (bean.isStatusSuccess()) {
				YL_ThirdProfileBean result = (YL_ThirdProfileBean) bean;
				if (result.getData() != null) {
					profileData = result.getData();
					setView();
				}
			}
			break;
		default:
			break;
		}
	}
}
