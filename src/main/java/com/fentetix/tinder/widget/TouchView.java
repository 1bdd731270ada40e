/*
 * Calls the IDo callback from setOnDo, if one is set, on each touch event. ACTION_UP is then
 * consumed here; other actions also go through View's default handling, and its result is
 * returned.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View {
	
	public interface IDo{
		public void onDo();
	}
	
	private IDo mDo;

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean rc = true;
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP){
			if(mDo!=null)
				mDo.onDo();
		}else{
			if(mDo!=null)
				mDo.onDo();
			rc = super.onTouchEvent(event);
		}
		
		return rc;
	}
	
	public void setOnDo(IDo d){
		mDo=d;
	}
}
