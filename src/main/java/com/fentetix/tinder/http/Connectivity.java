/*
 * Sorts the active network into one of NetworkDetector's NETWORKTYPE codes, using the connection
 * type and, for mobile, the radio subtype. A missing service, a missing network or an unconnected
 * one all count as INVALID.
 */
package com.fentetix.tinder.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络连接的类型.
 */
public class Connectivity {

  /**
   * 返回 NetworkDetector.NETWORKTYPE_* 之一：无连接为 INVALID，WIFI，移动网络按制式分 2G/3G，
   * 其余（4G、以太网等）为 OTHER.
   */
  public static int getConnectType(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null service gives null info, which takes the INVALID branch below.
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return NetworkDetector.NETWORKTYPE_INVALID;
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return NetworkDetector.NETWORKTYPE_WIFI;
    }
    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
      // Example: HSPAP returns 3G, while LTE, which is not listed, falls through to OTHER.
      switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
          return NetworkDetector.NETWORKTYPE_2G;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
          return NetworkDetector.NETWORKTYPE_3G;
        default:
          return NetworkDetector.NETWORKTYPE_OTHER;
      }
    }
    // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, land here.
    return NetworkDetector.NETWORKTYPE_OTHER;
  }
}
