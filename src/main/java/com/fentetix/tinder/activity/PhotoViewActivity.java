/*
 * Shows a swipeable full-screen gallery of photos, taken either from a serialized list in the
 * launching Intent or fetched from the server for a given user id. findData picks the source. The
 * server path runs requestData, then onTaskResult, then a Message on the Handler, then
 * handleMessage and setPhotoInfo; the Intent path calls setPhotoInfo directly. setPhotoInfo
 * refills mAvatarDatas, the list handed to the pager adapter, refreshes the "n/total" counter and
 * jumps to the requested page. The image loader's memory cache is cleared on both create and
 * destroy.
 */
package com.fentetix.tinder.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.adapter.PhotoViewAdaper;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.PhotoInfo;
import com.fentetix.tinder.task.bean.PhotoListBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PhotoViewActivity extends BaseTaskActivity implements
		Handler.Callback {

	private int currentPosition;
	private View mBottomView;
	private TextView mTxtImageCount;
	private ViewPager mPager;
	/**
	 * setPhotoInfo refills this list in place rather than assigning a new one, so the reference
	 * given to the adapter in init stays the one that is filled.
	 */
	private ArrayList<PhotoInfo> mAvatarDatas = new ArrayList<PhotoInfo>();
	private PhotoViewAdaper adaper;
	private Handler handler;
	/**
	 * Values for Message.what that onTaskResult sets and handleMessage switches on.
	 */
	private final int REQUEST_FAILURE = 1;
	private final int REQUEST_SUC = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getImageLolder().clearMemoryCache();
		setContentView(R.layout.kj_photo_view_activity);
		visibleTitleBar();
		setTitleText(getString(R.string.txt_me_gallery));
		setLeftBackButton(true);
		setExitAnim();
		findViews();
		setListeners();
		// init must run before findData: both data paths end in setPhotoInfo, which needs the
		// adapter, and the server path posts to the handler that init creates.
		init();
		findData();
	}

	private void setExitAnim() {
		setExitAnimEnable(ActivityAnim.EXIT_DOWN);
	}

	private void findViews() {
		mBottomView = findViewById(R.id.bottomView);
		mTxtImageCount = (TextView) findViewById(R.id.txtImgCount);
		mPager = (ViewPager) findViewById(R.id.pager);
	}

	private void setListeners() {
		mPager.setOnPageChangeListener(mOnPageChangeListener);
		mPager.setOnClickListener(new View.OnClickListener() {// 点击图片以后进行显示隐藏

					@Override
					public void onClick(View v) {
						refreshTopBottomBar();
					}
				});
	}

	private void init() {
		handler = new Handler(this);
		adaper = new PhotoViewAdaper(this, mAvatarDatas, handler);
		mPager.setAdapter(adaper);
	}

	private void findData() {
		String userId = getIntent().getStringExtra("userId");
		// Read before either data path so that setPhotoInfo can jump to this page; it defaults to
		// page 0.
		currentPosition = getIntent().getIntExtra("extra_avatar_position", 0);
		if (userId != null) {// 获取用户相册
			requestData(userId);
		} else {
			@SuppressWarnings("unchecked")
			List<PhotoInfo> photos = (List<PhotoInfo>) getIntent().getExtras()
					.getSerializable("extra_avatar_set");
			setPhotoInfo(photos);
		}
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			setCountText();
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private void setCountText() {
		mTxtImageCount.setText(currentPositionString(currentPosition));
	}

	private String currentPositionString(int position) {
		// The display is one-based: position 2 with 5 photos gives "3/5".
		return (position + 1) + "/" + mAvatarDatas.size();
	}

	private void refreshTopBottomBar() {
		// isShown is false when the view or any ancestor is hidden, so in that case this branch
		// sets the bar VISIBLE.
		if (mBottomView.isShown()) {
			mBottomView.setVisibility(View.GONE);
		} else {
			mBottomView.setVisibility(View.VISIBLE);
		}
	}

	private void setPhotoInfo(List<PhotoInfo> photos) {

		if (photos != null) {
			mAvatarDatas.clear();
			mAvatarDatas.addAll(photos);
			// The counter is refreshed after addAll so that its total reflects the new list size.
			setCountText();
			adaper.notifyDataSetChanged();
			// Selects the page read from the Intent, after notifyDataSetChanged so the pager
			// already knows the new item count.
			mPager.setCurrentItem(currentPosition);
		} else {
			showToast("没有找到有效照片");
			// A null list also closes the progress dialog that requestData opens for the server
			// path.
			dismissCustomProgressDialog();
		}

	}

	private void requestData(String userId) {
		showCustomProgressDialog();
		// For the logged-in user no userId parameter is sent; for anyone else the id goes as
		// "userId". Both requests use flag 116, which onTaskResult matches.
		if (userId.equals(Wowo.loginAccount.getUserId())) {
			requestAsync(116, "album/userPhotoList.do",
					PhotoListBean.class);
		} else {
			requestAsync(116, "album/userPhotoList.do",
					PhotoListBean.class, "userId", userId);
		}

	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case REQUEST_FAILURE:
			if (msg.obj != null) {
				showToast(((BaseBean) msg.obj).getMsg());
			}
			break;
		case REQUEST_SUC:
			if (msg.obj != null) {
				setPhotoInfo(((PhotoListBean) msg.obj).getData().getPhotoList());
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well after this callback.
		return false;
	}

	public void onTaskResult(int flag, BaseBean bean) {
		switch (flag) {
		case 116:
			// The result is applied through the handler rather than here; sendMessage only queues
			// it, so the progress dialog is dismissed before handleMessage runs.
			Message msg = Message.obtain();
			msg.obj = bean;
			if (bean.isStatusSuccess()) {// 相册列表查询成功
				msg.what = REQUEST_SUC;
			} else {
				msg.what = REQUEST_FAILURE;
			}
			handler.sendMessage(msg);
			dismissCustomProgressDialog();
			break;

		default:
			break;
		}
	}

	public void closeActivity(View view) {
		finish(ActivityAnim.EXIT_DOWN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter's data and the loader's cached images when the gallery closes.
		adaper.clearData();
		getImageLolder().clearMemoryCache();
	}

	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here so the screen exits with the same EXIT_DOWN animation as
			// closeActivity; other keys go to the base handling.
			closeActivity(null);
			result = true;
		} else {
			result = super.onKeyDownFinish(keyCode, event);
		}
		return result;
	}
}
