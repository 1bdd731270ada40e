/*
 * Sets a login password for the user whose id arrives in the "userId" extra, then signs that user
 * in. The entered password is length-checked and sent to the self-registration endpoint as task
 * 104. A successful reply is logged in through AccountManager and the app moves on to
 * MainActivity. The overridden hooks supply the layout, views, title and listeners to
 * InvitationBaseActivity.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.AccountManager;
import com.fentetix.tinder.task.bean.AccountLoginBean;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.WowoTool;

public class SettingLoginPWActivity extends InvitationBaseActivity implements View.OnClickListener
{

	private EditText	pwEditText;
	private Button		commitBtn;
	private String		userId;

	@Override
	void findViews()
	{
		pwEditText = (EditText) findViewById( R.id.password );
		commitBtn = (Button) findViewById( R.id.commit );

	}

	@Override
	void init()
	{
		setTitleText( getResources().getString( R.string.text_title_set_pw ) );
		// May be null when the extra is missing; onClick then refuses to submit.
		userId = getIntent().getStringExtra( "userId" );
		showKeybord();

	}

	private void showKeybord()
	{
		showKeyboard( pwEditText, true );
	}

	@Override
	void setContentView()
	{
		setContentView( R.layout.wowo_setting_login_pw_activity );
	}

	@Override
	void setListeners()
	{
		commitBtn.setOnClickListener( this );
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
		case R.id.commit:
			String psword = pwEditText.getText().toString();
			// The length rule is checked first, so its toast wins when both checks fail.
			if ( !WowoTool.checkPasswordLength( psword ) )
			{
				showToast( R.string.text_pw_rule );
				return;
			}
			if ( userId == null )
			{
				showToast("邀请码无效，请返回重试... ");
				return;
			}
			// Parameters go as alternating name/value pairs; task number 104 lets onTaskResult
			// pick out this reply.
			requestAsync( 104, "account/registerBySelf.do", AccountLoginBean.class,
					new String[] { "password", psword, "userId", userId } );
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskResult( int taskNo, BaseBean result )
	{
		super.onTaskResult( taskNo, result );
		switch ( taskNo )
		{
		case 104:
			// A null reply or a non-success status leaves the user on this screen to retry.
			if ( result == null || !result.isStatusSuccess() )
			{
				showToast("密码设置失败");
				return;
			}
			AccountLoginBean bean = (AccountLoginBean) result;
			// Set before login so AccountManager receives the account with remember-password
			// enabled.
			bean.setRememberPassword( true );
			//登陆
			AccountManager.getInatance().login( bean );
			goCompanyListActivity();
			MobclickAgent.onEvent( SettingLoginPWActivity.this, "self5_succeed" );
			break;

		default:
			break;
		}
	}

	private void goCompanyListActivity()
	{
		Intent intent = new Intent( this, MainActivity.class );
		gotoActivity( intent, ActivityAnim.ENTER_LEFT );
	}

}
