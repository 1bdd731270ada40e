/*
 * Stand-in for the Tencent location SDK: there is no positioning here. A run sets the position
 * and city to report with setMockLocation; while none is set, listeners get
 * TencentLocation.ERROR_UNKNOWN. Reports are posted on the main looper, the first one at once and
 * then one per request interval, until removeUpdates.
 */
package com.tencent.map.geolocation;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

	private static TencentLocationManager sInstance;

	private static volatile MockLocation sMockLocation;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Map<TencentLocationListener, Runnable> mReporters = new HashMap<TencentLocationListener, Runnable>();

	private TencentLocationManager() {
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TencentLocationManager();
		}
		return sInstance;
	}

	/** Sets the position and city that every later report carries. */
	public static void setMockLocation(double latitude, double longitude, String city) {
		sMockLocation = new MockLocation(latitude, longitude, city);
	}

	/** Back to no position: later reports carry an error. */
	public static void clearMockLocation() {
		sMockLocation = null;
	}

	/** The mock position is reported as set, whatever the coordinate type. */
	public void setCoordinateType(int coordinateType) {
	}

	/** Returns 0: the request is always accepted. */
	public synchronized int requestLocationUpdates(final TencentLocationRequest request,
			final TencentLocationListener listener) {
		removeUpdates(listener);
		Runnable reporter = new Runnable() {
			@Override
			public void run() {
				MockLocation location = sMockLocation;
				if (location != null) {
					listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
				} else {
					listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location available");
				}
				// The listener may have removed itself from inside the callback.
				synchronized (TencentLocationManager.this) {
					if (mReporters.get(listener) == this) {
						mHandler.postDelayed(this, request.getInterval());
					}
				}
			}
		};
		mReporters.put(listener, reporter);
		mHandler.post(reporter);
		return 0;
	}

	public synchronized void removeUpdates(TencentLocationListener listener) {
		Runnable reporter = mReporters.remove(listener);
		if (reporter != null) {
			mHandler.removeCallbacks(reporter);
		}
	}

	private static class MockLocation implements TencentLocation {
		private final double latitude;
		private final double longitude;
		private final String city;

		MockLocation(double latitude, double longitude, String city) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.city = city;
		}

		@Override
		public double getLatitude() {
			return latitude;
		}

		@Override
		public double getLongitude() {
			return longitude;
		}

		@Override
		public String getCity() {
			return city;
		}
	}
}
