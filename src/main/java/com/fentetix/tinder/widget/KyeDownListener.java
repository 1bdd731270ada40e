/*
 * Callback that takes a key code and returns a boolean.
 */
package com.fentetix.tinder.widget;

public  interface KyeDownListener {
	abstract boolean onKeyDonw(int keyCode);
}
