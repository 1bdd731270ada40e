/*
 * Displays the demo layout to preview two custom widgets: a SanGuanMatchView on a transparent
 * background with its progress at 100, and an InviteProgressBar set to progress 4.
 */
package com.fentetix.tinder.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.fentetix.tinder.R;
import com.fentetix.tinder.widget.InviteProgressBar;
import com.fentetix.tinder.widget.SanGuanMatchView;

public class DemoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        SanGuanMatchView view= (SanGuanMatchView) findViewById(R.id.main_flowover_sanguan);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setProgress(100);
        InviteProgressBar progressBar= (InviteProgressBar) findViewById(R.id.invite_pager_invite_progressbar);
        progressBar.setProgress(4);

    }
}
