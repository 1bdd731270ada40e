/*
 * Receives connectivity broadcasts, keeps a static availability flag and copies each result into
 * Wowo.isNetworkAvaliable. When the flag changes, it tells registered listeners, passing the type
 * from Connectivity.getConnectType. The listener list and flag are static, so all receiver
 * instances share them. Static helpers read the active network from ConnectivityManager to report
 * its name, whether it is usable, and whether Wi-Fi stays on during sleep.
 */
package com.fentetix.tinder.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.utility.Print;

import java.util.ArrayList;

/**
 * 网络状态检测.
 */
public class NetworkDetector extends BroadcastReceiver {
  public static final int NETWORKTYPE_INVALID = 0;
  public static final int NETWORKTYPE_WIFI = 1;
  public static final int NETWORKTYPE_2G = 2;
  public static final int NETWORKTYPE_3G = 3;
  public static final int NETWORKTYPE_OTHER = 4;

  private static String TAG = "NetworkDetector";
  /**
   * contains uses equals, so each listener is added at most once. A listener that registers or
   * unregisters inside its callback changes the list mid-iteration and triggers
   * ConcurrentModificationException.
   */
  private static ArrayList<NetworkStatusListener> mListenerList = new ArrayList<NetworkStatusListener>();
  /**
   * Starts false, so the first broadcast that finds a connection notifies listeners.
   */
  private static boolean isAvaliable = false;

  public static String getNetworkName() {
	  ConnectivityManager cm=(ConnectivityManager)Wowo.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	  NetworkInfo ni=cm.getActiveNetworkInfo();	  
	  // Returns the active network's type name, or No network when none is active; Wowo.appContext
	  // must be set first.
	  return  (ni== null)?"No network":ni.getTypeName();
	 }
  
 public static boolean isNetworkAvaliable()
 {
	  ConnectivityManager cm=(ConnectivityManager)Wowo.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	  NetworkInfo ni=cm.getActiveNetworkInfo();
	 // The network counts as usable only when one is active, available and connected.
	 if(ni!=null&& ni.isAvailable()&&ni.isConnected())
	 {
		 return true;
	 }
	 Print.e(TAG, "NetWork is unavailable");
	  return false;
 }
  
 public static synchronized boolean isNetworkAvaliable(Context context)
 {
	  ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	  NetworkInfo ni=cm.getActiveNetworkInfo();
	 if(ni!=null&& ni.isAvailable()&&ni.isConnected())
	 {
		 return true;
	 }
	 Print.e(TAG, "NetWork is unavailable");
	  return false;
 }

  /**
   * 检查wifi休眠策略.
   */
  public static boolean isWifiAlwaysConnect(Context context) {
	    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	  NetworkInfo info = manager.getActiveNetworkInfo(); // 当前网络连接信息

	    int policy = -1; // wifi休眠策略
	    // No active network, or a non-Wi-Fi one, counts as true. On Wi-Fi only the NEVER sleep
	    // policy gives true, and an unset policy falls back to the default and gives false.
	    if (info == null) {
	      return true;
	    }
	    if (info.getType() != ConnectivityManager.TYPE_WIFI) {
	      return true;
	    }

	    policy = Settings.System.getInt(context.getContentResolver(),Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
	    return policy == Settings.System.WIFI_SLEEP_POLICY_NEVER;
	  }
  
  public static void registerNetworkStatusListener(NetworkStatusListener listener) {
    if (!mListenerList.contains(listener)) {
      mListenerList.add(listener);
    }
  }

  public static void unregisterNetworkStatusListener(NetworkStatusListener listener) {
    mListenerList.remove(listener);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // This action forces the flag to true and notifies every listener even if the flag was already
    // true.
    if ("android.intent.action.GTALK_CONNECTED".equals(action)) {
      Print.i(TAG, "Avaliable, Gtalk connected");
      isAvaliable = true;
      Wowo.isNetworkAvaliable = isAvaliable;
      for (NetworkStatusListener listener : mListenerList) {
        listener.onNetworkStatusChanged(isAvaliable, Connectivity.getConnectType(context));
      }
    } else {
      boolean newAvailable = isNetworkAvaliable(context);
      Wowo.isNetworkAvaliable = newAvailable;
      Print.i(TAG, "Old:" + isAvaliable + "<------->New:" + newAvailable);
      // Wowo's flag is always refreshed, but listeners hear only about a change. For example,
      // false then true notifies, while true then true does not.
      if (isAvaliable != newAvailable) {
        isAvaliable = !isAvaliable;
        for (NetworkStatusListener listener : mListenerList) {
          listener.onNetworkStatusChanged(isAvaliable, Connectivity.getConnectType(context));
        }
      }
    }
  }
  
}
