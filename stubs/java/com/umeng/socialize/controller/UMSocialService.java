/*
 * Stand-in for the Umeng social share SDK: the share service. Nothing leaves the device: a
 * share records its content, image and platform in static fields that a test can read, and
 * reports onStart, then onComplete with code 200, to the listener.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	/** Code reported to onComplete for a successful share. */
	public static final int SHARE_OK = 200;

	private static volatile String sLastShareContent;
	private static volatile UMImage sLastShareImage;
	private static volatile SHARE_MEDIA sLastShareMedia;

	private final SocializeConfig mConfig = new SocializeConfig();
	private final SocializeEntity mEntity = new SocializeEntity();
	private String mShareContent;
	private UMImage mShareMedia;

	UMSocialService() {
	}

	/** There is no user centre here, so nothing opens. */
	public void openUserCenter(Context context, int flags) {
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setShareMedia(UMImage image) {
		mShareMedia = image;
	}

	/** Shares to the platform without an editing screen. */
	public void directShare(Activity activity, SHARE_MEDIA media, SnsPostListener listener) {
		share(media, listener);
	}

	/** Shares to the platform; the stand-in shows no editing screen either. */
	public void postShare(Activity activity, SHARE_MEDIA media, SnsPostListener listener) {
		share(media, listener);
	}

	private void share(SHARE_MEDIA media, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		sLastShareContent = mShareContent;
		sLastShareImage = mShareMedia;
		sLastShareMedia = media;
		if (listener != null) {
			listener.onComplete(media, SHARE_OK, mEntity);
		}
	}

	public static String getLastShareContent() {
		return sLastShareContent;
	}

	public static UMImage getLastShareImage() {
		return sLastShareImage;
	}

	public static SHARE_MEDIA getLastShareMedia() {
		return sLastShareMedia;
	}
}
