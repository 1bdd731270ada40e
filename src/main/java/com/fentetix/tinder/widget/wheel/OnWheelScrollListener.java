package com.fentetix.tinder.widget.wheel;

/**
 * Told when a touch starts moving the wheel, and when the wheel has come to rest on an item after
 * the drag, fling and snap are over. Every item change of that scroll comes before the finish.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
