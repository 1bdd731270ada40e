/*
 * A clickable span that passes taps to the subclass's click() and draws its text in one fixed
 * opaque colour with no underline.
 */
package com.fentetix.tinder.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class TextClickSpan extends ClickableSpan {

	public TextClickSpan() {
		super();
	}
	
	public abstract void click();
	
	@Override
	public void onClick(View widget) {
		click();
	}

	@Override
    public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(0xff2ea1d8);   
        ds.setUnderlineText(false);
    }
}
