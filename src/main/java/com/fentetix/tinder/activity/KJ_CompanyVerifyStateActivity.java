/*
 * Shows the company identity-verification status and reacts to push messages while open. onCreate
 * renders the state from the EXTRA_VERIFY_STATE extra, registers push for the logged-in user,
 * starts the push service and listens for com.push.action broadcasts, and onNewIntent re-renders
 * with a new state. A broadcast with msg_type 4 starts a cookie relogin through mUIHandler and
 * request 123, which can lead to MainActivity or the guide page; other types are mapped to a state
 * and shown. onDestroy unregisters the receiver and, unless leaving for MainActivity, the push
 * registration and service.
 */
package com.fentetix.tinder.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;

import java.util.HashMap;

public class KJ_CompanyVerifyStateActivity extends BaseTaskActivity {

	/**
	 * State codes: 0 waiting, 1 success, 2 failed, -1 and -2 the two not-authorized failures that
	 * getState maps from push types, and -3 unfinished. updateView sets texts and icon only for 0,
	 * 2, -1 and -2.
	 */
	public static final int COMPANY_VERIFY_STATE_FAIL_PRIFILE_NO_RIGHT = -1;
	public static final int COMPANY_VERIFY_STATE_FAIL_COMPANY_NO_RIGHT = -2;
	public static final int COMPANY_VERIFY_STATE_FAIL = 2;
	public static final int COMPANY_VERIFY_STATE_SUCCESS = 1;
	public static final int COMPANY_VERIFY_STATE_WAIT = 0;
	public static final int COMPANY_VERIFY_STATE_NO_FINISH = -3;
	
	private TextView title;
	private TextView hint;
	private ImageView icon;
	/**
	 * Read from the isFromWel extra; when true the back key opens the guide page instead of the
	 * default back action.
	 */
	private boolean isFromWel = false;
	private Button reuplodBtn;
	private Button uploadPhotoBtn;
	
