package com.fentetix.tinder.widget.wheel;

/**
 * Told each time the wheel's current item changes, by touch, fling or setCurrentItem.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
