/*
 * Callback that receives availability and a network type from NetworkDetector.
 */
package com.fentetix.tinder.http;

public interface NetworkStatusListener {
  /**
   * 网络状态改变.
   * isAvaliable - true，网络连接.
   */
  public void onNetworkStatusChanged(boolean isAvaliable, int networkType);
}
