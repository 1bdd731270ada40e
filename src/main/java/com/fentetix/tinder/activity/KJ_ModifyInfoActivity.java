/*
 * Edits one profile field (nickname, position, work city or signature), chosen by the
 * "modify_type" intent extra. onCreate calls setTitleBar, initData, findView and initView in that
 * order: initData must read the type before findView can pick and wire the input view, and
 * initView then fills that view from "modify_data". The commit button passes the current value to
 * updateData. updateData closes the screen when the value is unchanged, validates nickname and
 * position, and otherwise sends an async request. onTaskResult returns the new value with
 * RESULT_OK, or shows the server message as an error tip. The back key goes through
 * isCloseActivty, which shows a quit dialog when the input differs from oldData.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.spinnerdata.CityDataSet;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.VerifyTools;
import com.fentetix.tinder.widget.EditTextIncludeNum;
import com.fentetix.tinder.widget.dialog.BaseWheelDialog;
import com.fentetix.tinder.widget.dialog.CustomDialog;

/**
* @Description: 修改昵称、岗位、工作城市、签名
*/
public class KJ_ModifyInfoActivity extends BaseTaskActivity {

	
	/***默认参数  ***/
	public static final int TYPE_NICKNAME = 0X1 ;
	public static final int TYPE_POSITION = 0X2 ;
	public static final int TYPE_WORKCITY = 0X3 ;
	public static final int TYPE_SIGNATURE = 0X4 ;
	/**
	 * Request parameter names, each sent by requestModifyData as a key/value pair with the new
	 * value.
	 */
	private static final String UPLOAD_PARAM_NICKNAME = "nickName" ;
	private static final String UPLOAD_PARAM_POSITION = "post" ;
	private static final String UPLOAD_PARAM_WORKCITY = "workCity";
	private static final String UPLOAD_PARAM_SIGNATURE = "introduce" ;
	
	// 标志着有错误提示状态的键错正处于默认状态，即提示语句是默认的提示语
	private static final boolean IS_ERROR_TIP_DEFAULT_STATE = true;
	

	/**
	 * Shared by nickname, position and work city; it stays null for signature, whose paths use
	 * edtIncludeNum instead.
	 */
	private EditText editText;
	
	// 字数有限的EditText，用于签名
	private EditTextIncludeNum edtIncludeNum;
	
	/**
	 * Set only for nickname and position; setDefaultTips does nothing while it is null, so work
	 * city and signature never show a default tip.
	 */
	private String defaultTips;
	/**
	 * Current value of the field; for work city it holds the display name, while cityCode holds
	 * the code that is actually submitted.
	 */
	private String data ;
	private String cityCode ;
	private TextView txtErrorTips;
	private Drawable drawableError;
	private Drawable drawableDefault;
	private int colorError, colorDefault;
	
	/**
	 * Baseline for change detection: the original city code for work city, the original text for
	 * the other types.
	 */
	private String oldData; // 数据的源数据
	
	private int type = 0 ;
	private CustomDialog dialog;
	
	/**
	 * Read from "modify_data_state"; the value 2 makes initView show the audit-failed error tip
	 * instead of the default one.
	 */
	private int state = 0; // 数据的状态，可能认证未过
	
	/**
	 * Character limit handed to EditTextIncludeNum for the signature only.
	 */
	private int MAX_LENGTH = 60;
	
