/*
 * Stand-in for the Tencent XG push SDK: the result of a push registration, passed to an XGPushBaseReceiver
 * callback. The app reads none of its members.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
