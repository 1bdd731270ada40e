/*
 * Shows a web page whose URL and title come from the intent extras "url" and "title". When there
 * are no extras, the default title stays and no page is loaded.
 */
package com.fentetix.tinder.activity;

import android.webkit.WebView;

import com.fentetix.tinder.R;

public class KJ_HtmlActivity extends InvitationBaseActivity {
	WebView localWebView;

	void findViews() {
		this.localWebView = ((WebView) findViewById(R.id.webview));
	}

	void init() {
		this.setTitleText(R.string.kj_create_account_user_private);
		// The resource title is set first, so it only remains when there are no extras to replace
		// it.
		if (getIntent().getExtras() != null) {
			this.localWebView.loadUrl(getIntent().getExtras().getString("url"));
			this.setTitleText(getIntent().getExtras().getString("title"));
		}
	}

	void setContentView() {
		this.setContentView(R.layout.kj_html_activity);
	}

	void setListeners() {
	}

}
