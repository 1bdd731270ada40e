/*
 * Shows the logged-in user's profile tab: avatar, a blurred cover behind it, nickname, version
 * text and entries that open other screens. onCreateView inflates and wires the view once and
 * reuses it afterwards; onResume requests task 209 until a MeBean with data is held, and
 * onTaskResult stores it and redraws. Three receivers keep the cached bean current: push messages
 * refetch, while local nickname and avatar broadcasts patch meBean and redraw only that part. The
 * blur needs imgBlur to have a size, so a bitmap that arrives before layout is parked in
 * avatarBitmap and blurred later by a pre-draw listener.
 */
package com.fentetix.tinder.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.activity.FeedbackActivity;
import com.fentetix.tinder.activity.FriendConfirmActivity;
import com.fentetix.tinder.activity.InviteListActivity;
import com.fentetix.tinder.activity.KJ_InviteListActivity;
import com.fentetix.tinder.activity.KJ_RelationActivity;
import com.fentetix.tinder.activity.KJ_RenyuanUseDetailActivity;
import com.fentetix.tinder.activity.KJ_SanguanTipsListActivity;
import com.fentetix.tinder.activity.PhotoGallaryActivity;
import com.fentetix.tinder.activity.SettingActivity;
import com.fentetix.tinder.activity.UnlockCompanyListActivity;
import com.fentetix.tinder.activity.YL_ProfileEditActivity;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.MeBean;
import com.fentetix.tinder.utility.CommonTool;
import com.fentetix.tinder.utility.FastBlurTool;
import com.fentetix.tinder.utility.ShareController;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.widget.SquareImageView;

public class YL_MeFragment extends BaseTaskFragment implements View.OnClickListener {
	private View mContentView;
	private SquareImageView imgAvatarSquare;
	private View imgBlur;
	private ImageView imgAvatar;
	private TextView txtNickname,txtVersion;
	private Dialog mShareDlg;
	private ShareController mShareController;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Blur source held until imgBlur has a size: either the loaded cover bitmap or the square
	 * view's drawing cache. Recycled in onDestroy.
	 */
	private Bitmap avatarBitmap;
	/**
	 * Last task 209 result with non-null data; null until then, which blocks sharing and makes
	 * onResume refetch.
	 */
	private MeBean meBean;
	
