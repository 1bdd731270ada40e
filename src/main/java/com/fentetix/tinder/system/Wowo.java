/*
 * Process-wide state held in static fields, plus a lazily created singleton whose only state is
 * the id of the user currently being chatted with.
 */
package com.fentetix.tinder.system;

import android.content.Context;

import com.fentetix.tinder.http.HttpClient;
import com.fentetix.tinder.task.TaskObserver;
import com.fentetix.tinder.task.bean.AccountLoginBean;

/**
 * 全局数据。静态字段由 BaseApplication.onCreate 初始化，loginAccount 在登录/退出时设置。
 */
public class Wowo {

	/** Application 对象 */
	public static Context appContext;

	/** 共享的网络请求对象，须在 appContext 之后创建 */
	public static HttpClient httpClient;

	/** 服务器地址，以 "/" 结尾 */
	public static String serverUrl;

	/** 渠道号 */
	public static String channelId;

	public static String versionName;

	public static int versionCode;

	/**
	 * Not null after startup, because a missing ANDROID_ID is stored as an empty string.
	 */
	public static String deviceId;

	public static String realDeviceId;

	/** 屏幕分辨率，如 "720*1280" */
	public static String resolution;

	/**
	 * Read once at startup from NetworkDetector.
	 */
	public static boolean isNetworkAvaliable;

	/** 当前登录账号，null 表示未登录 */
	public static AccountLoginBean.LoginAccount loginAccount;

	/** 任务观察者，不能为 null */
	public static TaskObserver taskObserver = new TaskObserver();

	/** 图片尺寸后缀（UrlTool.transformUrl 的类型参数），如 "-120" */
	public static String listItemAvatarType;
	/**
	 * These suffixes, like listItemAvatarType, are picked in BaseApplication.initDisplay from the
	 * screen width, with 720 pixels as the threshold.
	 */
	public static String myAvatarType;
	public static String photoCoverType;
	public static String photoAlbumSmallType;
	public static String photoAlbumLargeType;
	public static String photoChatAvarType;
	public static String photoCompanyIconType;
	public static String photoCompanyListType;
	public static String bothLikeTipsAvatar;

	private static Wowo instance;

	/** 当前正在聊天的对方用户id */
	private String currentChatUserId;

	private Wowo() {
	}

	/**
	 * The context is not needed and may be null.
	 */
	public static synchronized Wowo getInstance(Context context) {
		// The method is synchronized, so threads calling it at the same moment still share one
		// instance.
		if (instance == null) {
			instance = new Wowo();
		}
		return instance;
	}

	/**
	 * An instance field, not static, so it is reached through getInstance.
	 */
	public String getCurrentChatUserId() {
		return currentChatUserId;
	}

	public void setCurrentChatUserId(String currentChatUserId) {
		this.currentChatUserId = currentChatUserId;
	}
}
