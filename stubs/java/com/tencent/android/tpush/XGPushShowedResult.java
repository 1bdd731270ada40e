/*
 * Stand-in for the Tencent XG push SDK: the result of a shown push notification, passed to an XGPushBaseReceiver
 * callback. The app reads none of its members.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
