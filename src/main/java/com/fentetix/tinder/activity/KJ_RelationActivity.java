/*
 * Shows three relation counts, fetched on creation as task 308, and opens KJ_RelationListActivity
 * for the row tapped. Rows pass FROM_TAG 1, 2 or 3, in the same order as the match, like and look
 * counts they display.
 */
package com.fentetix.tinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.task.bean.KJ_RelationBean;

public class KJ_RelationActivity extends BaseTaskActivity implements View.OnClickListener {
	private RelativeLayout layoutBothLike, layoutMyLike, layoutILooked;
	private TextView txtBothLike, txtMyLike, txtILooked;

	private void findData() {
		showCustomProgressDialog();
		// Requested as KJ_RelationBean, matching the cast in onTaskResult.
		requestAsync(308, "user/getMyCount.do", KJ_RelationBean.class);
	}

	private void findView() {
		layoutBothLike = (RelativeLayout) findViewById(R.id.layoutBothLike);
		txtBothLike = (TextView) findViewById(R.id.txtBothLike);
		layoutMyLike = (RelativeLayout) findViewById(R.id.layoutMyLike);
		txtMyLike = (TextView) findViewById(R.id.txtMyLike);
		layoutILooked = (RelativeLayout) findViewById(R.id.layoutILooked);
		txtILooked = (TextView) findViewById(R.id.txtILooked);
	}

	private void setListener() {
		layoutBothLike.setOnClickListener(this);
		layoutMyLike.setOnClickListener(this);
		layoutILooked.setOnClickListener(this);
	}

	private void setTitleBar() {
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.me_relation);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		// Each row starts the same list activity and differs only in the FROM_TAG value.
		switch (v.getId()) {
		case R.id.layoutBothLike:
			mIntent = new Intent(this, KJ_RelationListActivity.class);
			mIntent.putExtra("FROM_TAG", 1);
			gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutMyLike:
			mIntent = new Intent(this, KJ_RelationListActivity.class);
			mIntent.putExtra("FROM_TAG", 2);
			gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutILooked:
			mIntent = new Intent(this, KJ_RelationListActivity.class);
			mIntent.putExtra("FROM_TAG", 3);
			gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kj_relation_activity);
		setTitleBar();
		findView();
		setListener();
		findData();
	}

	@Override
	public void onTaskResult(int task, BaseBean bean) {
		super.onTaskResult(task, bean);
		switch (task) {
		case 308:
			// The progress dialog is dismissed only for task 308, the one findData starts.
			dismissCustomProgressDialog();
			if (bean.isStatusSuccess()) {
				KJ_RelationBean mRelationBean = (KJ_RelationBean) bean;
				// A failed status or null data leaves the counts as laid out; String.valueOf is
				// needed because setText with an int would be read as a resource id.
				if (mRelationBean.getData() != null) {
					txtBothLike.setText(String.valueOf(mRelationBean.getData().getMatchNum()));
					txtMyLike.setText(String.valueOf(mRelationBean.getData().getLikeNum()));
					txtILooked.setText(String.valueOf(mRelationBean.getData().getLookNum()));
				}
			}
			break;
		}
	}
}
