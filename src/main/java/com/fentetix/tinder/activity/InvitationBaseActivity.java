/*
 * Base for the invitation screens. onCreate sets the layout, shows the title bar with a back
 * button, then calls findViews, setListeners and init in that order. As a result, subclasses
 * already have their views by the time listeners and init run.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;

public abstract class InvitationBaseActivity extends BaseTaskActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		visibleTitleBar();
		setLeftBackButton(true);
		
		findViews();
		setListeners();
		init();
	}
	

	abstract void setContentView();
	abstract void findViews();
	abstract void setListeners();
	abstract void init();
	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}
}
