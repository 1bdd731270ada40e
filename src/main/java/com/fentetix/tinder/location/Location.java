/*
 * Keeps one Tencent location manager that, once startLocate runs, asks for updates every 10
 * seconds. On the first successful fix it stores the coordinates and city code, tells the optional
 * LocationListener, uploads the position and stops updates. It is also the task listener for that
 * upload: the key of a running task is held until its result arrives, so a second upload with the
 * same key is refused meanwhile. submitLocation can upload the last stored fix again.
 */
package com.fentetix.tinder.location;

import android.util.SparseArray;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.fentetix.tinder.manager.RequestManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.BaseTask;
import com.fentetix.tinder.task.TaskExecuteListener;
import com.fentetix.tinder.task.bean.BaseBean;
import com.fentetix.tinder.utility.Print;
import com.fentetix.tinder.utility.StringTool;

public class Location implements LocationConstants, TaskExecuteListener {
    private static final String TAG = "Location";

    /**
     * Set true on a successful callback and false on an error callback; submitLocation uploads
     * only when it is true.
     */
    public boolean mIsLocateSuccess = false;
    public double mLatitude;
    public double mLongitude;
    public String mAdddress;
    /**
     * Guards start and stop so that the listener is never registered twice or removed when it was
     * not registered.
     */
    private boolean mStarted;
    // 定位SDK核心类
    public TencentLocationManager mLocationManager = null;

    public TencentLocationListener listener = null;

    /**
     * Stays null until the first successful fix.
     */
    private String cityCode;

    private static int LOCATE_INTERVAL = 60000;

    private static Location mLocation;

    /**
     * Holds the running task for each task key, from creation until its result arrives.
     */
    private SparseArray<BaseTask> taskQueue = new SparseArray<BaseTask>();

    // 监听经纬度
    private LocationListener locationListener;

    /**
     * 将城市名末尾的“市”去掉后获取城市编码
     */
    private String getCityCode(String city) {
        // For example "北京市" is trimmed to "北京" before the code lookup.
        String realCityName = StringTool.delLastString(city, "市");
        return StringTool.getCityCode(realCityName);
    }

    private Location() {
    	mLocationManager = TencentLocationManager.getInstance(Wowo.appContext);
    	listener = new MyLocationListenner();
    	mLocationManager.setCoordinateType(1);
    }

    public static Location getInstance() {
        // Created lazily on the first call, and every later call returns the same instance.
        if (null == mLocation) {
            mLocation = new Location();
        }
        return mLocation;
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void startLocate() {
        Print.d(TAG, "startLocate");
		// A repeated call while started does nothing, so a pending request is not duplicated.
		if (!mStarted) {
			mStarted = true;
			TencentLocationRequest request = TencentLocationRequest.create().setRequestLevel(3).setInterval(10000L);
			int requestResult = mLocationManager.requestLocationUpdates(request, listener);
			
			System.out.println("-------------------" + requestResult);
		}
    }
    
    public void stopLocate() {
        Print.d(TAG, "stopLocate");
		if (mStarted) {
			mStarted = false;
			mLocationManager.removeUpdates(listener);
		}
    }

    public void submitLocation() {
        if (Print.ENABLE_D)
            Print.d(TAG, "submitLocation() isLocateSuccess=" + mIsLocateSuccess + ", mLocationClient=" + mStarted);
        // Uploads the last stored fix again, but only after a successful fix.
        if (mIsLocateSuccess) {
            submit();
        }
    }

    /**
     * 定位SDK监听函数
     */
    class MyLocationListenner implements TencentLocationListener {


        private void getLocationSuccess() {
            // Uploads and then stops updates, so each startLocate yields at most one uploaded fix.
            submit();
            stopLocate();
        }

        /**
         * 定位请求回调函数
         * 
         * @param location 定位结果
         */
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
        	// The code treats error 0 as a valid fix, and every other value clears the success
        	// flag.
        	if (error == 0) {
                // 更新数据
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                cityCode = getCityCode(location.getCity());
                
                System.out.println(cityCode + "   " + mLatitude +"  " + mLongitude);
                if (locationListener != null){
                    locationListener.location(mLatitude, mLongitude);
                }
                getLocationSuccess();
                // Set after the upload and stop, which read only the coordinates and city code,
                // not this flag.
                mIsLocateSuccess = true;
            } else {
                mIsLocateSuccess = false;
            }
		}

		@Override
		public void onStatusUpdate(String name, int status, String desc) {
		}

    }

    private void submit() {
        // 上传至服务器
        if (Wowo.loginAccount != null) {
		            // Sent only when logged in, under task key 129 with caching off, as pairs:
		            // longitude, latitude, then cityCode.
		            RequestManager.getInstance().requestAsync(129, "user/updateTude.do",
		                    "POST", this, BaseBean.class, false, "longitude",
		                    String.valueOf(mLongitude), "latitude", String.valueOf(mLatitude)
		            , "cityCode", cityCode);
        }
    }

	@Override
	public boolean onTaskIsCreateable(int taskKey, BaseTask task) {
        // Refuses a task whose key is already running; for example a second upload with key 129 is
        // dropped until onTaskResult frees it.
        boolean createable = taskQueue.get(taskKey) == null;
        if (createable) {
            taskQueue.put(taskKey, task);
        }
        return createable;
	}

	@Override
	public void onTaskResult(int taskKey, BaseBean result) {
        // Frees the key whatever the result was, so the next upload can be created.
        taskQueue.remove(taskKey);
	}


}
