/*
 * Shows recommended profiles as a deck of swipeable cards and keeps that deck filled from the
 * server. The recommendation request is task 312, a like is task 110, and seen-profile reports are
 * tasks 315 and 316. onCreateView inflates the view once, then initView wires the widgets, shows
 * the loading view and asks for the first batch. onTaskResult dispatches each server result by
 * task id. The fling listener removes the top card, queues its user id as seen, and asks for more
 * cards when five or fewer remain and the server reported more (mIsEnough == 1). Tapping a card
 * opens a profile screen for result 28, and a like or pass chosen there is replayed on the top
 * card.
 */
package com.fentetix.tinder.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.activity.MainActivity;
import com.fentetix.tinder.activity.YL_ThirdProfileActivity;
import com.fentetix.tinder.adapter.SwipeCardAdapter;
import com.fentetix.tinder.task.IResponseExceptionHandler;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.LikeBean;
import com.fentetix.tinder.task.bean.PhotoInfo;
import com.fentetix.tinder.task.bean.SwipeCardBeans;
import com.fentetix.tinder.task.bean.SwipeCardBeans.SwipeCardBean;
import com.fentetix.tinder.task.bean.YL_ThirdProfileBean;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.widget.swipecard.NavigationBarUtil;
import com.fentetix.tinder.widget.swipecard.SwipeCardBtn;
import com.fentetix.tinder.widget.swipecard.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class KJ_MainFragment extends BaseTaskFragment implements View.OnClickListener,MainActivity.OnKeyBackListener,IResponseExceptionHandler{
	private View mContentView;

	private MainActivity mContext;
	private View mBtnsLay;
	private SwipeCardBtn mDislikeBtn;
	private SwipeCardBtn mLikeBtn;
	private SwipeFlingAdapterView mSwipeFlingAdapterView;
	private View mSwipeCardLay;
	/**
	 * Set by getRecommendedPerson and cleared when task 312 returns or any response exception
	 * arrives; while it is true, onAdapterAboutToEmpty does not start another fetch.
	 */
	private boolean mIsLoading;
	/**
	 * Ensures showSwipeCards measures the screen and sets the button bar margin only on its first
	 * call.
	 */
	private boolean mSwipeCardBtnHasLayout;
	/**
	 * Raised by the settings broadcast and consumed in onResume, which then discards the deck and
	 * reloads it.
	 */
	private boolean mIsSettingChanged;
	private List<SwipeCardBeans.SwipeCardBean> mData;
	private SwipeCardAdapter mAdapter;

	private View mNoMoreView;

	private View mLoadingView;
	private View mLoadingLogo;
	private Animation mLoadingAnim;
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Stays -1 until the first successful fetch, then holds the response's isEnough; only the
	 * value 1 allows more cards to be requested.
	 */
	private   int mIsEnough = -1;

	private LikeWarnDlg           mLikeWarnDlg;

	private ReportScanUtil mReportScanUtil;

	/**
	 * Batches the user ids of profiles already seen into one comma-separated report. An id moves
	 * from waitReports to doingReports in requestScan, and to hasReports when task 315 succeeds.
	 * On a failed 315 the in-flight ids are dropped from doingReports, so a later add can queue
	 * them again.
	 */
	public static class ReportScanUtil {
		/**
		 * Only the waiting set is a synchronized set; requestScan also holds the instance lock
		 * while it copies and clears it.
		 */
		private Set<String> waitReports = Collections.synchronizedSet(new HashSet<String>());
		private Set<String> doingReports = new HashSet<String>();
		private Set<String> hasReports = new HashSet<String>();
		/**
		 * Allows only one 315 request at a time; it is cleared only in onTaskResult for 315.
		 */
		private boolean isDoing;
		private BaseTaskFragment fragment;
		/**
		 * focusUid is the last id sent with task 316, and mDoFocusUid is the last one the server
		 * confirmed, so a repeat request for a confirmed id is skipped.
		 */
		private String focusUid;
		private String mDoFocusUid;
		
		public ReportScanUtil(BaseTaskFragment fragment) {
			this.fragment = fragment;
		}
		public void add(String uid) {
			// Empty ids and ids already reported or in flight are ignored; a duplicate waiting id
			// collapses in the set.
			if (!TextUtils.isEmpty(uid) && !hasReports.contains(uid) && !doingReports.contains(uid)) {
				waitReports.add(uid);
			}
		}
		
		public void clearData() {
			waitReports.clear();
			doingReports.clear();
			hasReports.clear();
		}
				
		/**
		 * Task 315 ends the current batch whatever its status. Task 316 only records a confirmed
		 * focus id on success.
		 */
		public void onTaskResult(int tid, BaseBean res) {
			if (tid == 315) {
				if (res.isStatusSuccess()) {
					hasReports.addAll(doingReports);
				}
				doingReports.clear();
				isDoing = false;
			} else if (tid == 316) {
				if (res.isStatusSuccess()) {
					mDoFocusUid = focusUid;
				}
			}
		}
		
		public void requestFocus(String uid) {
			if (!TextUtils.isEmpty(uid) && !uid.equals(mDoFocusUid)) {
				focusUid = uid;
				fragment.requestAsync(316, "recommend/setLastLook.do", BaseBean.class, "objUserId", uid);
			}
		}
		
		/**
		 * For example, waiting ids {a, b} produce "a,b,", and the trailing comma is then removed.
		 * Iteration order comes from the HashSet, not from insertion order. The size check
		 * guarantees there is a character for deleteCharAt to remove.
		 */
		public synchronized void requestScan() {
			if (isDoing || waitReports.size() <= 0) {
				return;
			}
			isDoing = true;
			StringBuilder sb = new StringBuilder();
			// uid1,uid2,uid3,
			Iterator<String> it = waitReports.iterator();
			while (it.hasNext()) {
				String uid = it.next();
				sb.append(uid).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			// The ids move into doingReports before waitReports is cleared, so add refuses them
			// while the request is in flight.
			doingReports.addAll(waitReports);
			waitReports.clear();
			fragment.requestAsync(315, "recommend/save-hadSeen.do", BaseBean.class, "seen", sb.toString());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


	}

	/**
	 * Runs once, together with the first inflation in onCreateView. Both receivers are
	 * unregistered in onDestroy.
	 */
	private void registerReceiver()
	{
		localBroadcastManager = LocalBroadcastManager
		        .getInstance(getActivity());
		
		/**
		 * 图片索引变化
		 */
		IntentFilter photoIndexChangeFilter = new IntentFilter(
		        "photo_index_change_action");
		localBroadcastManager.registerReceiver(photoIndexChangeReceiver,
		        photoIndexChangeFilter);

		/**
		 * 接收recommandSetting修改广播
		 */
		IntentFilter recommandSettingChangeFilter = new IntentFilter(
		        "recommand_setting_change_action");
		localBroadcastManager.registerReceiver(recommandSettingChangeReceiver,
		        recommandSettingChangeFilter);
	}

	private BroadcastReceiver photoIndexChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				// A value of -1 means the extra is absent, and the broadcast is then ignored.
				// Otherwise the first card is redrawn at that photo index.
				int photoIndex = intent.getIntExtra(
				        "extra_photo_index", -1);
				if (photoIndex != -1)
				{
					mAdapter.refreshFirstCard(photoIndex);
				}
			}

		}
	};

	private BroadcastReceiver recommandSettingChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			mIsSettingChanged = true;
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		// The inflated view is kept across onCreateView calls. On reuse it is detached from its
		// old parent first, because Android refuses to add a view that already has a parent.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_main, null, false);
			initView();
			registerReceiver();
		} else {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		return mContentView;
	}

	/**
	 * mData and the adapter must exist before setListener and getRecommendedPerson, because the
	 * listeners and the 312 response both work on mData.
	 */
	private void initView() {
		mContext = (MainActivity) getActivity();
		mReportScanUtil = new ReportScanUtil(this);
		mLikeWarnDlg = new LikeWarnDlg(mContext);
		mBtnsLay = mContentView.findViewById(R.id.main_btns);
		mSwipeCardLay = mContentView.findViewById(R.id.swipe_card_parent);
		mDislikeBtn = (SwipeCardBtn) mContentView.findViewById(R.id.dislikeBtn);
		mLikeBtn = (SwipeCardBtn) mContentView.findViewById(R.id.likeBtn);
		// The imitate resources are what the buttons show when imitateClick is called from a swipe
		// exit.
		mDislikeBtn.setImitateClickBgResId(R.drawable.home_btn_circle_pr);
		mDislikeBtn.setBgResId(R.drawable.home_btn_circle_selector);
		mDislikeBtn.setSrcResId(R.drawable.home_buttons_dislike);
		mDislikeBtn.setImitateSrcResId(R.drawable.icon_btn_pass_pr);
		mLikeBtn.setImitateClickBgResId(R.drawable.home_btn_circle_pr);
		mLikeBtn.setBgResId(R.drawable.home_btn_circle_selector);
		mLikeBtn.setSrcResId(R.drawable.home_buttons_like);
		mLikeBtn.setImitateSrcResId(R.drawable.icon_btn_like_pr);
		
		mSwipeFlingAdapterView = (SwipeFlingAdapterView) mContentView
				.findViewById(R.id.swipeOutAdapterView);
		mData = new ArrayList<SwipeCardBean>();
		mAdapter = new SwipeCardAdapter(mContext, mData);
		mSwipeFlingAdapterView.setAdapter(mAdapter);
		setListener();
		showLoadingView();
		getRecommendedPerson();
	}
	
	private void setListener() {
		mDislikeBtn.setOnClickListener(this);
		mLikeBtn.setOnClickListener(this);
		mSwipeFlingAdapterView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
			private boolean mLastExitRight; // set by the exit callback, which runs just before removal
			@Override
			public void removeFirstObjectInAdapter(boolean removeFromButton) {
				System.out.println(mData.size());
				SwipeCardBean model = mData.get(0);
				mSwipeFlingAdapterView.getRemindCardListener().setCardModel(model);
				mData.remove(0);
				mAdapter.notifyDataSetChanged();
				// Left exits (pass), and cards with liked 1 or 3, send no like request; a right exit
				// likes, whether swiped or sent by a button.
				if(!mLastExitRight||model.liked==3||model.liked==1){
					return ;
				}
			        mLikeWarnDlg.addToLiked(model);
				requestAsync(110, "like/likeYes.do", LikeBean.class, "objUserId", model.userId);
			}

			@Override
			public void onLeftCardExit(Object dataObject) {
				// A left exit plays the pass button's imitated press and queues the card's user id
				// for the seen report.
				mLastExitRight = false;
				mDislikeBtn.imitateClick();
				if (dataObject != null) {
					mReportScanUtil.add(((SwipeCardBean) dataObject).userId);
				}
			}

			@Override
			public void onRightCardExit(Object dataObject) {
				// A right exit does the same with the like button. The flag set here decides
				// whether removeFirstObjectInAdapter sends a like.
				mLastExitRight = true;
				mLikeBtn.imitateClick();
				if (dataObject != null) {
					mReportScanUtil.add(((SwipeCardBean) dataObject).userId);
				}
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
				// Example: with 3 cards left, no fetch running and mIsEnough 1, the ids of all
				// remaining cards are queued, the report is sent and more cards are requested.
				// With 0 cards left and mIsEnough not 1, the no-more view appears.
				if (itemsInAdapter <= 5) {
					if (mIsLoading) {
						if (itemsInAdapter == 0) {
							if (mIsEnough == 1) {
								showLoadingView();
								hideSwipeCards();
								getRecommendedPerson();
							} else {
								// post runs the view change on the button bar's message queue
								// after this callback returns.
								mBtnsLay.post(new Runnable() {
									@Override
									public void run() {
										hideSwipeCards();
										showNoMoreDataView();
									}
								});
							}
						}
					} else {
						if (mIsEnough == 1) {
							for (SwipeCardBean bean : mData) {
								mReportScanUtil.add(bean.userId);
							}
							mReportScanUtil.requestScan();
							getRecommendedPerson();
						} else if (itemsInAdapter == 0) {
							mBtnsLay.post(new Runnable() {
								@Override
								public void run() {
									hideSwipeCards();
									showNoMoreDataView();
								}
							});
						}
					}
				}
			}

			@Override
			public void onScroll(float scrollProgressPercent) {
				View selectedView = mSwipeFlingAdapterView.getSelectedView();
				if (selectedView != null) {
					// A negative progress shows the right indicator at its magnitude; for example,
					// -0.4 gives the right indicator alpha 0.4 and the left indicator 0. A
					// positive progress drives the left indicator in the same way.
					selectedView.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
					selectedView.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
				}
			}

			@Override
			public void onClickExit(boolean isLike) {
				// An exit started by a button skips the drag, so the matching indicator is set
				// fully opaque at once.
				View selectedView = mSwipeFlingAdapterView.getSelectedView();
				if (selectedView != null) {
					if (isLike) {
						selectedView.findViewById(R.id.item_swipe_right_indicator).setAlpha(1);
					} else {
						selectedView.findViewById(R.id.item_swipe_left_indicator).setAlpha(1);
					}
				}
			}

			@Override
			public void onRebound() {
			}
		});
		mSwipeFlingAdapterView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			@Override
			public void onItemClicked(int position, Object data) {
				// Blocks a second profile screen until onActivityResult for request 28 clears the
				// flag.
				if(!isStartingThirdProfileActivity)
				{
					SwipeCardBean	bean = mData.get(position);
					if(bean!=null)
					{
						// thirdProfileData is a single shared object, overwritten with the tapped
						// card's fields on each tap.
						thirdProfileData.setDistance(String.valueOf(bean.distance));
						thirdProfileData.setActivityTime(bean.activeTime);
						thirdProfileData.setNickName(bean.nickName);
						thirdProfileData.setAge(bean.age);
						thirdProfileData.setCorporationName(bean.company);
						thirdProfileData.setPost(bean.position);
						thirdProfileData.setIntroduce(bean.introduce);
						thirdProfileData.setUserId(bean.userId);
						if(bean.photoes!=null)
						{
							if(bean.photoes!=null)
							{
								// Each photo URL is wrapped in a PhotoInfo. A card without photos
								// gets an empty list, so the profile screen never receives stale
								// photos from an earlier card.
								int photoSize = bean.photoes.size();
								ArrayList<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
								for(int i=0;i<photoSize;i++)
								{
									PhotoInfo photoInfo = new PhotoInfo();
									photoInfo.setPhotoUrl(bean.photoes.get(i));
									photoInfos.add(photoInfo);
								}
								thirdProfileData.setPhotoUrls(photoInfos);;
							}
						}
						else
						{
							thirdProfileData.setPhotoUrls(new ArrayList<PhotoInfo>());
						}
						// Passes the selected photo index and the adapter's photo position and
						// width, together with the profile data, to the profile screen.
						Intent intent = new Intent(getActivity(), YL_ThirdProfileActivity.class);
						intent.putExtra("extra_photo_index", bean.selectedIndex);
						intent.putExtra("extra_location_y",mAdapter.getPhotoY());
						intent.putExtra("extra_width",mAdapter.getPhotoWidth());
						intent.putExtra("extra_data",thirdProfileData);
						intent.putExtra("extra_is_show_animation",true);
						intent.putExtra("is_show_like_and_pass_view",true);
						gotoActivityForResult(intent, 28);
						// Passing zero for both animations suppresses the default window
						// transition.
						getActivity().overridePendingTransition(0, 0);
						isStartingThirdProfileActivity = true;
					}
				}
				
			}
		});
	}

	private void getRecommendedPerson() {
		mIsLoading = true;
		requestAsync(312, "recommend/tin-recommend.do", SwipeCardBeans.class);
	}

	private YL_ThirdProfileBean.Data thirdProfileData = new YL_ThirdProfileBean.Data();
	private boolean isStartingThirdProfileActivity = false;
	@Override
	public void onTaskResult(int tid, BaseBean res) {
		switch (tid) {
			case 312: {
				mIsLoading = false;
				if (res.isStatusSuccess()) {
					hideNoMoreDataView();
					SwipeCardBeans bean = (SwipeCardBeans) res;
					doGetRecommendedPersonResponse(bean);
				} else {
					// On failure the loading animation stays for 4 seconds before the no-more view
					// replaces it.
					mBtnsLay.postDelayed(new Runnable() {
						@Override
						public void run() {
							hideLoadingView();
							showNoMoreDataView();
						}
					}, 4000);
				}
				break;
			}
			case 315:
			case 316:
				mReportScanUtil.onTaskResult(tid, res);
				break;
			case 110: {
				if (res.isStatusSuccess() && res instanceof LikeBean) {
					LikeBean.Data data = ((LikeBean)res).getData();
					// When state is 2, the account-disabled dialog is shown, and the break leaves
					// the switch without recording a mutual like.
					if(data.state==2){
					    DialogTool.buildAccountDisabledDialog(mContext).show();
					    break;
					        }
					mLikeWarnDlg.addToBothLike(data);
					mLikeWarnDlg.showLikeWarnDlg();
				} else if (res instanceof LikeBean && ((LikeBean) res).getData() != null) {
					showLikeFailedDialog(((LikeBean) res).getData().getFailedType());
				}
				break;
			}
		}
	}
	
	/**
	 * A refused like names why in failedType (LikeBean.STATE_FAILED_TYPE_*).
	 */
	private void showLikeFailedDialog(int failedType) {
		// The title stays null for the first two failure types. Unknown types show no dialog.
		String title = null;
		String message;
		if (failedType == LikeBean.STATE_FAILED_TYPE_PROFILE_INCOMPLETE) {
			message = getString(R.string.dialog_tips_profile_incomplete);
		} else if (failedType == LikeBean.STATE_FAILED_TYPE_COMPANY_CARD_NO_PASS) {
			message = getString(R.string.dialog_tips_card_no_pass);
		} else if (failedType == LikeBean.STATE_FAILED_TYPE_COMPANY_EMAIL_NO_PASS) {
			title = getString(R.string.dialog_tips_email_no_pass_title);
			message = getString(R.string.dialog_tips_email_no_pass_content);
		} else {
			return;
		}
		DialogTool.buildAlertDialog(mContext, 0, title, message,
				getString(R.string.btn_i_know), null, null, null).show();
	}

	/**
	 * New cards are appended to the cards still in the deck, not swapped in for them. A null data
	 * block shows the no-more view at once. Otherwise the loading view stays 4 seconds over a
	 * filled deck, or 3 seconds before the no-more view if the batch is empty.
	 */
	private void doGetRecommendedPersonResponse(SwipeCardBeans res) {
		if (res.data == null) {
			hideSwipeCards();
			showNoMoreDataView();
		} else {
			mIsEnough = res.data.isEnough;
			mData.addAll(res.data.swipeCardBeans);
			mAdapter.setData(mData);
			if (mData != null && mData.size() > 0) {
				showSwipeCards();
				mBtnsLay.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideLoadingView();
					}
				}, 4000);
			} else {
				mBtnsLay.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideLoadingView();
						hideSwipeCards();
						showNoMoreDataView();
					}
				}, 3000);
			}
		}
	}

	private void showNoMoreDataView() {
		// The ViewStub can be inflated only once, after which it leaves the hierarchy; later calls
		// therefore toggle the cached view.
		if (mNoMoreView == null) {
			mNoMoreView = ((ViewStub) mContentView
					.findViewById(R.id.viewstub_main_no_more)).inflate();
		} else {
			mNoMoreView.setVisibility(View.VISIBLE);
		}
	}

	private void hideNoMoreDataView() {
		if (mNoMoreView != null && mNoMoreView.getVisibility() == View.VISIBLE) {
			mNoMoreView.setVisibility(View.GONE);
		}
	}

	/**
	 * Views and the animation are looked up lazily on the first call. The cards are hidden first
	 * so that only the loading view shows.
	 */
	private void showLoadingView() {
		hideSwipeCards();
		if (mLoadingView == null) {
			mLoadingView = mContentView.findViewById(R.id.main_loading_lay);
			mLoadingLogo = mContentView.findViewById(R.id.main_loading_logo);
		}
		if (mLoadingAnim == null) {
			mLoadingAnim = AnimationUtils.loadAnimation(mContext, R.anim.main_loading_anim);
		}
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingLogo.startAnimation(mLoadingAnim);
	}

	private void hideLoadingView() {
		if (mLoadingView != null && View.GONE != mLoadingView.getVisibility()) {
			mLoadingView.setVisibility(View.GONE);
			mLoadingLogo.clearAnimation();
		}
	}

	private void hideSwipeCards() {
		mBtnsLay.setVisibility(View.GONE);
		mSwipeCardLay.setVisibility(View.GONE);
		mSwipeFlingAdapterView.setVisibility(View.GONE);
	}

	private void showSwipeCards() {
		// The bottom margin centres the buttons in the space below the card, with the card photo's
		// height taken as its width. Example: height 1920, top 60, indicator 120, margin top 30,
		// photo 1080 - 2*30 = 1020, profile 200 and padding 20 leave 470; minus a button of 150
		// gives 320, halved to 160.
		if (!mSwipeCardBtnHasLayout) {
			mSwipeCardBtnHasLayout = true;
			DisplayMetrics metrics = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Rect rect = new Rect();
			Window window = mContext.getWindow();
			View decorView = window.getDecorView();
			int height = metrics.heightPixels;
			decorView.getWindowVisibleDisplayFrame(rect);
			int top = rect.top;
			int topParent = top;
			Resources res = getResources();
			int indicator_height = res.getDimensionPixelSize(R.dimen.horizontal_indicator_tab_height);
			int photo_margin_top = res.getDimensionPixelSize(R.dimen.swipe_card_margin_top);
			int photo_width = metrics.widthPixels - (res.getDimensionPixelSize(R.dimen.swipe_card_margin) * 2);
			int profile_height = res.getDimensionPixelSize(R.dimen.swipe_card_prifile_height);
			int paddingBottom = res.getDimensionPixelSize(R.dimen.swipe_card_margin_y_delta) * 2;
			int bottomMargin = (height - (topParent + indicator_height + photo_margin_top + photo_width + profile_height) - paddingBottom);
			// On Flyme the navigation bar height is also subtracted from the free space.
			if (NavigationBarUtil.isFlyme()) {
				bottomMargin -= NavigationBarUtil.getNavigationBarHeight(mContext);
			}
			int btn_height = res.getDimensionPixelSize(R.dimen.swipe_card_btn_height);
			bottomMargin -= btn_height;
			bottomMargin = bottomMargin / 2;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			lp.bottomMargin = bottomMargin;
			mBtnsLay.setLayoutParams(lp);
		}
		mBtnsLay.setVisibility(View.VISIBLE);
		mSwipeCardLay.setVisibility(View.VISIBLE);
		mSwipeFlingAdapterView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dislikeBtn: {
			dislike(false);
			break;
		}
		case R.id.likeBtn: {
			like(false);
			break;
		}
		}
	}

	/**
	 * A real tap passes false, which turns off the button's imitated press. A result replayed from
	 * the profile screen passes true. An empty deck is ignored.
	 */
	private void dislike(boolean imitateClick) {
		if (mData.size() > 0) {
			if (!imitateClick) {
				mDislikeBtn.setImitate(false);
			}
			mSwipeFlingAdapterView.getTopCardListener().selectLeft();
		}
	}

	private void like(boolean imitateClick) {
		if (mData.size() > 0) {
			if (!imitateClick) {
				mLikeBtn.setImitate(false);
			}
			mSwipeFlingAdapterView.getTopCardListener().selectRight();
		}
	}
	
	private BroadcastReceiver mUIBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			int type = intent.getIntExtra("msg_type", 0);
			if (type == 6) {
			}
		}
	};

	/**
	 * After a settings change the deck is cleared, pending seen ids are flushed, and a fresh batch
	 * is requested.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mIsSettingChanged) {
			mIsSettingChanged = false;
			showLoadingView();
			hideSwipeCards();
			mData.clear();
			mReportScanUtil.requestScan();
			getRecommendedPerson();
		}
	}
	
	@Override
	public void onPause() {
		// Flushes seen ids queued while the screen was visible.
		super.onPause();
		mReportScanUtil.requestScan();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) {
			case 28: {
				// A result of 1 replays a like and 2 a pass; anything else leaves the deck alone.
				// The guard flag is cleared whatever the result code.
				if (resultCode == Activity.RESULT_OK && data!=null) {
					int result = data.getIntExtra("extra_like_or_pass",-1);
					if(result==1)
					{
						like(true);
					}
					else if(result==2)
					{
						dislike(true);
					}
				}
				isStartingThirdProfileActivity = false;
				break;
			}
		}
	}

	@Override
	public void onBack() {
		// The back key also flushes pending seen reports.
		mReportScanUtil.requestScan();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	 
		//注销广播接收器
		localBroadcastManager.unregisterReceiver(photoIndexChangeReceiver);
		localBroadcastManager.unregisterReceiver(recommandSettingChangeReceiver);
	}

	@Override
	public void onRefreshTitleBar(BaseActivity activity)
	{
		super.onRefreshTitleBar(activity);
	}

	/**
	 * Applies to every task id alike: loading stops, the no-more view is shown and a long toast
	 * appears.
	 */
	@Override
	public void handlerResponseException(int tid, Exception e){
		mIsLoading = false;
		hideLoadingView();
		showNoMoreDataView();
		Toast.makeText(mContext, "数据异常", Toast.LENGTH_LONG).show();
	}
}
