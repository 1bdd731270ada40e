/*
 * Base for the invitation screens: onCreate calls the four abstract steps in a fixed order, and
 * the login check is answered false.
 */
package com.fentetix.tinder.activity;

import android.os.Bundle;

public abstract class KJ_InvitationBaseActivity extends BaseTaskActivity {

    protected boolean isActivityCheckLogin() {
        return false;
    }

    abstract void findViews();
    
    abstract void setContentView();

    abstract void setListeners();
    
    abstract void init();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before findViews, or the lookups find nothing. Listeners are
            // attached before init fills in data.
            setContentView();
            findViews();
            setListeners();
            init();
    }
}
