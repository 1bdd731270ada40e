package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.fragment.BaseFragment;
import com.fentetix.tinder.fragment.KJ_MailFragment;
import com.fentetix.tinder.fragment.KJ_MainFragment;
import com.fentetix.tinder.fragment.YL_MeFragment;
import com.fentetix.tinder.receiver.PushItemBean;
import com.fentetix.tinder.receiver.PushType;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.UnReadBean;
import com.fentetix.tinder.widget.HorizontalIndicatorTabWidget;

/**
 * 登录后的主界面：推荐卡片、私信、我 三个页签。
 * The tab positions follow the widget's tab ids: 0 tabBtnRecommend, 1 tabBtnMail, 2 tabBtnMe.
 * All three fragments are added once and then shown or hidden, so each keeps its state and its
 * views stay in the tree (the card page's swipe_card_parent, looked up through the activity).
 */
public class MainActivity extends XGBaseTaskActivity {

	/** 推荐卡片页签 */
	public static final int TAB_CARD = 0;
	/** 私信页签 */
	public static final int TAB_MAIL = 1;
	/** 我的页签 */
	public static final int TAB_ME = 2;

	/** Two Back presses within this time leave the screen when use_double_click_exit is set. */
	private static final long EXIT_INTERVAL = 2000;

	private static final String[] FRAGMENT_TAGS = {"tab_card", "tab_mail", "tab_me"};

	/**
	 * 返回键监听：Back on this screen is handed to every hosted fragment that implements it.
	 */
	public interface OnKeyBackListener {
		void onBack();
	}

	private HorizontalIndicatorTabWidget mTabWidget;
	private TextView mTxtUnReadMail;
	private BaseFragment[] mFragments = new BaseFragment[3];
	private int mCurrentTab = TAB_CARD;
	/** Opened from the registration-success page (extra TAG), which swallows Back. */
	private boolean mIsFromRegister;
	private long mLastBackTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login BaseActivity has already sent the user to WelcomeActivity.
		if (isFinishing()) {
			return;
		}
		mIsFromRegister = getIntent().getBooleanExtra("TAG", false);
		setContentView(R.layout.main_activity);
		invisibleTitleBar();
		findView();
		initFragments();

		mTabWidget.setOnTabClickListener(new HorizontalIndicatorTabWidget.OnTabClickListener() {
			@Override
			public void onTabClick(int position, View view) {
				mTabWidget.setSelection(position, true, false);
				showTab(position);
			}
		});

		if (savedInstanceState != null) {
			selectTab(savedInstanceState.getInt("cur_tab", TAB_CARD));
		} else {
			selectTab(TAB_CARD);
			handleIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("cur_tab", mCurrentTab);
	}

	/**
	 * The fragments start their activities through Fragment.startActivityForResult, so
	 * FragmentActivity hands each result to the fragment that asked (28 card page, 27 mail page).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDownFinish(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		for (BaseFragment fragment : mFragments) {
			if (fragment instanceof OnKeyBackListener) {
				((OnKeyBackListener) fragment).onBack();
			}
		}
		if (getResources().getBoolean(R.bool.use_double_click_exit)) {
			long now = System.currentTimeMillis();
			if (now - mLastBackTime > EXIT_INTERVAL) {
				mLastBackTime = now;
				showToast(R.string.alert_exit);
				return;
			}
		}
		if (mIsFromRegister) {
			// The registration pages below cannot be left with Back, so the app goes to the
			// background instead of returning to them.
			moveTaskToBack(true);
		} else {
			finish();
		}
	}

	/**
	 * 显示私信页签上的未读数：hidden when there is nothing unread.
	 */
	public void setUnRead(UnReadBean bean) {
		if (mTxtUnReadMail == null || bean == null || bean.getData() == null) {
			return;
		}
		int count = bean.getData().getNotReadCount();
		if (count > 0) {
			mTxtUnReadMail.setText(String.valueOf(count));
			mTxtUnReadMail.setVisibility(View.VISIBLE);
		} else {
			mTxtUnReadMail.setText(null);
			mTxtUnReadMail.setVisibility(View.GONE);
		}
	}