	private BroadcastReceiver mPushBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Only msg_type 8 and 11 trigger a full refetch; a missing extra defaults to 0 and
				// is ignored.
				int pushMsgType = intent.getIntExtra("msg_type", 0);
				switch (pushMsgType) {
				case 8:
				case 11:
					findData();
					break;
				}
			}
		}
	};
	// 个人信息修改成功后，接收广播重新设置视图
	private BroadcastReceiver mProfileModifyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String newName = intent.getStringExtra("nickName");
				// Patches the cached bean instead of refetching; ignored until the first task 209
				// result has loaded.
				if (newName != null && meBean != null && meBean.getData() != null) {
					meBean.getData().setNickname(newName);
					refreshNickname();
				}
			}
		}
	};
	//头像变化广播
	private BroadcastReceiver mAvatarChangeReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				String avatar = intent.getStringExtra("extra_avatar");
				// Same rule as the nickname receiver: applied only once data is loaded, then only
				// the avatar and blur are redrawn.
				if(avatar!=null && meBean!=null && meBean.getData()!=null){
					meBean.getData().setAvatar(avatar);
					meBean.getData().setAvatarState(1);
					refreshAvatar();
				}
			}
		}
		
	};
	/**
	 * The response comes back asynchronously to onTaskResult under task id 209, parsed as MeBean.
	 */
	private void findData() {
		requestAsync(209, "user/moreTab.do", MeBean.class);
	}

	private void findView() {
		imgAvatarSquare = (SquareImageView) mContentView
				.findViewById(R.id.imgAvatarSquare);
		imgBlur = (View) mContentView.findViewById(R.id.imgBlur);
		imgAvatar = (ImageView) mContentView.findViewById(R.id.imgAvatar);
		txtNickname = (TextView) mContentView.findViewById(R.id.txtNickname);
		txtVersion = (TextView) mContentView.findViewById(R.id.txtVersion);
	}

	private void hideShareDlg() {
		if (mShareDlg != null) {
			mShareDlg.dismiss();
		}
	}

	@SuppressLint("NewApi")
	private void initShareDlg() {
		// Called once, from showShareDlg, which creates mShareController right after it; the click
		// listener depends on that controller.
		mShareDlg = new Dialog(getBaseActivity(), R.style.popup_dlg_style);
		LayoutInflater inflater = LayoutInflater
				.from(getBaseActivity());
		View dlgView = inflater.inflate(R.layout.dlg_share_layout, null);
		// setLayerType exists only from API 11, hence the version check and the NewApi
		// suppression.
		if (Build.VERSION.SDK_INT >= 11) {
			dlgView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mShareDlg.setContentView(dlgView);
		Window window = mShareDlg.getWindow();

		window.setWindowAnimations(R.style.popup_dlg_style);
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContentView.getContext()).getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels;
		lp.height = CommonTool.dip2px(this.getActivity(), 190);
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);

		View.OnClickListener shareClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button runs its share action, logs its own analytics event, then closes the
				// sheet; other ids are ignored.
				int id = v.getId();
				switch (id) {
				case R.id.share_friends_circle_btn:
					mShareController.wxFriendShare();
					MobclickAgent.onEvent(getBaseActivity(), "weixin_friend_share_count");
					hideShareDlg();
					break;
				case R.id.share_weixin_btn:
					mShareController.wxShare();
					MobclickAgent.onEvent(getBaseActivity(), "weixin_share_count");
					hideShareDlg();
					break;
				case R.id.share_msg_btn:
					mShareController.msmShare();
					MobclickAgent.onEvent(getBaseActivity(), "msg_share_count");
					hideShareDlg();
					break;
				}
			}
		};

		dlgView.findViewById(R.id.share_friends_circle_btn).setOnClickListener(
				shareClick);
		dlgView.findViewById(R.id.share_weixin_btn).setOnClickListener(
				shareClick);
		dlgView.findViewById(R.id.share_msg_btn).setOnClickListener(shareClick);

	}
	//刷新用户头像
	private void refreshAvatar() {
		// Callers check that meBean and its data are non-null first.
		String url = meBean.getData().getAvatar();
		// 设置主界面顶部背景图片
		if (!StringTool.isEmpty(url)) {
			// With a URL, the round avatar and the cover load separately with two size types; the
			// cover goes into imgAvatarSquare only to obtain a bitmap for the blur.
			getBaseActivity().getImageLolder().displayImage(
					UrlTool.transformUrl(url, Wowo.myAvatarType), imgAvatar,
					getBaseActivity().getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR));

			getBaseActivity().getImageLolder().displayImage(
					UrlTool.transformUrl(url, Wowo.photoCoverType),
					imgAvatarSquare,
					getBaseActivity().getImageOptions(ImageOptionsManager.ImageOptionsStyle.COVER_PHOTO_PROFILE),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, final Bitmap loadedImage) {
							
							// With no size yet the blur cannot be drawn, so the bitmap is parked
							// for the pre-draw listener in setListener; otherwise it is blurred at
							// once.
							if(imgBlur.getHeight()==0||imgBlur.getWidth()==0){
								avatarBitmap = loadedImage;
							}else{
								FastBlurTool.blur(getBaseActivity(),
										loadedImage, imgBlur);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			// The square view is hidden; its bitmap reaches the screen only through the blur.
			imgAvatarSquare.setVisibility(View.GONE);
		} else {
			imgAvatar.setImageBitmap(null);
			// Without a URL the default square drawable becomes the blur source; INVISIBLE, unlike
			// GONE, keeps the view in layout with a size, which getDrawingCache needs.
			imgAvatarSquare.setVisibility(View.INVISIBLE);

			imgAvatarSquare
					.setImageResource(R.drawable.icon_default_square_avatar_m);
			imgAvatarSquare.setDrawingCacheEnabled(true);
			avatarBitmap=imgAvatarSquare.getDrawingCache();
			if(imgBlur.getHeight()!=0&&imgBlur.getWidth()!=0){
				// The drawing cache is released only when blur reports success; otherwise it stays
				// enabled.
				if( FastBlurTool.blur(getBaseActivity(), avatarBitmap, imgBlur))
					imgAvatarSquare.setDrawingCacheEnabled(false);
			}
		}
	}
	//刷新用户昵称
	private void refreshNickname() {
		String nickname = meBean.getData().getNickname();
		// An empty nickname leaves the text, the shared login account and the share content
		// unchanged.
		if (!StringTool.isEmpty(nickname)) {
			txtNickname.setText(nickname);
			Wowo.loginAccount.setNickname(nickname);
			// The controller exists only after the share sheet was first opened; showShareDlg
			// builds the content then.
			if(mShareController != null)
				mShareController.unitShareContent();
		}
	}

	private void refreshViews() {
		if (meBean != null && meBean.getData() != null) {
			refreshAvatar();
			refreshNickname();
		}
	}

	/**
	 * Push messages come as system-wide broadcasts, profile and avatar changes through
	 * LocalBroadcastManager; onDestroy unregisters all three. Runs once per fragment instance, on
	 * the first onCreateView.
	 */
	private void registerReceiver() {
		// 注册服务端推送过来的消息广播
		IntentFilter intentFilter = new IntentFilter("com.push.action");
		getActivity().registerReceiver(mPushBroadcastReceiver, intentFilter);
		localBroadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		IntentFilter filter = new IntentFilter("profile.modify.action");
		localBroadcastManager.registerReceiver(mProfileModifyReceiver, filter);
		filter = new IntentFilter("photo_list_change_action");
		localBroadcastManager.registerReceiver(mAvatarChangeReceiver, filter);
	}


	private void setListener() {
		imgAvatar.setOnClickListener(this);
		mContentView.findViewById(R.id.layoutMyAlbum).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutSetting).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutShare).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutFeedback).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutRelation).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutSanguanTips).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutInviteRecord).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutInviteFriend).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutRenyuan).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutUnlockCompany).setOnClickListener(this);
		mContentView.findViewById(R.id.layoutInputInvitationCode).setOnClickListener(this);
		// Runs before each draw until imgBlur first has a non-zero size, then removes itself and
		// blurs any parked bitmap. After that, refreshAvatar blurs directly because imgBlur
		// reports a size.
		imgBlur.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if(imgBlur.getWidth()!=0&&imgBlur.getHeight()!=0){
					imgBlur.getViewTreeObserver().removeOnPreDrawListener(this);
					if(avatarBitmap!=null){
						if (FastBlurTool.blur(getBaseActivity(),
								avatarBitmap, imgBlur)) {
								imgAvatarSquare.setDrawingCacheEnabled(false);
						}
					}
				}
				// Returning true lets the current frame draw.
				return true;
			}
		});
	}

	private void setVersion() {
		txtVersion.setText(getString(R.string.unit_version, Wowo.versionName));
	}

	private void showShareDlg() {
		// Dialog and controller are built on first use and reused; refreshNickname also refreshes
		// the controller's content.
		if (mShareDlg == null) {
			initShareDlg();
			mShareController = new ShareController(getBaseActivity());
			mShareController.unitShareContent();
		}
		mShareDlg.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgAvatar:
			Intent pIntent = new Intent(getActivity(),
					YL_ProfileEditActivity.class);
			getBaseActivity().gotoActivity(pIntent, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutMyAlbum:
			Intent photoIntent = new Intent(getActivity(),
					PhotoGallaryActivity.class);
			getBaseActivity().gotoActivity(photoIntent, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutSetting:
			getBaseActivity().gotoActivity(
					new Intent(getActivity(), SettingActivity.class),
					BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutShare:
			// Sharing is offered only once profile data has loaded.
			if (meBean != null && meBean.getData() != null) {
				showShareDlg();
			}
			break;
		case R.id.layoutFeedback:
			getBaseActivity().gotoActivity(
					new Intent(getActivity(), FeedbackActivity.class),
					BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutRelation:
			getBaseActivity().gotoActivity(getActivity(), KJ_RelationActivity.class, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutSanguanTips:
			getBaseActivity().gotoActivity(getActivity(), KJ_SanguanTipsListActivity.class, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutInviteRecord:
			getBaseActivity().gotoActivity(getActivity(), KJ_InviteListActivity.class, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutInviteFriend:
			getBaseActivity().gotoActivity(getActivity(), InviteListActivity.class, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutRenyuan:
			getBaseActivity().gotoActivity(getActivity(), KJ_RenyuanUseDetailActivity.class, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutUnlockCompany:
			getBaseActivity().gotoActivity(getActivity(), UnlockCompanyListActivity.class, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutInputInvitationCode:
			getBaseActivity().gotoActivity(getActivity(), FriendConfirmActivity.class, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated and wired only once per fragment instance, so listeners and receivers are not
		// added twice.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.yl_fragment_me_main, null);
			findView();
			setListener();
			setVersion();
			registerReceiver();
		} else {
			// A reused view is still attached to its previous parent and must be detached before
			// it is returned, since a view with a parent cannot be added to the new container.
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			parent.removeView(mContentView);
		}

		return mContentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver from the first onCreateView.
		getActivity().unregisterReceiver(mPushBroadcastReceiver);
		localBroadcastManager.unregisterReceiver(mProfileModifyReceiver);
		localBroadcastManager.unregisterReceiver(mAvatarChangeReceiver);
		// avatarBitmap may be the loader's bitmap or the square view's drawing cache.
		if(avatarBitmap!=null&&!avatarBitmap.isRecycled())
			avatarBitmap.recycle();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fetches only while no data is held; later updates come from the receivers, not from
		// every resume.
		if (meBean == null || meBean.getData() == null) {
			findData();
		}
	}

	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		// The progress dialog is dismissed for every task result, before the id is checked.
		getBaseActivity().dismissCustomProgressDialog();
		switch (taskId) {

		case 209: // 我界面获取个人信息
			// The content is made visible on any 209 response, even a failed one; a failure keeps
			// the previous meBean.
			mContentView.setVisibility(View.VISIBLE);
			if (result.isStatusSuccess()) {
				MeBean meResult = (MeBean) result;
				if (meResult != null && meResult.getData() != null) {
					meBean = meResult;
					refreshViews();
				}
			}
			break;
		}
	}

}
