/*
 * Starts password recovery by phone number. The button validates the number (non-empty, then
 * VerifyTools.isMobileNO) and sends task 226. When that succeeds, a dialog built once asks for the
 * SMS code, and its confirm button sends task 227 with the phone and code. When 227 succeeds, the
 * phone is passed to KJ_SetNewPasswordActivity and this screen finishes. The phone field links the
 * steps: both requests, the resend link and the next screen read it.
 */
package com.fentetix.tinder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.VerifyTools;
import com.fentetix.tinder.widget.dialog.CustomDialog;

/**
* @Description: 密码找回
*/
public class KJ_PasswordReconverActivity extends BaseTaskActivity implements View.OnClickListener{

	private EditText mEditPhone;
	private Button btnVerifyMobile;
	/**
	 * Last validated number; it becomes null after a failed validation, which also changes what
	 * the resend link does.
	 */
	private String phone;
	
	private CustomDialog customDialog;
	private TextView txtPhone;
	private EditText edtCode;
	private TextView txtResend;
	
	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_recover_activity);
		//设置标题栏
		visibleTitleBar();
		setLeftBackButton();
		setTitleText(R.string.txt_retrieve_pwd);
		
		mEditPhone = (EditText)findViewById(R.id.editAccountId);
		
		btnVerifyMobile = (Button)findViewById(R.id.btnVerifyMobile);
		btnVerifyMobile.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// 点击验证手机
		case R.id.btnVerifyMobile:
			// Each check sets an error on the field and returns null on failure, so a null from
			// the first check passes through the second without a request.
			phone = verifyInputEmpty(mEditPhone);
			phone = verfyPhoneLength(phone);
			if(phone != null) {
				requestVerifyPhone(phone);	
			}
			break;
		default:
			break;
		}
	}
	
	/**验证手机号*/
	private String verfyPhoneLength(String phone){
		if(phone == null){
			 return null;
		}
		// 判断手机号是否正确
		if(!VerifyTools.isMobileNO(phone)){
			mEditPhone.setError(getString(R.string.alert_wrong_phone));   
			return null;
		}
		return phone;
	}
	/**验证是否为空，若为空则提醒输入*/
	private String verifyInputEmpty(EditText editText) {
		if(editText != null)
		{
			String text = editText.getText().toString().trim() ;
			// An empty input sets the error and falls through to return null.
			if (StringTool.isEmpty(text)){
				editText.setError(getString(R.string.err_can_not_empty)) ;
			}else 
				return text;
		}
		return null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		super.onTaskResult(taskId, result);
		
		switch(taskId){
		case 226: // 请求验证手机号
			dismissCustomProgressDialog();
			// On failure the progress dialog closes but no code dialog appears.
			if(result.isStatusSuccess()) {
				showVerifyDialog();
			}
			break;
		case 227: // 验证码校验结果
			dismissCustomProgressDialog();
			if(result.isStatusSuccess()) {
				Intent intent = new Intent(this, KJ_SetNewPasswordActivity.class) ;
				intent.putExtra("extra_phone", phone);
				gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
				
				// 隐藏dialog
				if(customDialog != null) {
					customDialog.dismiss();
				}
				
				finish();
			}
			break;
		}
		
	}
	
	// 这里为用户输入验证码所用界面
	private void showVerifyDialog() {
		// Built only on the first call; later calls refresh the phone text and show it again.
		if(customDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.kj_input_verify_code_dialog, null);
			txtPhone = (TextView)view.findViewById(R.id.txtPhone);
			edtCode = (EditText)view.findViewById(R.id.edtCode);
			txtResend = (TextView)view.findViewById(R.id.txtResend);
			txtResend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 首先清空匡匡里面的值
					if(edtCode != null) {
						edtCode.setText(null);
					}
					
					// 重新发送请求
					if(phone != null) {
						requestVerifyPhone(phone);
					}else {
						if(customDialog != null) {
							customDialog.dismiss();
						}
					}
				}
			});
			
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setLeftButton(R.string.text_confirm_info_left_button, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 点击返回更改手机号，直接把里面的内容删除
					if(edtCode != null) {
						edtCode.setText(null);
					}
					
				}
			});
			
			builder.setRightButton(R.string.text_confirm_info_right_button, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 提交验证码
					String code = verifyInputEmpty(edtCode);
					if(code != null) {
						requestVerifyCode(code);
					}
				}
			}, false);
			builder.setContentView(view);
			customDialog = builder.create();
		}
		// Refreshed on every show, so a re-entered number appears in the message.
		txtPhone.setText(getString(R.string.txt_send_verify_code_tips, phone));
		customDialog.show();
	} 
	
	// 提交该手机收到的验证码进行校验
	private void requestVerifyCode(String code) {
		showCustomProgressDialog();
		
		// The array alternates parameter names and values.
		requestAsync(227, 
				"account/recoverAuth.do", BaseBean.class, 
				new String[]{"mobile", phone, "mcode", code});
	}
	
	private void requestVerifyPhone(String phone) {
		showCustomProgressDialog();
		requestAsync(226, 
				"account/recoverPassword.do", BaseBean.class, 
				new String[]{"mobile", phone});
	}
}
