package com.fentetix.tinder.widget.listview;

import android.view.View;
import android.widget.TextView;

/**
 * What one view of a row shows: its text (left as it is when never set) and its visibility
 * (VISIBLE unless set).
 */
public class ViewRule {
	private CharSequence text;
	private int visible = View.VISIBLE;

	public static ViewRule instance() {
		return new ViewRule();
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	void apply(View view) {
		if (text != null && view instanceof TextView) {
			((TextView) view).setText(text);
		}
		view.setVisibility(visible);
	}
}