	/**
	 * Cleared by goToMainPager so onDestroy leaves push registration and the push service running
	 * when moving on to MainActivity.
	 */
	private boolean isUnRegisterPush = true;
	
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Called when the BroadcastReceiver gets an Intent it's registered to receive
        public void onReceive(Context context, Intent intent) {
        	if(intent!=null && intent.getAction().equals("com.push.action")){
        		int msgType = intent.getIntExtra("msg_type", -1);
        		if(msgType == 4){
            		// 重登录
        			startAutoLogin();
        		}else{
        			// Any other type is mapped by getState and shown at once, e.g. 16 gives -2 and
        			// the not-passed view with verify_no_pass_hint1.
        			updateView(getState(msgType));
        		}
        	}
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_layout);
		initView();
		registerXG();
		registerBroadcast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isUnRegisterPush){
			unRegisterXG();
		}
		unRegisterBroadcast();
	}

	/**
	 * Maps push types to states: 15 gives -1, 16 gives -2, and every other type falls through to
	 * 0, the waiting view.
	 */
	private int getState(int msgType) {
		int State = 0;
		switch (msgType) {
		case 15:
			State = COMPANY_VERIFY_STATE_FAIL_PRIFILE_NO_RIGHT;
			break;
		case 16:
			State = COMPANY_VERIFY_STATE_FAIL_COMPANY_NO_RIGHT;
			break;
		}
		return State;
	}
	
	private void initView() {
		visibleTitleBar();
		setTitleText("认证身份");
		icon = (ImageView) findViewById(R.id.verify_state_icon);
		title = (TextView) findViewById(R.id.verify_state_txt);
		hint = (TextView) findViewById(R.id.verify_state_hint);
		reuplodBtn = (Button) findViewById(R.id.verify_re_upload_btn);
		uploadPhotoBtn = (Button) findViewById(R.id.verify_upload_photo_btn);
		uploadPhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(KJ_CompanyVerifyStateActivity.this, UploadCompanyPhotoActivity.class, ActivityAnim.ENTER_LEFT);
			}
		});
		// Without the extra the screen shows -2, not passed with the company hint.
		int verifyState = getIntent().getIntExtra("EXTRA_VERIFY_STATE",COMPANY_VERIFY_STATE_FAIL_COMPANY_NO_RIGHT);
		isFromWel = getIntent().getBooleanExtra("isFromWel", false);
		updateView(verifyState);
	}

	private void updateView(int verifyState) {
		switch (verifyState) {
		case COMPANY_VERIFY_STATE_WAIT:
			title.setText(R.string.verify_wait);
			icon.setImageResource(R.drawable.verify_wait);
			hint.setText(R.string.verify_wait_hint);
			break;
		case COMPANY_VERIFY_STATE_FAIL:
		case COMPANY_VERIFY_STATE_FAIL_PRIFILE_NO_RIGHT:
			title.setText(R.string.verify_no_pass);
			icon.setImageResource(R.drawable.verify_no_pass);
			hint.setText(R.string.verify_no_pass_hint);
			break;
		case COMPANY_VERIFY_STATE_FAIL_COMPANY_NO_RIGHT:
			title.setText(R.string.verify_no_pass);
			icon.setImageResource(R.drawable.verify_no_pass);
			hint.setText(R.string.verify_no_pass_hint1);
			break;
		}
		// Every state but waiting shows re-upload, which opens IDAuthActivity with isVerifyAgain
		// set; the upload-photo button is shown only while waiting.
		if (verifyState != COMPANY_VERIFY_STATE_WAIT) {
			reuplodBtn.setVisibility(View.VISIBLE);
			reuplodBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(KJ_CompanyVerifyStateActivity.this, IDAuthActivity.class);
					intent.putExtra("isVerifyAgain", true);
					gotoActivity(intent, ActivityAnim.ENTER_LEFT);				}
			});
		}else{
			reuplodBtn.setVisibility(View.GONE);
		}
		uploadPhotoBtn.setVisibility(verifyState == COMPANY_VERIFY_STATE_WAIT ? View.VISIBLE : View.GONE);
		
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFromWel && keyCode == KeyEvent.KEYCODE_BACK) {
            // Replaces this screen with the guide page and consumes the key by returning true.
            gotoActivityAndFinish(new Intent(this, KJ_GuidePageActivity.class), ActivityAnim.ENTER_LEFT);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
		// Re-renders with the state in a delivered intent, using the same -2 default as initView.
		int verifyState = intent.getIntExtra("EXTRA_VERIFY_STATE",COMPANY_VERIFY_STATE_FAIL_COMPANY_NO_RIGHT);
		updateView(verifyState);
    }; 
    
	private void registerXG() {
    	// Registers push under the logged-in user's id, so Wowo.loginAccount must be set before
    	// this screen starts.
    	XGPushManager.registerPush(this, Wowo.loginAccount.getUserId());
    	// The service Intent is kept so unRegisterXG can stop the same service.
    	service = new Intent(this, XGPushService.class);
    	startService(service);
	}
    
	private void unRegisterXG() {
		XGPushManager.unregisterPush(this);
		if(service!=null){
			stopService(service);
		}
	}
	
	private Intent service;
	private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.push.action");
        registerReceiver(broadcastReceiver, filter);
	}
	
	private void unRegisterBroadcast() {
        unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * With any locally saved cookie, installs it in the shared http client and posts the
	 * login-info message that sends request 123; with none, opens the guide page after 1 s.
	 */
	private void startAutoLogin(){
		HashMap<String, String> cookieMap = AccountManager.getInatance().getLocalCookie();
		if (cookieMap.size() > 0) {
			Wowo.httpClient.setCookie(cookieMap);
			mUIHandler.sendEmptyMessage(HANDLER_GET_USER_LOGIN_INFO);
		} else {
			mUIHandler.sendEmptyMessageDelayed(HANDLER_GOTO_ENTERY_ACTIVITY, 1000);
		}
	}
	
    public static final int HANDLER_GOTO_MAIN_ACTIVITY = 11;
    public static final int HANDLER_GOTO_ENTERY_ACTIVITY = 12;
    public static final int HANDLER_GET_USER_LOGIN_INFO = 13;
    
    /**
     * Created on the main thread as an activity field, so its messages are handled there; each
     * case forwards to one navigation or request step.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_GOTO_MAIN_ACTIVITY:
                	goToMainPager();
                    break;
                case HANDLER_GET_USER_LOGIN_INFO:
                    requestAsync(123, "account/cookieLogin.do",AccountLoginBean.class);
                    break;
                case HANDLER_GOTO_ENTERY_ACTIVITY:
                	goLogin();
                    break;
            }
        };
    };
	
    @Override
    public void onTaskResult(int requestCode, BaseBean result) {
        switch (requestCode) {
            case 123: {
                if (result.isStatusSuccess()) {
                	System.out.println(" I am suc");
                    AccountLoginBean loginBean = (AccountLoginBean) result;
                    AccountManager.getInatance().relogin(loginBean);
                    Message msg = Message.obtain();
                    // Only when verify is 1 is what set; otherwise what stays 0, which
                    // handleMessage does not match, and the screen stays as it is.
                    if(loginBean.getData().getVerify()==1){
                    	msg.what = HANDLER_GOTO_MAIN_ACTIVITY;
                        msg.arg1 = loginBean.getData().getIsUserCore();
                    }
                    mUIHandler.sendMessageDelayed(msg, 600L);
                } else {
                    // A failed cookie login leads to the guide page after 1 s.
                    mUIHandler.sendEmptyMessageDelayed(HANDLER_GOTO_ENTERY_ACTIVITY,1000);
                }
                break;
            }
        }
    }
    
    private void goLogin() {
        Intent intent = new Intent(KJ_CompanyVerifyStateActivity.this,KJ_GuidePageActivity.class);
        gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
	}
	
    private void goToMainPager() {
    	// Cleared before finishing so onDestroy keeps push for MainActivity.
    	isUnRegisterPush = false;
        Intent intent = new Intent(KJ_CompanyVerifyStateActivity.this,MainActivity.class);
        gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
    }
	
}