	private void findView() {
		mTabWidget = (HorizontalIndicatorTabWidget) findViewById(R.id.tabsWidget);
		mTxtUnReadMail = (TextView) mTabWidget.findViewById(R.id.txtUnReadMail);
		if (mTxtUnReadMail != null) {
			mTxtUnReadMail.setVisibility(View.GONE);
		}
	}

	/**
	 * Fragments restored after a restart are reused by tag; the others are added hidden.
	 */
	private void initFragments() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAGS[i]);
			if (fragment == null) {
				fragment = newFragment(i);
				ft.add(R.id.main_content, fragment, FRAGMENT_TAGS[i]);
			}
			ft.hide(fragment);
			mFragments[i] = (BaseFragment) fragment;
		}
		ft.commit();
		// Attaching makes each fragment the current one in turn (BaseActivity.onAttachFragment),
		// so they attach now and showTab then sets the shown one.
		fm.executePendingTransactions();
	}

	private BaseFragment newFragment(int position) {
		switch (position) {
		case TAB_MAIL:
			return new KJ_MailFragment();
		case TAB_ME:
			return new YL_MeFragment();
		default:
			return new KJ_MainFragment();
		}
	}

	/**
	 * Selects through the widget, so the icon, the indicator and the page all change.
	 */
	private void selectTab(int position) {
		if (position < TAB_CARD || position > TAB_ME) {
			return;
		}
		mTabWidget.setTab(position);
	}

	private void showTab(int position) {
		if (position < TAB_CARD || position > TAB_ME) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			if (i == position) {
				ft.show(mFragments[i]);
			} else {
				ft.hide(mFragments[i]);
			}
		}
		// A push may arrive through onNewIntent after the state was saved.
		ft.commitAllowingStateLoss();
		mCurrentTab = position;
		setCurrentFragment(mFragments[position]);
	}

	/**
	 * cur_tab from NoticeActivity: 10 (new message) and 11 (verification failed) open the mail
	 * page, which lists messages and system notices; 0 (both like) and the other positions are
	 * tab positions.
	 */
	private int getTabByCode(int tabCode) {
		switch (tabCode) {
		case 10:
		case 11:
			return TAB_MAIL;
		default:
			return tabCode;
		}
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (intent.hasExtra("cur_tab")) {
			selectTab(getTabByCode(intent.getIntExtra("cur_tab", TAB_CARD)));
		} else if (intent.getBooleanExtra("extra_is_not_push_type_back_main_activity", false)) {
			selectTab(intent.getIntExtra("extra_back_main_activity_tab_id", TAB_CARD));
		}
		PushItemBean item = (PushItemBean) intent.getSerializableExtra("extra_activity_from");
		if (item != null) {
			handlePushItem(item);
		}
	}

	/**
	 * A tapped notification, passed on by WelcomeActivity. Routed as NoticeActivity routes its
	 * msg_type; type 4 carries no bean and there is no user to show.
	 */
	private void handlePushItem(PushItemBean item) {
		Intent intent;
		switch (item.getMsgType()) {
		case PushType.TYPE_NEW_MSG:
		case PushType.TYPE_AUTH_NO_PASS:
			selectTab(TAB_MAIL);
			break;
		case PushType.TYPE_BOTH_LIKE:
			selectTab(TAB_CARD);
			break;
		case PushType.TYPE_LIKER_UPLOAD_PHOTO:
			intent = new Intent(this, YL_ThirdProfileActivity.class);
			intent.putExtra("userId", item.getObjUserId());
			startActivity(intent);
			break;
		case PushType.TYPE_INVITATION_SUC:
			intent = new Intent(this, InvitationCodeActivity.class);
			intent.putExtra("invitationCode", item.getInvitationCode());
			startActivity(intent);
			break;
		case PushType.TYPE_NEW_COMER:
			intent = new Intent(this, PhotoGallaryActivity.class);
			intent.putExtra("userId", Wowo.loginAccount.getUserId());
			intent.putExtra("preview", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
