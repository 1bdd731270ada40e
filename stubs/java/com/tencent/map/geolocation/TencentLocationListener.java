/*
 * Stand-in for the Tencent location SDK: the callback that receives position fixes.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

	/** error is TencentLocation.ERROR_OK (0) for a fix; otherwise location is null. */
	void onLocationChanged(TencentLocation location, int error, String reason);

	void onStatusUpdate(String name, int status, String desc);
}