	/**
	 * Shows and wires the input view for the current type; if type is still 0, no branch runs and
	 * editText stays null.
	 */
	private void findView() {
		txtErrorTips = (TextView) findViewById(R.id.txtErrorTips);
		
		
		switch (type) { //保持case 之间的同步
		case TYPE_NICKNAME:
		case TYPE_POSITION:
			editText = (EditText)findViewById(R.id.edtData);
			editText.setVisibility(View.VISIBLE);
			editText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 撤销错误提示
					setDefaultTips();
				}
			});
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,  int count) {
					// The commit button is enabled only while the field has at least one
					// character.
					if(s.length() <= 0){
						setRightCommitIVEnabled(false);
					}else if(s.length() > 0){
						setRightCommitIVEnabled(true);
					}
					
					// 处于错误提示状态时恢复默认提示
					if(txtErrorTips.getTag() != null && 
							!(Boolean)(txtErrorTips.getTag())) {
						setDefaultTips();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,  int after) { }
				@Override
				public void afterTextChanged(Editable s) { }
			});
			break;
		case TYPE_SIGNATURE:
			edtIncludeNum = (EditTextIncludeNum)findViewById(R.id.edtIncludeNum);
			edtIncludeNum.setVisibility(View.VISIBLE);
			edtIncludeNum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 撤销错误提示
					if(txtErrorTips.getVisibility() == View.VISIBLE){
						txtErrorTips.setVisibility(View.INVISIBLE);
						txtErrorTips.setText(null);
					}
				}
			});
			
			break;
		case TYPE_WORKCITY: // 工作城市
			editText = (EditText)findViewById(R.id.edtData);
			editText.setVisibility(View.VISIBLE);
			// Text here changes only through the city dialog, because initView removes the key
			// listener; the watcher enables commit once a city name is present.
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,  int count) {
				
					if(s.length() <= 0){
						setRightCommitIVEnabled(false);
					}else if(s.length() > 0){
						setRightCommitIVEnabled(true);
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,  int after) { }
				@Override
				public void afterTextChanged(Editable s) { }
			});
			break;
		default:
			break;
		}
	}
	/**加载刚进该Activity的数据*/
	private void initData() {
		data = getIntent().getStringExtra("modify_data") ;
		// A missing extra yields 0, which matches no type and makes initView show an error and
		// finish.
		type = getIntent().getIntExtra("modify_type", 0) ;
		
		drawableError = getResources().getDrawable(R.drawable.icon_all_warn_focus);
		drawableDefault = getResources().getDrawable(R.drawable.icon_all_warn_default);
		colorError = getResources().getColor(R.color.color_yellow_ed8c01);
		colorDefault = getResources().getColor(R.color.color_gray_light_cccccc);
	}

	/**设置各个UI该有的东西*/
	private void initView() {
		switch (type) { //保持case 之间的同步
		case TYPE_NICKNAME:
			oldData = data;
			setTitleText(getString(R.string.txt_modify_nickname)); 
			editText.setHint(getString(R.string.hint_set_nickname_when_modifying));
			defaultTips = getString(R.string.txt_set_nickname_default_tips);
			
			if(!TextUtils.isEmpty(data)){
				editText.setText(data);
				// Places the cursor after the last character of the prefilled text.
				editText.setSelection(data.length()); // 让光标选定到最后
				setRightCommitIVEnabled(true);
			}else{
				setRightCommitIVEnabled(false);
			}
			
			state = getIntent().getIntExtra("modify_data_state", 0);
			// State 2 replaces the default tip with the audit-failed message.
			if(state == 2) { // 审核未通过
				setErrorTips(getString(R.string.txt_nickname_aduit_no_pass_tips));
			}else {
				setDefaultTips();
			}
			break;
		case TYPE_POSITION:
			oldData = data;
			setTitleText(getString(R.string.txt_modify_position)); 
			editText.setHint(getString(R.string.hint_set_position_when_modifying));
			defaultTips = getString(R.string.txt_set_position_default_tips);
			if(!TextUtils.isEmpty(data)){
				editText.setText(data);
				editText.setSelection(data.length()); // 让光标选定到最后
				setRightCommitIVEnabled(true);
			}else{
				setRightCommitIVEnabled(false);
			}
			
			state = getIntent().getIntExtra("modify_data_state", 0);
			if(state == 2) { // 审核未通过
				setErrorTips(getString(R.string.txt_position_aduit_no_pass_tips));
			}else{
				setDefaultTips();
			}
			
			break;
		case TYPE_WORKCITY:
			cityCode = getIntent().getStringExtra("modify_data_city_code");
			// oldData holds the code rather than the name, so isCloseActivty and updateData
			// compare city codes.
			oldData = cityCode;
			editText.setHint(getString(R.string.hint_set_workcity));
			setTitleText(getString(R.string.txt_modify_workcity)); 
			if(!TextUtils.isEmpty(data)){
				editText.setText(CityDataSet.getRightShowCityName(data));
				setRightCommitIVEnabled(true);
			}else{
				setRightCommitIVEnabled(false);
			}
			
			// Without a key listener the field cannot be typed into; a click opens the city wheel
			// dialog instead.
			editText.setKeyListener(null);
			editText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogTool.buildCityDialog(KJ_ModifyInfoActivity.this, getString(R.string.txt_location_select), cityCode, new BaseWheelDialog.OnCitySettingListener() {
						
						@Override
						public void onCitySetting(String provinceName, String cityName,
								String areaCode, String areaName) {
							
							// The code is stored for submission, and the city and area names are
							// joined with a space and then formatted for display.
							cityCode = areaCode;
							String wholeCity = cityName + " " + areaName;
							String temp = CityDataSet.getRightShowCityName(wholeCity);
							data = temp;
							
							editText.setText(temp);
						}
					}).show();
				}
			});
			
			break;
		case TYPE_SIGNATURE:
			oldData = data;
			setTitleText(getString(R.string.text_signature_title));
			
			// Guards against the signature view not having been found by findView.
			if(edtIncludeNum == null) {
				showToast("error null");
				break;
			}
			
			edtIncludeNum.setLength(MAX_LENGTH); 
			edtIncludeNum.setEditTextHint(R.string.text_no_signature_note);
			edtIncludeNum.setOnIsOverLengthListener(new EditTextIncludeNum.OnIsOverLengthListener() {
				
				@Override
				public void onIsOverAndSizeZero(boolean isOver, boolean isSizeZero) {
					if(!isOver && !isSizeZero)
						setRightCommitIVEnabled(true);
					else
						setRightCommitIVEnabled(false);
				}
				
				@Override
				public void onIsOver(boolean isOver) { }
			});
			
			if(!TextUtils.isEmpty(data)){
				edtIncludeNum.setEditTextContent(data);
				setRightCommitIVEnabled(true);
			}else{
				setRightCommitIVEnabled(false);
			}
			
			// Unlike the other types, no default tip is shown when the state is not 2.
			state = getIntent().getIntExtra("modify_data_state", 0);
			if(state == 2) { // 审核未通过
				setErrorTips(getString(R.string.txt_signature_aduit_no_pass_tips));
			}
			
			break;
		default:
			// An unknown type, such as 0 from a missing extra, closes the screen.
			showToast(getString(R.string.alert_error_param)) ;
			finish(BaseActivity.ActivityAnim.EXIT_RIGHT) ;
			break;
		}
	}

	/**
	 * Switches the tip to the gray default style and tags it true, which the nickname and position
	 * text watcher reads as "not in error".
	 */
	private void setDefaultTips() {
		if(defaultTips != null){
				if (txtErrorTips.getVisibility() != View.VISIBLE) {
					txtErrorTips.setVisibility(View.VISIBLE);
				}
				txtErrorTips.setTextColor(colorDefault);
				txtErrorTips.setCompoundDrawablesWithIntrinsicBounds(drawableDefault,
						null, null, null);
				
				txtErrorTips.setText(defaultTips);
				txtErrorTips.setTag(IS_ERROR_TIP_DEFAULT_STATE);
		}
	}

	/**
	 * A null tip, for example a missing server message, leaves the current tip unchanged.
	 */
	private void setErrorTips(String tip) {
		if(tip != null){
			if (txtErrorTips.getVisibility() != View.VISIBLE) {
				txtErrorTips.setVisibility(View.VISIBLE);
			}
			txtErrorTips.setTextColor(colorError);
			txtErrorTips.setCompoundDrawablesWithIntrinsicBounds(drawableError,
					null, null, null);
			
			txtErrorTips.setText(tip);
			txtErrorTips.setTag(!IS_ERROR_TIP_DEFAULT_STATE);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.kj_modify_info_activity) ;
		
		setTitleBar();
		initData();
		findView();
		initView();
	}
	private void setTitleBar(){
		visibleTitleBar();
		setLeftBackButton(true);
		// Starts disabled; initView enables the button when there is existing data.
		setRightCommitIVEnabled(false);
		setRightCommitImageView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (type){
				case TYPE_NICKNAME:
				case TYPE_POSITION:
					// 提交完成
					data = editText.getText().toString().trim();
					updateData(data);
					break;
				case TYPE_SIGNATURE:
					data = edtIncludeNum.getContent().trim();
					updateData(data);
					break;
				case TYPE_WORKCITY:
					updateData(cityCode);
					break;
				default:
					break;
				}
			}
		});
	}
	
	// 点击返回键出现的dialog处理数据
	private void showDialog(){
		// Built on first use and reused for later back presses.
		if(dialog == null)
			dialog = DialogTool.buildQuitTipsDialog(this);
		
		dialog.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; the screen closes only when isCloseActivty reports no
		// unsaved change.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
			if(isCloseActivty()){
				hideKeyboard();
				finish(BaseActivity.ActivityAnim.EXIT_RIGHT) ;	
			}
			return true; 
		}
		return super.onKeyDown(keyCode, event);
	}
	// 更新数据
	private void updateData(String data) {
		// A null value does nothing, and an unchanged value closes the screen without sending a
		// request.
		if(data != null) {
			if(data.equals(oldData)) {
				finish(BaseActivity.ActivityAnim.EXIT_RIGHT) ;
			} else {
				// 验证
				switch(type) {
				//昵称要修改,中英文
				case TYPE_NICKNAME: 
					// 中英文
					if(!VerifyTools.isJustChineseAndEnglish(data)){
						setErrorTips(getString(R.string.alert_input_nickname_no_right));
					} else if(data.length() > 10) {
						setErrorTips(getString(R.string.alert_input_nickname_too_long));
					} else {
						requestModifyData(212, "user/updateNickName.do", UPLOAD_PARAM_NICKNAME, data) ;
					}
					break;
					//岗位修改
				case TYPE_POSITION:
					// 中英文
					if(!VerifyTools.isJustChineseAndEnglish(data)){
						setErrorTips(getString(R.string.alert_input_position_no_right));
					} else if(data.length() > 30) {
						setErrorTips(getString(R.string.alert_input_position_too_long)) ;
					} else {
						requestModifyData(114, "user/updatePost.do", UPLOAD_PARAM_POSITION, data) ;
					}
					break; 
				//工作地点
				case TYPE_WORKCITY: 
					// Here data is the parameter, i.e. cityCode, not the display name.
					requestModifyData(304, "user/updateWorkCity.do", UPLOAD_PARAM_WORKCITY, data) ;
					break;
				case TYPE_SIGNATURE:
					requestModifyData(211, "user/updateIntroduce.do", UPLOAD_PARAM_SIGNATURE, data) ;
					break;
				default:
					break;
				}
			}
		}
	}
	
	
	
	/**
	 * Shows the progress dialog, which onTaskResult dismisses; the what value comes back as
	 * taskId.
	 */
	private void requestModifyData(int what, String url, String key, String value) {
		showCustomProgressDialog() ;
		requestAsync(what, url, BaseBean.class, new String[]{key, value}) ;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideKeyboard();
	}
	
	
	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		BaseBean baseBean;
		switch(taskId) {
		case 212: // 提交昵称修改
			dismissCustomProgressDialog() ;
			baseBean = result;
			if (baseBean.isStatusSuccess()) {
				Intent intent = new Intent() ;
				// data was set to the trimmed submitted value by the commit click.
				intent.putExtra("nickName", data) ;
				setResult(RESULT_OK, intent) ;
				finish(BaseActivity.ActivityAnim.EXIT_RIGHT) ;
			} else {
				setErrorTips(baseBean.getMsg());
			}
			break;
		case 114: // 提交岗位修改
			dismissCustomProgressDialog() ;
			baseBean = result ;
			if (baseBean.isStatusSuccess()) {
				Intent intent = new Intent() ;
				intent.putExtra("position", data) ;
				setResult(RESULT_OK, intent) ;
				finish(BaseActivity.ActivityAnim.EXIT_RIGHT) ;
				
			}else
				setErrorTips(baseBean.getMsg());
			break;
				
		case 304: // 提交工作城市修改
			dismissCustomProgressDialog() ;
			baseBean = result ;
			if (baseBean.isStatusSuccess()) {
				Intent intent = new Intent() ;
				// data is the display name; the code travels in its own extra.
				intent.putExtra("workcity", data) ; // 仍旧用的是工作城市
				intent.putExtra("workcity_code", cityCode) ; // 额外增加城市代码
				setResult(RESULT_OK, intent) ;
				finish(BaseActivity.ActivityAnim.EXIT_RIGHT) ;
			} else {
				setErrorTips(baseBean.getMsg()) ;
			}
			break;
			
		case 211: // 提交签名修改
			dismissCustomProgressDialog() ;
			baseBean = result ;
			if (baseBean.isStatusSuccess()) {
				Intent intent = new Intent() ;
				intent.putExtra("introduce", data) ;
				setResult(RESULT_OK, intent) ;
				finish(BaseActivity.ActivityAnim.EXIT_RIGHT) ;
			} else {
				setErrorTips(baseBean.getMsg());
			}
			break;
			
		}
	}
	
	/**
	* @Description: 当要关闭Activity时，判断是否必须要弹出提示框;true:就直接关闭
	 */
	@Override
	public boolean isCloseActivty() {
		// Overwrites data with the trimmed input for the text types. For nickname or position,
		// clearing the field closes the screen without the dialog: oldData "abc" and input ""
		// returns true. For signature, the same input shows the dialog, because "abc" does not
		// equal "".
		switch(type) {
			case TYPE_NICKNAME:
			case TYPE_POSITION:
				// 取得当前输入的数据
				data = editText.getText().toString().trim();
				
				if(TextUtils.isEmpty(oldData)){
					if(!TextUtils.isEmpty(data)){
						showDialog();
						return false;
					}
				}else{
					if(!TextUtils.isEmpty(data) && !oldData.equals(data)){
						showDialog();
						return false;
					}
				}
				break;
			case TYPE_WORKCITY:
				if(TextUtils.isEmpty(oldData)){
					if(!TextUtils.isEmpty(cityCode)){
						showDialog();
						return false;
					}
				}else{
					// A city picked and then picked back to the original code counts as unchanged.
					if(!oldData.equals(cityCode)){
						showDialog();
						return false;
					}
				}
				break;
			case TYPE_SIGNATURE:	
				data = edtIncludeNum.getContent().trim();
				if(oldData == null){
					if(!TextUtils.isEmpty(data)){
						showDialog();
						return false;
					}
				}else{
					if(!oldData.equals(data)){
						showDialog();
						return false;
					}
				}
				break;
			}
		return true;
	}
}
