/*
 * Shows the full text of one system notice passed in the intent, using its nick name as the title
 * and filling the time and content views. If the intent has no extras or no item, it finishes with
 * an error toast and skips view setup.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.KJ_SystemNoticeListBean;

public class KJ_SystemNoticeDetailActivity extends BaseTaskActivity {

	private TextView txtTime;
	private TextView txtContent;

	private KJ_SystemNoticeListBean.NotifyItem data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_system_notice_detail_activity);
		visibleTitleBar();
		setLeftBackButton(true);

		initData();
		// the activity is already finishing when no item was passed
		if (data == null) {
			return;
		}
		findView();
		refreshView();
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		// Missing extras and a missing item are both treated as null.
		data = extras == null ? null : (KJ_SystemNoticeListBean.NotifyItem) extras
				.getSerializable("extra_system_notice_item");
		if (data == null) {
			finish();
			showToast(getString(R.string.alert_error_data));
		}
	}

	private void findView() {
		txtTime = (TextView) findViewById(R.id.txtTime);
		txtContent = (TextView) findViewById(R.id.txtContent);
	}

	private void refreshView() {
		// The nick name doubles as the screen title, matching the title shown for the row in the
		// list.
		setTitleText(data.getNickName());
		txtTime.setText(data.getSendTime());
		txtContent.setText(data.getContent());
	}
}
