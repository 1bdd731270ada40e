/*
 * Stand-in for the Tencent location SDK: the settings of a location request, with chained
 * setters.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

	private long interval = 10000L;

	private TencentLocationRequest() {
	}

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	/** Every report carries the city, whatever the level. */
	public TencentLocationRequest setRequestLevel(int requestLevel) {
		return this;
	}

	/** Time between two reports, in milliseconds. */
	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
