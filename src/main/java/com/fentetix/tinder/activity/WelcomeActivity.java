/*
 * Splash screen that decides where the app starts. onCreate either jumps straight to MainActivity
 * for an account already verified in memory, or shows the welcome layout and queues LoadingThread.
 * That thread does housekeeping and, when saved cookies exist, starts a cookie login. The login
 * result in onTaskResult then picks the main screen, ID authentication, the verify state screen or
 * the guide page. All navigation goes through mUIHandler, and getDelayTime keeps the screen up for
 * at least mMinDuration milliseconds from mStart.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fentetix.tinder.R;
import com.fentetix.tinder.db.dao.JsonCacheDao;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.manager.ThreadManager;
import com.fentetix.tinder.receiver.NotificationReceiver;
import com.fentetix.tinder.receiver.PushItemBean;
import com.fentetix.tinder.service.DaemonService;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.CommonTool;
import com.fentetix.tinder.utility.SPTool;

import java.util.HashMap;

public class WelcomeActivity extends BaseTaskActivity {

	//handler标志
	public static final int       HANDLER_GOTO_MAIN_ACTIVITY = 0x01;
	public static final int       HANDLER_GOTO_ENTERY_ACTIVITY = 0x02;
	public static final int		  HANDLER_GET_USER_LOGIN_INFO = 0x03;

	public static final int HANDLER_GOTO_COMPANY_VERIFY_STATE = 0x04;
	public static final int HANDLER_GOTO_COMPANY_VERIFY = 0x05;
	
	/**
	 * Created on the UI thread, so messages posted from LoadingThread are handled there; every
	 * case except the login request opens the next screen and finishes this one.
	 */
	private Handler mUIHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_GOTO_MAIN_ACTIVITY:
				goToMainPager(pushItemBean);
				break;
			case HANDLER_GOTO_ENTERY_ACTIVITY: //显示第1屏引导页数据
				goLogin();
				break;
			case HANDLER_GET_USER_LOGIN_INFO: {
				System.out.println(" I am coming");
				// Sent with no delay; the minimum display time is applied later, when onTaskResult
				// posts the routing message, and 123 is the id it matches.
				requestAsync(123, "account/cookieLogin.do", AccountLoginBean.class);
				break;
			}
			case HANDLER_GOTO_COMPANY_VERIFY_STATE:
				Intent intent = new Intent(WelcomeActivity.this, KJ_CompanyVerifyStateActivity.class);
				// arg1 carries the verify value that onTaskResult placed in the message.
				intent.putExtra("EXTRA_VERIFY_STATE", msg.arg1);
				intent.putExtra("isFromWel", true);
				gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
				break;
			case HANDLER_GOTO_COMPANY_VERIFY:
				Intent i = new Intent(WelcomeActivity.this, IDAuthActivity.class);
				i.putExtra("isVerifyAgain", true);
				gotoActivityAndFinish(i, ActivityAnim.ENTER_LEFT);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Set in onCreate just before the loading thread is queued; getDelayTime measures elapsed time
	 * from it.
	 */
	private long mStart;//计算时间
	/**
	 * Read from the welcome_min_duration integer resource in onCreate; stays 0 until then.
	 */
	private long mMinDuration = 0;
	
	private PushItemBean pushItemBean;
	
	/**
	 * 欢迎界面任务线程
	 *
	 */
	private class LoadingThread extends Thread{
		@Override
		public void run() {
			super.run();
			
			JsonCacheDao.getInstance().deleteGarbageCache();        //清除网络缓存垃圾数据

			//判断创建应用快捷方式

			if(!SPTool.getBoolean("key_is_added_shortcut", false) && !CommonTool.hasShortcut(Wowo.appContext)) {
				CommonTool.addShortcut(Wowo.appContext);
				SPTool.put("key_is_added_shortcut", true);
			}

			HashMap<String,String> cookies = AccountManager.getInatance().getLocalCookie();
			// Saved cookies are attached to the shared HTTP client so the cookie login carries
			// them; with none, the guide page follows after the remaining display time.
			if(cookies.size() >0){
				Wowo.httpClient.setCookie(cookies);
				mUIHandler.sendEmptyMessage(HANDLER_GET_USER_LOGIN_INFO);
			}else {
				mUIHandler.sendEmptyMessageDelayed(HANDLER_GOTO_ENTERY_ACTIVITY, getDelayTime(System.currentTimeMillis()));
			}

			DaemonService.loadSystemProperty(false);
		}
		
	}
	
	/**
	 * Returns how much longer the welcome screen must stay up, clamped at 0: with mMinDuration
	 * 2000 and mStart 10000, an endtime of 10500 gives 1500 while 12500 gives 0.
	 */
	private long getDelayTime(long endtime) {
		long duration = endtime - mStart;
		long delay = mMinDuration - duration;
		return delay <= 0 ? 0:delay;
	}

	private void goLogin(){
		gotoActivityAndFinish(new Intent(this, KJ_GuidePageActivity.class), ActivityAnim.ENTER_LEFT);
	}

	private void goToMainPager(PushItemBean item) {
		Intent intent = new Intent(this, MainActivity.class);
		if(item != null)
			intent.putExtra("extra_activity_from", item);

		gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMinDuration = this.getResources().getInteger(R.integer.welcome_min_duration);

		//隐藏通知栏消息
		NotificationReceiver.hideNotification(1);
		
		boolean isMiss = getIntent().getBooleanExtra("isMiss", false);

		// Unless the caller sets isMiss, an instance launched into an existing task closes at
		// once, leaving that task as it was.
		if(!isMiss && !isTaskRoot()) {
			finish();
			return;
		}

		pushItemBean = (PushItemBean)getIntent().getSerializableExtra("extra_activity_from");
		
		// A verified account already in memory skips the layout, the timer and the loading thread
		// entirely.
		if (Wowo.loginAccount != null && Wowo.loginAccount.getVerify() == 1) {
			mUIHandler.sendEmptyMessage(HANDLER_GOTO_MAIN_ACTIVITY);
		} else {
			// Window features must be requested before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.welcome);

			DaemonService.setRunningTime();
			mStart = System.currentTimeMillis();
			ThreadManager.getInstance().addTask(new LoadingThread());
		}
	}

	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		// Back is consumed so the user cannot leave while routing is pending.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDownFinish(keyCode, event);
	}

	/**
	 * requestAsync，获取以下数据请求成功回调响应总入口
	 */
	@Override
	public void onTaskResult(int taskId, BaseBean bean) {
		switch (taskId) {
		case 123:{
			if(bean.isStatusSuccess()) {
				AccountLoginBean alBean = (AccountLoginBean)bean;
				
				AccountManager.getInatance().relogin(alBean);
				
				Message msg = Message.obtain();
				
				// verify 1 routes to the main screen, -3 to ID authentication with isVerifyAgain,
				// and any other value to the verify state screen through arg1.
				int verify = alBean.getData().getVerify();
				//已认证
				if (verify == 1) {
					msg.what = HANDLER_GOTO_MAIN_ACTIVITY;
					msg.arg1 = alBean.getData().getIsUserCore();
				} else if (verify == -3) {
					msg.what = HANDLER_GOTO_COMPANY_VERIFY;
				}
				//需要认证或认证中
				else {
					msg.what = HANDLER_GOTO_COMPANY_VERIFY_STATE;
					msg.arg1 = verify;
				}
				
				mUIHandler.sendMessageDelayed(msg, getDelayTime(System.currentTimeMillis()));
			}else {
					
				// A failed cookie login falls back to the guide page, still after the minimum
				// display time.
				mUIHandler.sendEmptyMessageDelayed(HANDLER_GOTO_ENTERY_ACTIVITY, getDelayTime(System.currentTimeMillis()));
			}
		}break;
		default:
			break;
		}
	}
}
