/*
 * Base for the app's screens: it wraps each subclass's layout in a shared frame that has a title
 * bar, an optional second title bar, a bottom delete bar and a full-screen progress overlay, and
 * it offers setters that change these pieces. onCreate sends the user to the welcome screen when
 * the screen requires login and no account is set; otherwise it adds the activity to the
 * application's stack. Fragments register to become the current fragment. The Menu key and the
 * show methods build option and popup menus by letting the current fragment, then the activity,
 * fill and prepare one shared item list. Navigation helpers start other screens with an optional
 * enter animation and finish with an optional exit animation. setContentView must run before any
 * title, bar or progress method, because it inflates the frame and binds every view field.
 */
package com.fentetix.tinder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.fragment.BaseFragment;
import com.fentetix.tinder.fragment.BaseFragmentTabListener;
import com.fentetix.tinder.fragment.BaseTabFragment;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.manager.RequestManager;
import com.fentetix.tinder.system.BaseApplication;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.PromptTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.widget.dialog.CustomProgressDialog;
import com.fentetix.tinder.widget.menu.YLOptionMenu;
import com.fentetix.tinder.widget.menu.YLOptionMenuItem;
import com.fentetix.tinder.widget.menu.YLOptionMenuListener;
import com.fentetix.tinder.widget.menu.YLPopupMenuItem;
import com.fentetix.tinder.widget.menu.YLPopupMenuListener;
import com.fentetix.tinder.widget.menu.YLPopupOptionMenu;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 这是一个基类,所有的activity继承它
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements
		YLOptionMenuListener, YLPopupMenuListener, BaseFragmentTabListener,
		BaseTabFragment.TabChangeListener {

	/** BaseActivity的tag */
	@SuppressWarnings("unused")
	private final static String TAG = BaseActivity.class.getSimpleName();
	/** BaseActivity是否正在调试 */
	@SuppressWarnings("unused")
	private final static boolean DEBUG = false;
	/** Handler信息：显示ProgressDialog */
	private static final int HANDLER_SHOW_PROGRESSDIALOG = 1;
	/** Handler信息：隐藏ProgressDialog */
	private static final int HANDLER_DISMISS_PROGRESSDIALOG = 2;
    /**Handler信息 : 显示软键盘**/
	private static final int HANDLER_SHOW_INPUT_METHOD = 3;
	/** 根布局 */
	private View mRootViwe;
	/** base_content_layout布局 */
	private FrameLayout mContentView;
	/** Title赋值视图 */
	private ViewGroup mTitleLayoutContent;
	/** TitleBar的左边布局 */
	private ViewGroup mTitleLayoutLeft;
	/** TitleBar的右边布局 */
	private ViewGroup mTitleLayoutRight;
	/** FirstTitleBar替换布局 **/
	private ViewGroup mTitleRootView;
	/** FirstTitleBar里默认布局 **/
	private ViewGroup mTitleNormalLayout;
	/** 第二个TitleBar **/
	private ViewGroup mLayoutSecondTitleBar;
	/** 第二个TitleBar的按钮 **/
	private View mSecondButton;
	/** 第二个TitleBar的文字 **/
	private TextView mSecondTitleTextView;
	/** 底部按钮布局 **/
	private ViewGroup mLayoutBottomButton;
	/** title左按钮布局 **/
	private Button mTitleLeftButton;
	/** title左ImageView布局 **/
	private ImageView mTitleLeftImg;
	/** title右按钮布局 **/
	private Button mTitleRightButton;
	/** title右ImageView布局 **/
	private ImageView mTitleRightImg;
	/** title中央显示 */
	private TextView mTitleCenterTextView;
	/** Title的CutLine **/
	private View mTitleCutLineView;
	/** progressLayout进度布局 */
	private View mProgressLayout;
	/** 正在加载的信息 */
	private TextView mProgressTextView;
	/** 进度动画 */
	private ImageView mProgressImageView;
	/** activity Fragment操作管理 */
	private HashSet<BaseFragment> mFragmentCache = new HashSet<BaseFragment>();
	/** 当前fragment */
	private BaseFragment mCurrentFragment = null;
	/** 删除多条数据按钮 **/
	private View mBtnDelete;
	/** 是否重新加载YLOptionMenu数据 **/
	private boolean mIsReloadYLOptionMenu = true;
	/** 是否重新加载YLPopupMenu数据 **/
	private boolean mIsReloadYLPopupMenu = true;
	/** 是否有使用YLOptionMenu **/
	private boolean mIsUseYLOptionMenu = true;
	/** YLOptionMenu **/
	private YLPopupOptionMenu mYLOptionMenu;
	/** YLPopupMenu **/
	private YLPopupOptionMenu mYLPopupMenu;
	/** ImageLoader **/
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/** list图片缓存Options的组集 **/
	private HashMap<ImageOptionsManager.ImageOptionsStyle, DisplayImageOptions> mAvatarOptionsSet = new HashMap<ImageOptionsManager.ImageOptionsStyle, DisplayImageOptions>();
	/** titleStyle类型**/
	private TitleStyle mTitleStyle;
	// progressDialog
	private CustomProgressDialog customProgressDialog;
	/**
	 * Reported by isProgressDialogCancelable; showProgressDialog(int, boolean) sets it, and each
	 * overlay dismissal through the handler resets it to true.
	 */
	private boolean mIsProgressDialogCancelable = true;
	
	/** 是否启用退出动画 **/
	private boolean isExitAnimEnable = false;
	/**
	 * Used by customFinish whenever isCustomFinishAble holds; setExitAnimEnable replaces it and
	 * also makes custom finishing apply without the back button.
	 */
	private ActivityAnim exitAnim = ActivityAnim.EXIT_RIGHT;

	// Handler
	private Handler mBaseUIHandler = new Handler() {

		// The handler is created while the activity is constructed and is bound to that thread's
		// looper, so overlay and keyboard changes run on that thread in message order.
		@Override
		public void handleMessage(Message msg) {
			// The show and dismiss cases drive the in-layout overlay (base_progress_layout), not
			// customProgressDialog.
			switch (msg.what) {
			// 显示进度条
			case HANDLER_SHOW_PROGRESSDIALOG:
				// The keyboard is hidden first, so it does not stay open over the blocking
				// overlay.
				hideKeyboard();
				// A null or empty message keeps whatever text the overlay showed last.
				String customMsg = (String) msg.obj;
				if (!TextUtils.isEmpty(customMsg)) {
					mProgressTextView.setText(customMsg);
				}
				// isShow ends true only if the overlay was already visible, so the frame animation
				// starts only on a hidden-to-visible change and is not restarted on repeated show
				// requests.
				boolean isShow = true;
				if (mProgressLayout.getVisibility() != View.VISIBLE) {
					mProgressLayout.setVisibility(View.VISIBLE);
				    isShow = false;
				}else{
					isShow = true;
				}
				// The cast needs imgProgressBar's background to be an AnimationDrawable (an
				// animation-list drawable).
				if(!isShow){
					((AnimationDrawable)mProgressImageView.getBackground()).start();
				}
				break;
			// Every dismissal makes the overlay cancelable again, so a non-cancelable setting
			// lasts for one showing only.
			case HANDLER_DISMISS_PROGRESSDIALOG:
				// 隐藏进度条
				setProgressDialogCancelable(true);
				mProgressLayout.setVisibility(View.GONE);
				break;
			case HANDLER_SHOW_INPUT_METHOD:
				// msg.obj must be the View passed to showKeyboard; any failure, such as a bad cast
				// or a missing service, is swallowed and the keyboard just does not appear.
				try{
				    View v = (View) msg.obj;
				    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
                    imm.showSoftInput(v, 0); 
				}catch (Exception e) {
					
				}
                break;
			}
		}
	};
	
	/**
	 * Called only from finish(ActivityAnim...), before super.finish(); a plain finish() call with
	 * no arguments resolves to Activity.finish() and skips it.
	 */
	private ActivityFinishListener onActivityFinishListener;
	/**
	 * Default back action. setLeftBackButton also stores this object as the left layout's tag, and
	 * isCustomFinishAble compares the tag with the current field by identity.
	 */
	private OnClickListener customFinishListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// isCloseActivty lets a subclass veto closing; when it returns false the click does
			// nothing.
			if(isCloseActivty()){
				hideKeyboard();
				customFinish();
			}
		}
	};

	/**
	 * enterActivityAnim handles only the ENTER values and exitActivityAnim only the EXIT values;
	 * any other value leaves the system default transition.
	 */
	public enum ActivityAnim{
		ENTER_UP,ENTER_LEFT,EXIT_DOWN,EXIT_RIGHT
	}
	/**
	 * mTitleStyle starts null, so the first setTitleContentTextView call from initBaseView always
	 * installs the text title.
	 */
	private enum TitleStyle{
		NORMAL, CUSTOM_CONTENT_VIEW, CUSTOM_TITLE_VIEW
	}
	
	/**
	 * Callback run just before the activity finishes through finish(ActivityAnim...).
	 */
	public interface ActivityFinishListener{
		public void onActivityFinish();
	}

	/**
	 * 把当前所在界面加入压栈
	 */
	private void addActivity() {
		((BaseApplication) getApplication()).addActivityToStack(this);
	}

	/**
	 * 判断intent是否有参数为clear top finish.<br>
	 * 如果有的话，则finish.
	 */
	private boolean clearTopFinish(Intent intent) {
		// The extra is set only by finishActivityClearTop; onCreate and onNewIntent both check it,
		// so the target instance finishes whether it is reused or recreated.
		boolean isFinish = false;
	    if (intent != null && intent.getBooleanExtra("extra_clear_top_finish", false)) {
	    	finish();
	    	isFinish = true;
		}
	    return isFinish;
	}

	/** 收起菜单 **/
	private void dismissMenus() {
		// Either menu is null until it is first opened.
		if (mYLPopupMenu != null)
			mYLPopupMenu.dismiss();
		if (mYLOptionMenu != null)
			mYLOptionMenu.dismiss();
	}

	/** 初始化BaseActivity呈现的View */
	private void initBaseView() {
		// All lookups target views inside base_layout, so this must run only after setContentView
		// has inflated that frame and made it the content view.
		mTitleRootView = (ViewGroup) findViewById(R.id.layout_title_root);
		mTitleNormalLayout = (ViewGroup) findViewById(R.id.layout_normal_title);
		mTitleLayoutLeft = (ViewGroup) findViewById(R.id.layout_title_left);
		mTitleLayoutRight = (ViewGroup) findViewById(R.id.layout_title_right);
		mTitleLayoutContent = (ViewGroup) findViewById(R.id.layout_title_content);
		mLayoutSecondTitleBar = (ViewGroup) findViewById(R.id.layoutSecondTitleBar);
		mLayoutBottomButton = (ViewGroup) findViewById(R.id.layoutBottomButton);
		
		// Needs mTitleLayoutContent assigned just above, because it adds the title text view into
		// that layout.
		setTitleContentTextView();

		mTitleLeftButton = (Button) findViewById(R.id.btnTitleLeft);
		mTitleRightButton = (Button) findViewById(R.id.btnTitleRight);
		mTitleLeftImg = (ImageView) findViewById(R.id.imgTitleLeft);
		mTitleRightImg = (ImageView) findViewById(R.id.imgTitleRight);
		mTitleCutLineView = findViewById(R.id.viewTitleCutLine);

		mProgressLayout = findViewById(R.id.base_progress_layout);
		// Returning true consumes every touch, so the content under the visible overlay cannot be
		// tapped while loading.
		mProgressLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mProgressTextView = (TextView) findViewById(R.id.txtProgressMsg);
		mProgressImageView = (ImageView) findViewById(R.id.imgProgressBar);
	}
	
	/**是否可以自定义finish**/
	private boolean isCustomFinishAble(){
		// Example: after setLeftBackButton() the left layout is visible and tagged with
		// customFinishListener, so this is true; after setLeftBackButton(false) it is true only if
		// setExitAnimEnable was called.
		return (mTitleLayoutLeft.getVisibility() == View.VISIBLE && mTitleLayoutLeft.getTag() == customFinishListener) || isExitAnimEnable;
	}

	/**
	 * 从栈中移除当前界面
	 */
	private void removeActivity() {
		((BaseApplication) getApplication()).removeActivityFromStack(this);
	}
	
	/**
	 * Only this flag changes; the overlay itself is unaffected.
	 */
	private void setProgressDialogCancelable(boolean isCancelable){
		mIsProgressDialogCancelable = isCancelable;
	}
	
	/**设置标题内容为文本**/
	private void setTitleContentTextView(){
		// Removing all children drops any custom title view; the cached text view is re-added with
		// its old text.
		if(mTitleStyle != TitleStyle.NORMAL){
			mTitleStyle = TitleStyle.NORMAL;
			mTitleLayoutContent.removeAllViews();
			mTitleCenterTextView = getTitleCenterTextView();
			mTitleLayoutContent.addView(mTitleCenterTextView);
		}
	}
	
	/**获得标题**/
	private TextView getTitleCenterTextView(){
		// Built once and reused. Its width is capped at 60% of the screen, e.g. 1080 px wide gives
		// 648 px, and longer titles end with an ellipsis on one line.
		if(mTitleCenterTextView == null){
			mTitleCenterTextView = new TextView(this);
			mTitleCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_center_size));
			mTitleCenterTextView.setTextColor(getResources().getColor(R.color.titile_txt_color));
			mTitleCenterTextView.setSingleLine(true);
			mTitleCenterTextView.setEllipsize(TruncateAt.END);
			mTitleCenterTextView.setMaxWidth((int)(getResources().getDisplayMetrics().widthPixels * 0.6));
		}
		return mTitleCenterTextView;
	}
	
	/**获得OptionMenu**/
	private YLPopupOptionMenu getYLOptionMenu() {
		// Created on first use. The listener reads mCurrentFragment at event time, so clicks and
		// dismissals reach the activity first and then whichever fragment is current.
		if (mYLOptionMenu == null) {
			mYLOptionMenu = new YLPopupOptionMenu(this);
			mYLOptionMenu.setOnItemClickListener(new YLPopupOptionMenu.YLOptionMenuItemClickListener() {
				@Override
				public void onDismiss(YLOptionMenu ylOptionMenu) {
					onYLOptionsMenuClosed(ylOptionMenu);
					if (mCurrentFragment != null) {
						mCurrentFragment.onYLOptionsMenuClosed(ylOptionMenu);
					}
				}
				@Override
				public void onItemClick(YLOptionMenuItem item) {
					onYLOptionsItemSelected(item);
					if (mCurrentFragment != null) {
						mCurrentFragment.onYLOptionsItemSelected(item);
					}
				}
			});
		}
		return mYLOptionMenu;
	}

	/**获得PopupOptionMenu**/
	private YLPopupOptionMenu getYLPopupMenu() {
		// Same as the option menu, but items are cast to YLPopupMenuItem, so the popup menu must
		// deliver that type.
		if (mYLPopupMenu == null) {
			mYLPopupMenu = new YLPopupOptionMenu(this);
			mYLPopupMenu.setOnItemClickListener(new YLPopupOptionMenu.YLOptionMenuItemClickListener() {
				@Override
				public void onDismiss(YLOptionMenu ylOptionMenu) {
					onYLPopupMenuClosed(ylOptionMenu);
					if (mCurrentFragment != null) {
						mCurrentFragment.onYLPopupMenuClosed(ylOptionMenu);
					}
				}
				@Override
				public void onItemClick(YLOptionMenuItem item) {
					YLPopupMenuItem popupItem = (YLPopupMenuItem) item;
					onYLPopupItemSelected(popupItem);
					if (mCurrentFragment != null) {
						mCurrentFragment.onYLPopupItemSelected(popupItem);
					}
				}
			});
		}
		return mYLPopupMenu;
	}

	/** 设置照片的可滚性 **/
	public void applyScrollListener(ListView list, boolean pauseOnScroll,
			boolean pauseOnFling) {
		// A null list is ignored. A ListView keeps one scroll listener, so this replaces any
		// existing one; image loading pauses during scroll or fling according to the two flags.
		if (list != null) {
			list.setOnScrollListener(new PauseOnScrollListener(mImageLoader,
					pauseOnScroll, pauseOnFling));
		}
	}

	/**
	 * Both close methods dismiss both menus and always return false.
	 */
	@Override
	public boolean closeYLOptionsMenu() {
		dismissMenus();
		return false;
	}

	@Override
	public boolean closeYLPopupMenu() {
		dismissMenus();
		return false;
	}
	
	/**
	 * Uses exitAnim when custom finishing applies; otherwise it finishes with an empty array,
	 * which skips the exit animation but still runs the finish listener.
	 */
	void customFinish(){
		if(isCustomFinishAble()){
			finish(exitAnim);
		}else{
			finish(new ActivityAnim[] {});
		}
	}

	public void dismissCustomProgressDialog(){
		// Does nothing when the dialog was never created or is already hidden.
		if(customProgressDialog != null && customProgressDialog.isShowing()){
			customProgressDialog.dismiss();
		}
	}
	
	public void dismissProgressDialog() {
	}

	/** 进入Activity动画 **/
	public void enterActivityAnim( ActivityAnim anim) {
		// activity_persistent is the outgoing animation, so the current screen is held while the
		// new one animates in.
		switch (anim) {
		case ENTER_LEFT:
			overridePendingTransition(R.anim.activity_enter_left,R.anim.activity_persistent);
			break;
		case ENTER_UP:
			overridePendingTransition(R.anim.activity_enter_up,R.anim.activity_persistent);
			break;
		}
	}

	/** 退出activity动画 **/
	public void exitActivityAnim( ActivityAnim anim) {
        // Here activity_persistent is the entering animation, so the screen behind stays put while
        // this one slides out.
        switch (anim) {
		case EXIT_DOWN:
			overridePendingTransition(R.anim.activity_persistent, R.anim.activity_exit_down);
			break;
		case EXIT_RIGHT:
			overridePendingTransition(R.anim.activity_persistent, R.anim.activity_exit_right);
			break;
		}
	}
	

	/**
	 * 结束activity, 并调用父类finish方法
	 */
	public void finish(ActivityAnim... anims) {
		// The listener runs before finishing so it can still reach the activity's state.
		if(onActivityFinishListener != null){
			onActivityFinishListener.onActivityFinish();
		}
		// overridePendingTransition affects the transition started just before it, so the exit
		// animation is applied after super.finish().
		super.finish();
		
		// Only the first animation counts; a null or empty array keeps the default transition.
		if(anims != null && anims.length > 0){
		   exitActivityAnim(anims[0]);
		}
	}

	/**
	 * 关闭指定界面
	 * 
	 * @param clearClass
	 */
	public void finishActivityClearTop(Class<? extends Activity> clearClass) {
		// CLEAR_TOP closes the screens above an existing target instance, and the extra then makes
		// the target finish too, so the target and everything above it close.
		Intent clearTopIntent = new Intent(this, clearClass);
		clearTopIntent.putExtra("extra_clear_top_finish", true);
		clearTopIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		gotoActivity(clearTopIntent);
	}

	/**
	 * 通过类名称获得该类的fragment对象
	 * 
	 * @param classType
	 * @return
	 */
	public BaseFragment getBaseFragmentForCache(Class<?> classType) {
		// A null class returns null without scanning.
		BaseFragment retBaseFragment = null;
		if (classType == null)
			return retBaseFragment;
		try {
			// The match is on the exact runtime class, so a subclass of classType does not match.
			// If several instances of one class are cached, HashSet iteration order picks which
			// one is returned.
			for (BaseFragment frg : mFragmentCache) {
				if (classType.equals(frg.getClass())) {
					retBaseFragment = frg;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retBaseFragment;
	}

	/** 获得当前显示的Fragment **/
	public BaseFragment getCurrentFragment() {
		// May be null before any fragment attaches or after the current one is unregistered.
		return mCurrentFragment;
	}

	/**
	 * get ImageLoader instance<br>
	 * 获得图片加载器实例
	 */
	public ImageLoader getImageLolder() {
		// The shared ImageLoader singleton that was read when the field was initialised.
		return mImageLoader;
	}
	
	/** 获得图片加载样式并缓存避免重复生成 **/
	public DisplayImageOptions getImageOptions(
			ImageOptionsManager.ImageOptionsStyle imageOptionsBigStyle) {
		// Per-activity cache keyed by style. A null result from ImageOptionsManager is not stored,
		// so that style is asked for again on the next call; onDestroy clears the map.
		DisplayImageOptions displayImageOptions = mAvatarOptionsSet
				.get(imageOptionsBigStyle);
		if (displayImageOptions == null) {
			displayImageOptions = ImageOptionsManager.getInstance()
					.getAvatarOptions(imageOptionsBigStyle);
			if (displayImageOptions != null) {
				mAvatarOptionsSet.put(imageOptionsBigStyle,
						displayImageOptions);
			}
		}
		return displayImageOptions;
	}

	/**
	 * 进入一个指定的界面
	 * 
	 * @param classType
	 *            指定的class类
	 */
	public void gotoActivity(Context context,Class<? extends Activity> classType, ActivityAnim... anims) {
		// The context only builds the intent; this activity starts it, and the enter animation
		// applies to that start.
		Intent intent = new Intent(context, classType);
		startActivity(intent);
		if (anims != null && anims.length > 0) {
			enterActivityAnim(anims[0]);
		}
	}

	/**
	 * 进入一个指定的界面
	 * 
	 * @param intent
	 *            指定的intent类
	 */
	public void gotoActivity(Intent intent, ActivityAnim... anims) {
		// Same as the class form, but the caller builds the intent, so extras and flags pass
		// through unchanged.
		startActivity(intent);
		if (anims != null && anims.length > 0) {
			enterActivityAnim(anims[0]);
		}
	}

	/**
	 * 进入一个指定的界面，并结束当前所在的界面
	 * 
	 * @param classType
	 *            指定的class类
	 */
	public void gotoActivityAndFinish(Context context,Class<? extends Activity> classType, ActivityAnim... anims) {
		// The new screen starts before this one finishes, so the enter animation applies to the
		// start.
		Intent intent = new Intent(context, classType);
		startActivity(intent);
		if (anims != null && anims.length > 0) {
			enterActivityAnim(anims[0]);
		}
		// The isFinishing check avoids a second finish call. finish() with no arguments is
		// Activity.finish(), so neither the finish listener nor an exit animation runs.
		if (!isFinishing()) {
			finish();
		}
	}

	/**
	 * 进入一个指定的界面，并结束当前所在的界面
	 * 
	 * @param intent
	 *            指定的intent类
	 */
	public void gotoActivityAndFinish(Intent intent, ActivityAnim... anims) {
		// Same sequence as the class form above.
		startActivity(intent);
		if (anims != null && anims.length > 0) {
			enterActivityAnim(anims[0]);
		}
		if (!isFinishing()) {
			finish();
		}
	}

	/**
	 * Same as gotoActivity, but the result comes back to onActivityResult with requestCode.
	 */
	public void gotoActivityForResult(Context context, Class<? extends Activity> classType,
			int requestCode, ActivityAnim... anims) {
		Intent intent = new Intent(context, classType);
		startActivityForResult(intent, requestCode);
		if (anims != null && anims.length > 0) {
			enterActivityAnim(anims[0]);
		}
	}

	/**
	 * Intent form of gotoActivityForResult, so caller extras and flags are kept.
	 */
	public void gotoActivityForResult(Intent intent, int requestCode,
			ActivityAnim... anims) {
		startActivityForResult(intent, requestCode);
		if (anims != null && anims.length > 0) {
			enterActivityAnim(anims[0]);
		}
	}

	/** 隐藏软键盘 **/
	public void hideKeyboard() {
		// Uses the frame's window token; if setContentView has not run, the null root causes an
		// exception that is swallowed.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mRootViwe.getWindowToken(), 0); 
		} catch (Exception e) {
		}
	}

	/** 隐藏底部栏 **/
	public void invisibleBottomButton() {
		// Removing the children discards the inflated delete bar; mBtnDelete still points to the
		// detached button.
		mLayoutBottomButton.setVisibility(View.GONE);
		mLayoutBottomButton.removeAllViews();
	}

	/** 隐藏第二个Title栏 **/
	public void invisibleSecondTitleBar() {
		// The second bar's views are discarded, so visibleSecondTitleBar inflates new ones and
		// earlier listeners are lost.
		mLayoutSecondTitleBar.removeAllViews();
		mLayoutSecondTitleBar.setVisibility(View.GONE);
	}

	/** 隐藏第一个Title栏 **/
	public void invisibleTitleBar() {
		// Only hides the bar; its buttons and title text stay as they were until visibleTitleBar
		// resets them.
		mTitleRootView.setVisibility(View.GONE);
	}
    
	/**
	 * 判断用户是否已经登录
	 * 
	 * @return
	 */
	protected final boolean isAccountLogin() {
		// An account counts as logged in whenever the static Wowo.loginAccount is non-null.
		return Wowo.loginAccount != null;
	}

	/**
	 * 页面是否处理登陆判断
	 */
	protected boolean isActivityCheckLogin() {
		// A subclass returns false to open without an account; otherwise onCreate redirects and
		// finishes.
		return true;
	}

	/**
	 * 是否响应返回事件退出界面
	 */
	public boolean isCloseActivty() {
		// Checked by both back-key and title-button finishing; returning false keeps the screen
		// open.
		return true;
	}

	/**
	 * Reflects the flag only; nothing in this class blocks a touch or key based on it.
	 */
	public boolean isProgressDialogCancelable(){
		return mIsProgressDialogCancelable;
	}
	
	/**判断是否有progressDialog的显示**/
	public boolean isProgressDialogShown(){
		// Reports the in-layout overlay, not customProgressDialog.
		return mProgressLayout.getVisibility() == View.VISIBLE;
	}
	/** 是否显示第二Title栏 **/
	public boolean isSecondTitleBarVisible() {
		// Visibility only; the bar may be visible even if its contents were never set.
		return mLayoutSecondTitleBar.getVisibility() == View.VISIBLE;
	}
	
	/**软键盘是否隐藏**/
	public boolean ishideKeyboard() {
		// This reads the window's requested mode, not the keyboard's real state. softInputMode
		// also holds adjust bits, so a window set to adjustResize gives false even with the state
		// unspecified.
		return this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		// Each attached BaseFragment becomes current at once, but it is added to mFragmentCache
		// only through registerFragment.
		super.onAttachFragment(fragment);
		if (fragment != null && fragment instanceof BaseFragment)
			setCurrentFragment((BaseFragment) fragment);
	}

	@Override
	public void onBaseFragmentChange(BaseFragment baseFragment) {
		// A tab change re-registers the fragment, which makes it current and rebuilds the menus.
		registerFragment(baseFragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Redirection finishes this instance before subclasses run their setup. NEW_TASK with
		// CLEAR_TOP starts the welcome screen and clears screens above it, and the "isMiss" extra
		// is passed along.
		super.onCreate(savedInstanceState);
		if (isActivityCheckLogin() && !isAccountLogin()) {
			Intent it = new Intent(this, WelcomeActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("isMiss", true);
			startActivity(it);
			this.finish();
		} else {
			// Only screens that pass the login check join the application stack; then a pending
			// clear-top request can finish them at once.
			addActivity();
			clearTopFinish(getIntent());
		}
	}

	@Override
	public boolean onCreateYLOptionsMenu(YLOptionMenu arg0) {
		return false;
	}

	@Override
	public boolean onCreateYLPopupMenu(YLOptionMenu arg0) {
		return false;
	}

	/**
	 * The super call runs first, then per-activity caches are cleared and the activity leaves the
	 * application stack.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			mAvatarOptionsSet.clear();
			mFragmentCache.clear();
		} catch (Exception e) {

		}
		removeActivity();
		// This clears the shared image loader's memory cache for every screen, not only this one.
		getImageLolder().clearMemoryCache();
		// A dialog still showing when the activity is destroyed is dismissed here.
		dismissCustomProgressDialog();
	}

	/**
	 * Order: onKeyDownPrepared can consume any key first; then, on the first press only (no
	 * repeats), Menu opens the option menu if enabled; otherwise the current fragment's onKeyDonw
	 * or onKeyDownFinish can consume the key; then Back uses custom finishing when it applies.
	 * Anything else goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!onKeyDownPrepared(keyCode, event)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (mIsUseYLOptionMenu && keyCode == KeyEvent.KEYCODE_MENU) {
					ylOptionMenuOper();
					return true;
				} else if ((mCurrentFragment != null && mCurrentFragment
						.onKeyDonw(keyCode))
						|| onKeyDownFinish(keyCode, event)) {
					return true;
				} else if(keyCode == KeyEvent.KEYCODE_BACK && isCustomFinishAble()){
					if(isCloseActivty()){
						customFinish();
					}
					return true;
				}

			}
		} else {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hook run after the fragment declines a key; returning true consumes it.
	 */
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Hook run before any other key handling; returning true consumes the key, repeats included.
	 */
	public boolean onKeyDownPrepared(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Covers a reused instance reached by a CLEAR_TOP intent carrying the finish extra.
		super.onNewIntent(intent);
		clearTopFinish(intent);
	}

	/** YLOptionMenu 按钮点击事件 **/
	private void ylOptionMenuOper() {
		// The menu object and its option-menu style are built only once.
		if (mYLOptionMenu == null) {
			getYLOptionMenu();
			mYLOptionMenu.createMenu(YLPopupOptionMenu.Style.OPTION_MENU);
		}
		// Items are rebuilt only after setCurrentFragment set the reload flag. The fragment adds
		// its items first and the activity appends its own, so the fragment's items come first.
		if (mIsReloadYLOptionMenu) {
			mIsReloadYLOptionMenu = false;
			mYLOptionMenu.getYLMenuItems().clear();
			if (mCurrentFragment != null) {
				mCurrentFragment.onCreateYLOptionsMenu(mYLOptionMenu
						.getYLMenuItems());
			}
			onCreateYLOptionsMenu(mYLOptionMenu.getYLMenuItems());
		}

		// Toggle: the state is read before dismissing, so pressing Menu while the menu is open
		// closes it and does not reopen it.
		boolean isShowing = mYLOptionMenu.isShowing();
		dismissMenus();
		if (!isShowing) {
			// Prepare runs on every opening, so items can be changed or hidden without a rebuild.
			if (mCurrentFragment != null) {
				mCurrentFragment
						.onPrepareYLOptionsMenu(mYLOptionMenu.getYLMenuItems());
			}
			onPrepareYLOptionsMenu(mYLOptionMenu.getYLMenuItems());
			// With zero items nothing is shown.
			if (mYLOptionMenu.getYLOptionMenuSize() > 0) {
				mYLOptionMenu.notifyOptionMenuChange();
				mYLOptionMenu.show(mRootViwe);
			}
		}
	}

	/** YLPopupOptionMenu 按钮点击事件 **/
	private void ylPopupMenuOper(int menuType) {
		// Mirrors the option-menu flow with the popup style; menuType picks which group of items
		// is counted and shown.
		if (mYLPopupMenu == null) {
			getYLPopupMenu();
			mYLPopupMenu.createMenu(YLPopupOptionMenu.Style.POPUP_MENU);
		}
		if (mIsReloadYLPopupMenu) {
			mIsReloadYLPopupMenu = false;
			mYLPopupMenu.getYLMenuItems().clear();
			if (mCurrentFragment != null) {
				mCurrentFragment.onCreateYLPopupMenu(mYLPopupMenu
						.getYLMenuItems());
			}
			onCreateYLPopupMenu(mYLPopupMenu.getYLMenuItems());
		}

		// Same toggle: an open popup is closed and not reopened.
		boolean isShowing = mYLPopupMenu.isShowing();
		dismissMenus();
		if (!isShowing) {
			if (mCurrentFragment != null) {
				mCurrentFragment
						.onPrepareYLPopupMenu(mYLPopupMenu.getYLMenuItems());
			}
			onPrepareYLPopupMenu(mYLPopupMenu.getYLMenuItems());
			// With zero items of this menuType nothing is shown.
			if (mYLPopupMenu.getYLPopupMenuSize(menuType) > 0) {
				mYLPopupMenu.notifyPopupMenuChange(menuType);
				mYLPopupMenu.show(mRootViwe);
			}
		}
	}

	@Override
	public boolean onPrepareYLOptionsMenu(YLOptionMenu arg0) {
		// The default changes nothing before the option menu opens.
		return false;
	}

	@Override
	public boolean onPrepareYLPopupMenu(YLOptionMenu arg0) {
		// The default changes nothing before the popup menu opens.
		return false;
	}

	/**
	 * Reports the pause to the analytics agent. Only the option menu is dismissed here; an open
	 * popup menu stays.
	 */
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
		if (mYLOptionMenu != null) {
			mYLOptionMenu.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Paired with the onPause report, so the analytics agent can track time on screen.
        MobclickAgent.onResume(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen empties the shared image memory cache, so its images load again
		// from the next cache level.
		getImageLolder().clearMemoryCache();
	}


	@Override
	public boolean onYLOptionsItemSelected(YLOptionMenuItem arg0) {
		// Default no-op; the current fragment still receives the item after this.
		return false;
	}

	@Override
	public boolean onYLOptionsMenuClosed(YLOptionMenu arg0) {
		// Default no-op; the current fragment is told about the closing after this.
		return false;
	}

	@Override
	public boolean onYLPopupItemSelected(YLPopupMenuItem arg0) {
		// Default no-op for popup items; the current fragment still gets the item after this.
		return false;
	}

	@Override
	public boolean onYLPopupMenuClosed(YLOptionMenu arg0) {
		// Default no-op; the current fragment is told the popup closed after this.
		return false;
	}

	@Override
	public void registerFragment(BaseFragment baseFragment) {
		try {
			// Registering always makes the fragment current, even if it was cached already.
			setCurrentFragment(baseFragment);
			// Only the first registration of a fragment adds it to the cache and sets this
			// activity as its tab-change listener; later ones just make it current again.
			if (!mFragmentCache.contains(baseFragment)) {
				mFragmentCache.add(baseFragment);
				if (baseFragment instanceof BaseTabFragment) {
					((BaseTabFragment) baseFragment)
							.setOnTabChangeListener(this);
				}
			}
		} catch (Exception e) {
		}
	}

	/** 负责连接服务器的功能, 默认使用POST传递 ,非异步方法,尽量不要在主线程中使用 **/
	public BaseBean requestSync(String url, Class<? extends BaseBean> classType,
			String... paramVal) {
		// Shorthand that always uses the "POST" method.
		return requestSync(url, "POST", classType, paramVal);
	}

	/** 负责连接服务器的功能 ,非异步方法,尽量不要在主线程中使用 **/
	public BaseBean requestSync(String url, String requestMethod,
			Class<? extends BaseBean> classType, String... paramVal) {
		// Blocks the calling thread until RequestManager returns the parsed bean.
		return RequestManager.getInstance().requestSync(url, requestMethod,
				classType, paramVal);
	}

	/** 默认返回的监听事件返回方法 **/
	public void setBackCustomFinishListener(OnClickListener customFinishListener){
		// The back button's tag still holds the old listener, so until setLeftBackButton runs
		// again isCustomFinishAble fails its tag check.
		this.customFinishListener = customFinishListener;
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the layout root's own layout params; the View
		// overload then applies MATCH_PARENT for both sizes.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}
	@Override
	public void setContentView(View view) {
		// Every overload ends in the three-argument form, so every screen gets the base frame.
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The subclass view goes into base_content_layout, the whole frame becomes the content,
		// and then all base fields are bound. A second call inflates a new frame and rebinds the
		// fields.
		mRootViwe = getLayoutInflater().inflate(R.layout.base_layout, null);
		mContentView = (FrameLayout) mRootViwe.findViewById(R.id.base_content_layout);
		mContentView.addView(view,params);
		super.setContentView(mRootViwe, params);
		initBaseView();
	}
	
	/**设置contentView是否显示 toVisible为true是:显示**/
	public void setContentViewVisible(boolean toVisible){
		// INVISIBLE keeps the content's space in the layout, so the frame around it does not
		// shift.
		mContentView.setVisibility(toVisible?View.VISIBLE:View.INVISIBLE);
	}
	
	/**设置掉四个角可见性**/
	public void setCornersVisibility(int v){
		// Looked up on each call; base_layout must contain viewCorners.
		findViewById(R.id.viewCorners).setVisibility(v);
	}

	/** 设置当前fragment，页面恢复并进行重新加载参数操作 **/
	protected void setCurrentFragment(BaseFragment fragment) {
		// Setting a fragment, even null, marks both menus for rebuilding, so the next opening
		// collects items from the new fragment.
		mCurrentFragment = fragment;
		mIsReloadYLOptionMenu = true;
		mIsReloadYLPopupMenu = true;
		if (mCurrentFragment != null) {
			// The fragment gets this activity to set up the title bar for itself.
			mCurrentFragment.onRefreshTitleBar(this);
		}
	}

	/**
	 * 通过类名称从fragment中设置当前fragment，页面恢复并进行重新加载参数操作
	 * 
	 * @param classType
	 */
	protected void setCurrentFragment(Class<?> classType) {
		// An unknown or null class leaves the current fragment unchanged.
		BaseFragment baseFragment = getBaseFragmentForCache(classType);
		if (baseFragment != null) {
			setCurrentFragment(baseFragment);
		}
	}

	/** 设置删除按钮 **/
	public void setDeleteButtonOnClick(OnClickListener oc) {
		// mBtnDelete exists only after visibleBottomButton; before that the call is ignored, and
		// after a new bottom bar is inflated the listener must be set again.
		if (mBtnDelete != null)
			mBtnDelete.setOnClickListener(oc);
	}
	
	/**
	 * From then on customFinish and the Back key always use this animation, whatever the left
	 * button is.
	 */
	public void setExitAnimEnable(ActivityAnim anim){
		isExitAnimEnable = true;
		exitAnim = anim;
	}

	/**
	 * With no argument, or true, the Back key and isCustomFinishAble use custom finishing. With
	 * false the icon still finishes on click, but the tag is cleared, so Back finishes without the
	 * animation unless exit animation is enabled.
	 */
	public void setLeftBackButton(boolean... isSetFinishListener) {
		setLeftImageView(R.drawable.wowo_btn_back_selector, customFinishListener);
		mTitleLayoutLeft.setTag(customFinishListener);
		if(isSetFinishListener != null && isSetFinishListener.length > 0){
			if(!isSetFinishListener[0]){
				mTitleLayoutLeft.setTag(null);
			}
		}
	}

	/** 设置标题左按钮显示内容和事件 **/
	public void setLeftButton(int resId, OnClickListener oc) {
		// Looks up the resource through StringTool, then uses the String form.
		setLeftButton(StringTool.getString(resId), oc);
	}

	/** 设置标题左按钮显示内容和事件 **/
	public void setLeftButton(String text, OnClickListener oc) {
		// The listener goes on the whole left layout, so the whole area is clickable; the text
		// button and the image are shown one at a time.
		mTitleLeftButton.setText(text);
		mTitleLayoutLeft.setOnClickListener(oc);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleLeftImg.setVisibility(View.GONE);
	}

	/** 设置标题左按钮显示图标和事件 **/
	public void setLeftImageView(int drawable, OnClickListener oc) {
		// Same as setLeftButton but with an icon; it shows the image and hides the text button.
		mTitleLeftImg.setImageResource(drawable);
		mTitleLayoutLeft.setOnClickListener(oc);
		mTitleLeftImg.setVisibility(View.VISIBLE);
		mTitleLeftButton.setVisibility(View.GONE);
	}
	
	/**
	 * One listener at a time; a new one replaces the old.
	 */
	public void setOnActivityFinishListener(ActivityFinishListener onActivityFinishListener){
		this.onActivityFinishListener = onActivityFinishListener;
	}

	/**
	 * Affects only the text button, not the right image.
	 */
	public void setRightBtnClickable(boolean enable) {
		mTitleRightButton.setEnabled(enable);
	}

	/**
	 * Affects only the text button, not the right image.
	 */
	public void setRightBtnTextColor(ColorStateList colorTextColor) {
		mTitleRightButton.setTextColor(colorTextColor);
	}

	/** 设置标题右按钮文字颜色 **/
	public void setRightBtnTextColor(int color) {
		// Takes a color value, not a resource id.
		mTitleRightButton.setTextColor(color);
	}

	/** 设置标题右按钮显示内容和事件 **/
	public void setRightButton(int resId, OnClickListener oc) {
		// Looks up the resource through StringTool, then uses the String form.
		setRightButton(StringTool.getString(resId), oc);
	}

	/** 设置标题右按钮显示内容和事件 **/
	public void setRightButton(String text, OnClickListener oc) {
		// Unlike the left side, the listener goes on the button itself, so only the button is
		// clickable.
		mTitleRightButton.setText(text);
		mTitleRightButton.setOnClickListener(oc);
		mTitleRightButton.setVisibility(View.VISIBLE);
		mTitleRightImg.setVisibility(View.GONE);
	}

	/**设置右按钮可见性**/
	public void setRightButtonVisible(boolean isVisible){
		// Only the text button changes; the right image keeps its visibility.
		mTitleRightButton.setVisibility(isVisible?View.VISIBLE:View.GONE);
	}
	
	public void setRightCommitIVEnabled(boolean enabled) {
		// Disables only the right image's clicks and state drawables.
		mTitleRightImg.setEnabled(enabled);
	}
	
	public void setRightCommitImageView(OnClickListener oc) {
		// Same as setRightImageView, fixed to the commit-button drawable.
		mTitleRightImg.setImageResource(R.drawable.kj_base_activity_title_right_commit_btn_selector);
		mTitleRightImg.setOnClickListener(oc);
		mTitleRightImg.setVisibility(View.VISIBLE);
		mTitleRightButton.setVisibility(View.GONE);
	}
	
	/** 设置标题右按钮显示图片和事件 **/
	public void setRightImageView(int drawable, OnClickListener oc) {
		// The listener goes on the image; the text button is hidden.
		mTitleRightImg.setImageResource(drawable);
		mTitleRightImg.setOnClickListener(oc);
		mTitleRightImg.setVisibility(View.VISIBLE);
		mTitleRightButton.setVisibility(View.GONE);
	}
	
	/**设置根布局背景颜色**/
	public void setRootViewBackgroundColor(int color){
		// Colors the whole frame, including any transparent areas of the title bar and content.
		mRootViwe.setBackgroundColor(color);
	}
	/**设置根布局背景色**/
	public void setRootViewBackgroundResource(int resId){
		// Same as the color form but takes a drawable resource.
		mRootViwe.setBackgroundResource(resId);
	}

	/** 设置第二个TitleBar栏点击事件 **/
	public void setSecondTitleBarOnClick(OnClickListener onClickListener) {
		// mSecondButton exists only after visibleSecondTitleBar; before that the call is ignored.
		if (mSecondButton != null)
			mSecondButton.setOnClickListener(onClickListener);
	}

	/** 根据资源ID设置第二TitleBar栏的内容 **/
	public void setSecondTitleText(int resId) {
		// Uses the activity's getString, unlike the title setters, which use StringTool.
		setSecondTitleText(getString(resId));
	}

	/** 根据CharSequence设置第二TitleBar栏的内容 **/
	public void setSecondTitleText(String titleText) {
		// Ignored until visibleSecondTitleBar has inflated the text view.
		if (mSecondTitleTextView != null) {
			mSecondTitleTextView.setText(titleText);
		}
	}

	public void setTitleContentView(View view, LinearLayout.LayoutParams params) {
		// Marks CUSTOM_TITLE_VIEW so the next visibleTitleBar restores the text title. The text
		// view stays cached while detached, so setTitleText still updates it but nothing shows.
		mTitleLayoutContent.removeAllViews();
		mTitleStyle = TitleStyle.CUSTOM_TITLE_VIEW;
		// A null params argument lets the layout use its default child params.
		if (params == null) {
			mTitleLayoutContent.addView(view);
		} else {
			mTitleLayoutContent.addView(view, params);
		}
	}
	
	public void setTitleCutlineVisibility(boolean visiable){
		// INVISIBLE keeps the line's height, so the layout below does not move.
		if(visiable){
			mTitleCutLineView.setVisibility(View.VISIBLE);
		}else{
			mTitleCutLineView.setVisibility(View.INVISIBLE);
		}
	}

	/** 根据资源ID设置标题内容 **/
	public void setTitleText(int resId) {
		// Looks up the resource through StringTool, then uses the String form.
		setTitleText(StringTool.getString(resId));
	}

	/** 根据CharSequence设置标题内容 **/
	public void setTitleText(String title) {
		// Needs setContentView to have run, because the text view is created in initBaseView.
		mTitleCenterTextView.setText(title);
	}

	/** 设置是否启用YLOptionMenu Menu键事件 **/
	public void setYLOptionMenu(boolean isUseYLOptionMenu) {
		// Affects only the Menu key in onKeyDown; showYLOptionMenu still opens the menu.
		this.mIsUseYLOptionMenu = isUseYLOptionMenu;
	}

	/** 默认显示progress **/
	public void showCustomProgressDialog() {
		// Default is cancelable.
		showCustomProgressDialog(true);
	}

	public void showCustomProgressDialog(boolean isCancelable) {
		// The dialog is created once and reused. A call while it is showing is ignored, including
		// its cancelable argument.
		if(customProgressDialog == null){
			customProgressDialog = CustomProgressDialog.createDialog(this);
			customProgressDialog.setCancelable(isCancelable);
			customProgressDialog.show();
		}else if(!customProgressDialog.isShowing() ){
			customProgressDialog.setCancelable(isCancelable);
			customProgressDialog.show();
		}
	}

	/** 显示progressDialog显示 **/
	public void showProgressDialog() {
	}

	/**
	 * 显示软键盘，isDelay为true时延时150毫秒
	 */
	public void showKeyboard(final View v,boolean isDelay) {
		try{
			// Going through the handler defers the request until after the current message;
			// isDelay adds 150 ms, and the handler's SHOW_INPUT_METHOD case performs it.
			Message msg = mBaseUIHandler.obtainMessage();
	            msg.what = HANDLER_SHOW_INPUT_METHOD;
	            msg.obj = v;
	         mBaseUIHandler.sendMessageDelayed(msg, isDelay ? 150 : 0);
		}catch (Exception e) {
			
		}
	}

	/** 显示progressDialog显示 **/
	public void showProgressDialog(int resId) {
	}

	/** 显示progressDialog显示 **/
	public void showProgressDialog(int resId, boolean isCancelable) {
		// The flag is stored after the String overload runs; the next dismissal through the
		// handler resets it to true.
		showProgressDialog(StringTool.getString(resId));
		setProgressDialogCancelable(isCancelable);
	}

	public void showProgressDialog(String msg) {
	}

	/** 显示progressDialog显示 **/
	public void showProgressDialog(String msg, boolean isCancelable) {
	}

	/** 显示progressDialog显示 **/
	public void showProgressDialog(boolean isCancelable) {
	}

	/** 显示Toast提示（字符资源ID） **/
	public void showToast(int resId) {
		// Each showToast overload passes its arguments straight to PromptTool.
		PromptTool.showToast(resId);
	}

	/** 显示Toast提示（字符资源ID） **/
	public void showToast(int resId, int duration) {
		// The duration goes unchanged to PromptTool.
		PromptTool.showToast(resId, duration);
	}

	/** 显示Toast提示 **/
	public void showToast(int resId, String content) {
		// The resource id and text go together to PromptTool.
		PromptTool.showToast(resId, content);
	}

	/** 显示Toast提示 **/
	public void showToast(String content) {
		// Plain-text form.
		PromptTool.showToast(content);
	}

	/**
	 * 显示OptionMenu
	 * 
	 * @return 是否显示
	 */
	public boolean showYLOptionMenu() {
		// Reports the state after the toggle: false when it was open and got closed, or when there
		// were no items.
		ylOptionMenuOper();
		return mYLOptionMenu.isShowing();
	}

	/**
	 * 显示PopupMenu
	 * 
	 * @param menuType
	 * @return 是否显示
	 */
	public boolean showYLPopupMenu(int menuType) {
		// Same toggle and result as showYLOptionMenu, for the given popup menuType.
		ylPopupMenuOper(menuType);
		return mYLPopupMenu.isShowing();
	}

	@Override
	public void unregisterFragment(BaseFragment baseFragment) {
		// Removing the current fragment leaves none current; no other cached fragment is chosen,
		// and the menu reload flags stay as they were.
		mFragmentCache.remove(baseFragment);
		if (mCurrentFragment == baseFragment) {
			mCurrentFragment = null;
		}
	}

	/** 显示底部栏 **/
	public void visibleBottomButton() {
		// Each call replaces the bar with a freshly inflated delete bar and rebinds mBtnDelete, so
		// earlier click listeners are lost.
		mLayoutBottomButton.setVisibility(View.VISIBLE);
		mLayoutBottomButton.removeAllViews();
		mLayoutBottomButton.addView(getLayoutInflater().inflate(
				R.layout.base_delete_bottom_button, null),
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		mBtnDelete = mLayoutBottomButton.findViewById(R.id.btnDelete);
	}

	/** 显示第二Title栏 **/
	public void visibleSecondTitleBar() {
		// Content is replaced each time, so both field references point to the new views and
		// earlier listeners are lost.
		mLayoutSecondTitleBar.setVisibility(View.VISIBLE);
		mLayoutSecondTitleBar.removeAllViews();
		mLayoutSecondTitleBar.addView(
				getLayoutInflater().inflate(R.layout.base_layout_title_second,
						null),
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		mSecondTitleTextView = (TextView) mLayoutSecondTitleBar
				.findViewById(R.id.txtSecondTitle);
		mSecondButton = mLayoutSecondTitleBar
				.findViewById(R.id.btnSecondButton);
	}

	/** 显示title栏 **/
	public void visibleTitleBar() {
		// Resets the bar. Example: after setTitleContentView the style is CUSTOM_TITLE_VIEW, so
		// the default layout is re-added and the text title reinstalled; with NORMAL only the
		// fields are cleared.
		mTitleRootView.setVisibility(View.VISIBLE);
		if (TitleStyle.CUSTOM_TITLE_VIEW == mTitleStyle) {
			mTitleRootView.removeAllViews();
			mTitleRootView.addView(mTitleNormalLayout,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			setTitleContentTextView();
		} else if(TitleStyle.CUSTOM_CONTENT_VIEW == mTitleStyle) {
			setTitleContentTextView();
		}
		// The title text is cleared, all four buttons are hidden, and the cut line is shown, so
		// each caller starts from an empty bar.
		mTitleCenterTextView.setText("");
		mTitleLeftButton.setVisibility(View.GONE);
		mTitleLeftImg.setVisibility(View.GONE);
		mTitleRightButton.setVisibility(View.GONE);
		mTitleRightImg.setVisibility(View.GONE);
		mTitleCutLineView.setVisibility(View.VISIBLE);
		// The second bar and bottom bar are also hidden and emptied, so screens must show them
		// again after this call.
		invisibleSecondTitleBar();
		invisibleBottomButton();
	}
}
