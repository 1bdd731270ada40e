/*
 * Runs once at process start and fills the static fields of Wowo in a fixed order: the application
 * context first, then version, channel, device ids, display sizes, the server address, the shared
 * HttpClient, the image loader and a network snapshot. Later code reads these fields instead of
 * asking the system again. The instance also keeps a list of open activities, which screens
 * register and unregister through addActivityToStack and removeActivityFromStack.
 */
package com.fentetix.tinder.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fentetix.tinder.http.HttpClient;
import com.fentetix.tinder.http.NetworkDetector;
import com.fentetix.tinder.task.base.UrlConstants;
import com.fentetix.tinder.utility.Print;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.utility.StringTool;
import com.fentetix.tinder.utility.WowoTool;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;

/**
 * 应用入口：初始化全局数据 Wowo、网络请求对象和图片加载器，并记录已打开的 Activity。
 */
public class BaseApplication extends Application {

	private static final String TAG = "BaseApplication";

	/** 渠道号读取不到时使用的默认值 */
	private static final String DEFAULT_CHANNEL = "default";

	/**
	 * Open activities in the order they were added, kept free of duplicates by addActivityToStack;
	 * the list is not synchronized.
	 */
	private LinkedList<Activity> activityStack = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because Wowo requires httpClient to be created after appContext, and every
		// init step below runs after this line.
		Wowo.appContext = this;
		initVersion();
		initChannel();
		initDeviceId();
		initDisplay();
		// 测试服务器地址（由服务器选择页保存）优先
		String serverUrl = SPTool.getString("test_server_url", null);
		// A saved test server address wins; a null or empty one, per StringTool.isEmpty, falls
		// back to UrlConstants.WOWO_SERVER_URL.
		Wowo.serverUrl = StringTool.isEmpty(serverUrl) ? UrlConstants.WOWO_SERVER_URL : serverUrl;
		Wowo.httpClient = new HttpClient();
		initImageLoader();
		Wowo.isNetworkAvaliable = NetworkDetector.isNetworkAvaliable();
	}

	private void initVersion() {
		try {
			// Flag 0 asks only for the basic package info; if the lookup fails, versionName stays
			// null and versionCode stays 0.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			Wowo.versionName = info.versionName;
			Wowo.versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Print.e(TAG, "get version error", e);
		}
	}

	/**
	 * 渠道号取自 manifest 中的 meta-data UMENG_CHANNEL
	 */
	private void initChannel() {
		// The default is stored before the lookup, so a failed lookup, missing meta-data or a
		// missing key all leave the channel at DEFAULT_CHANNEL.
		Wowo.channelId = DEFAULT_CHANNEL;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get("UMENG_CHANNEL") != null) {
				// String.valueOf also covers meta-data values that the system parsed as numbers
				// rather than strings.
				Wowo.channelId = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Print.e(TAG, "get channel error", e);
		}
	}

	/**
	 * deviceId is the ANDROID_ID. realDeviceId is the telephony device id where the system gives
	 * it (it needs READ_PHONE_STATE), otherwise the ANDROID_ID as well.
	 */
	private void initDeviceId() {
		Wowo.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null; storing an empty string keeps deviceId non-null for readers.
		if (Wowo.deviceId == null) {
			Wowo.deviceId = "";
		}
		Wowo.realDeviceId = Wowo.deviceId;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Any failure here, such as a SecurityException when READ_PHONE_STATE is not granted,
			// lands in the catch and keeps the ANDROID_ID value.
			String imei = tm != null ? tm.getDeviceId() : null;
			if (!StringTool.isEmpty(imei)) {
				Wowo.realDeviceId = imei;
			}
		} catch (Exception e) {
			Print.w(TAG, "no telephony device id: " + e.getMessage());
		}
	}

	/**
	 * 分辨率，以及按屏幕宽度选择的图片尺寸后缀
	 */
	private void initDisplay() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Wowo.resolution = dm.widthPixels + "*" + dm.heightPixels;
		// Widths of 720 pixels and up take the larger suffixes: on 1080*1920 the list avatar gets
		// "-120" and the cover "-640", on 480*800 they get "-90" and "-480".
		boolean wide = dm.widthPixels >= 720;
		String small = wide ? "-120" : "-90";
		String medium = wide ? "-200" : "-150";
		String large = wide ? "-640" : "-480";
		Wowo.listItemAvatarType = small;
		Wowo.photoChatAvarType = small;
		Wowo.photoCompanyIconType = small;
		Wowo.myAvatarType = medium;
		Wowo.photoAlbumSmallType = medium;
		Wowo.bothLikeTipsAvatar = medium;
		Wowo.photoCoverType = large;
		Wowo.photoAlbumLargeType = large;
		Wowo.photoCompanyListType = wide ? "-360" : "-240";
	}

	private void initImageLoader() {
		// Loader threads run at NORM_PRIORITY - 2, the memory cache keeps one size per image,
		// disk-cache files get MD5 names, and LIFO order loads the most recently requested images
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivityToStack(Activity activity) {
		// contains compares with equals, so registering the same activity twice still leaves one
		// entry.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * An activity that was never added is ignored.
	 */
	public void removeActivityFromStack(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getDisplayWidth(Activity activity) {
		return WowoTool.getDisplayWidth(activity);
	}
}
