/*
 * Displays one message passed in as the serializable extra "extra_message_info": its avatar, send
 * time, nickname, content, and a tip that names the sender. If the extra is missing, init shows an
 * error toast and finishes, and initView then skips filling the views.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.MessageInfo;
import com.fentetix.tinder.utility.UrlTool;

/**
 * 三观测试提示界面
 *
 */
public class KJ_SanguanTipsActivity extends BaseTaskActivity {
	private ImageView imgAvatar;
	private TextView txtSendTime;
	private TextView txtNickname;
	private TextView txtContent;
	private TextView txtTips;
	
	private Button btnGotoTest;
	
	private MessageInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_sanguan_tips_activity);
		
		init();
		setTitleBar();
		findView();
		setListener();
		
		initView();
	}
	
	private void init() {
		Bundle extras = getIntent().getExtras();
		info = (MessageInfo)extras.getSerializable("extra_message_info");
		if(null == info) { 
			showToast(getString(R.string.alert_error_param));
			// finish does not stop onCreate, so the title, views and listener are still set up
			// before initView returns early.
			finish(ActivityAnim.EXIT_RIGHT);
		}
	}
	
	private void setTitleBar() {
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.txt_title_sanguan_tips_activity);
	}

	private void findView() {
		imgAvatar = (ImageView)findViewById(R.id.imgAvatar);
		txtSendTime = (TextView)findViewById(R.id.txtSendTime);
		txtNickname = (TextView)findViewById(R.id.txtNickname);
		txtContent = (TextView)findViewById(R.id.txtContent);
		txtTips = (TextView)findViewById(R.id.txtTips);
		btnGotoTest = (Button)findViewById(R.id.btnGotoTest);
	}

	private void setListener() {
		btnGotoTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initView() {
		// 参数错误时页面已关闭，不再填充内容
		if (info == null) {
			return;
		}
		// The avatar URL is converted with the list-item avatar type before loading.
		getImageLolder().displayImage(UrlTool.transformUrl(info.getAvatar(), Wowo.listItemAvatarType), imgAvatar, getImageOptions(ImageOptionsManager.ImageOptionsStyle.RIGHT_LIST_ITEM_AVATAR));
		txtSendTime.setText(info.getSendTime());
		txtNickname.setText(info.getNickName());
		txtContent.setText(info.getContent());
		// The sender's nickname is put into the tip string resource.
		txtTips.setText(getString(R.string.uint_sanguan_tips_activity_tips, info.getNickName()));
	}
}
