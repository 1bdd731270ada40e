/*
 * Stand-in for the Umeng social share SDK: the settings of a share service. The stand-in makes
 * no SIM check and shows no toast, so both switches only need to exist.
 */
package com.umeng.socialize.bean;

public class SocializeConfig {

	public void enableSIMCheck(boolean enable) {
	}

	public void closeToast() {
	}
}
