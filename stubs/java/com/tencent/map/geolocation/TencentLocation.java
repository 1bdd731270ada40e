/*
 * Stand-in for the Tencent location SDK: one position fix as reported to a
 * TencentLocationListener.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

	/** Error code of a successful fix. */
	int ERROR_OK = 0;
	/** Error code reported while no position is available. */
	int ERROR_UNKNOWN = 404;

	double getLatitude();

	double getLongitude();

	/** City name, e.g. "北京市". */
	String getCity();
}
