/*
 * Base class for screens that log in with a mobile number and password and then run a step chosen
 * by the subclass. startLogin shows progress and sends request 105. onTaskResult stores a
 * successful login in AccountManager, calls doSomething with the result, and closes the progress
 * dialog whatever the status.
 */
package com.fentetix.tinder.activity;

import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;

/**
 * 需要登录后续操作的Activity父类
 */
 abstract  class LoginHandleActivity extends ServerSelectorActvity {
  
	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	 
	}
	 
	/**
	 * Called only after a successful login has been stored in AccountManager.
	 */
	abstract void doSomething(AccountLoginBean result);
	
	@Override
	public void onTaskResult(int requestId, BaseBean result) {

		switch (requestId) {
		// 登录
		case 105: {
			if (result.isStatusSuccess()) {
				System.out.println("login successful-----------");
				AccountLoginBean b = ((AccountLoginBean) result);
				AccountManager.getInatance().login(b);
				doSomething(b);
			} 
			dismissCustomProgressDialog();
		}
		break;
		}
		// Every result, login or not, is then passed on to the parent handler.
		super.onTaskResult(requestId, result);
	}
	
	/**
	 * 发起网络请求登录
	 */
	public void startLogin(String username,String pwd) {
		 showCustomProgressDialog();
		requestAsync(105, "account/login.do",
				AccountLoginBean.class, new String[] { "mobile", username, "password",pwd });
	}

}
