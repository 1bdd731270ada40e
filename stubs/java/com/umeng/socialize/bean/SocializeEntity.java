/*
 * Stand-in for the Umeng social share SDK: the share entity handed to
 * SnsPostListener.onComplete. The app reads none of its members.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
