/*
 * Turns push-message intents into status-bar notifications, running each intent on the
 * IntentService worker thread. A message is posted at once by notify(), and if it carries a usable
 * avatar URL it is also handed through mUiHandler to the image loader. The loader callbacks look
 * the message up again in mAvatarLoadCache, crop the image to a rounded square and post the
 * notification again under the same id, so the version with the avatar replaces the plain one.
 * Static state (the unread count, the notification manager and the receive flag) is shared with
 * other callers. onCreate must run before any notify, because it sets the notification manager.
 */
package com.fentetix.tinder.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.WelcomeActivity;
import com.fentetix.tinder.receiver.PushItemBean;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.SystemPropertyBean;
import com.fentetix.tinder.utility.Print;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.utility.UrlTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 后台服务：处理推送消息并显示通知栏
 */
public class DaemonService extends IntentService implements ImageLoadingListener {
	private static final String TAG = "DaemonService";
	private static final boolean DEBUG = true;
	public static final String EXTRA_ACTION = "extra_action";
	public static final String ACTION_SHOW_NOTIFICATION = "action_show_notification";
	public static final String ACTION_GET_SYS_PROPERTY = "action_get_sys_property";
	public static final String ACTION_RECOMMEND_CHECK = "action_recommend_check";
	// notification
	public static int count = 0;
	/**
	 * Static so that clearMsgs() can cancel notifications without a service instance; it stays
	 * null until onCreate has run.
	 */
	private static NotificationManager mNotificationManager = null;
	// service
	public static boolean appRunInBackground = true;
	/**
	 * Refreshed from preferences on each show-notification intent; when false, private messages
	 * (type 1) are not shown.
	 */
	public static boolean isReceiveMessage = true;
	// time
	private static int pend_times = 0;
	// 推送头像
	private ImageLoader mImageLoader;
	/**
	 * Pixel sizes read from resources in onCreate; the size is used both as the requested load
	 * size and as the side of the cropped square.
	 */
	private int mAvatarSize = 0;
	private int mAvatarRadius = 0;
	/**
	 * Created while the service is being constructed, so it is bound to that thread's looper and
	 * the image load starts there rather than on the worker thread.
	 */
	private Handler mUiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null && msg.obj instanceof PushItemBean) {
				PushItemBean bean = (PushItemBean) msg.obj;
				// The URL is transformed before it is used as the map key, so the imageUri
				// returned in the loader callbacks matches this key.
				final String url = UrlTool.transformUrl(bean.getIcon(), Wowo.listItemAvatarType);
				mAvatarLoadCache.put(url, bean);
				ImageSize imageSize = new ImageSize(mAvatarSize, mAvatarSize);// 这里width和height参数尽量不要太大
				mImageLoader.loadImage(url, imageSize, DaemonService.this);
			}
		}
	};
	/**
	 * Maps an avatar URL to the message waiting for it; the callbacks remove the entry. If two
	 * messages share a URL, the later one replaces the earlier.
	 */
	private ConcurrentHashMap<String, PushItemBean> mAvatarLoadCache = new ConcurrentHashMap<String, PushItemBean>();

	public DaemonService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mImageLoader = ImageLoader.getInstance();
		mAvatarSize = getResources().getDimensionPixelSize(R.dimen.notification_avatar_size);
		mAvatarRadius = getResources().getDimensionPixelSize(R.dimen.avatar_radius);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getStringExtra(EXTRA_ACTION);
			if (DEBUG) {
				Print.d(TAG, "onHandleIntent action=" + action);
			}
			if (ACTION_SHOW_NOTIFICATION.equals(action)) {
				PushItemBean bean = (PushItemBean) intent
						.getSerializableExtra("extra_push_data");
				if (bean != null) {
					// Preference key as stored elsewhere; it defaults to true when the key has
					// never been written.
					isReceiveMessage = SPTool.getBoolean("key_is_notificaiton", true);
					showMessage(bean);
				}
			} else if (ACTION_GET_SYS_PROPERTY.equals(action)) {
				try {
					loadSystemProperty(false);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 显示通知栏
	 * 
	 * @param bean 消息体
	 */
	private void showMessage(PushItemBean bean) {
		if (bean != null) {
			// 如有头像，则启动下载更新
			if (!TextUtils.isEmpty(bean.getAvatar())) {
				// A non-empty avatar overrides the icon, so the avatar is what gets downloaded.
				bean.setIcon(bean.getAvatar());
			}
			if (!TextUtils.isEmpty(bean.getIcon()) && !UrlTool.isDefaultAvatar(bean.getIcon())) {
				// 更新头像图片
				Message msg = mUiHandler.obtainMessage();
				msg.obj = bean;
				mUiHandler.sendMessage(msg);
			}
			// Only chat-type messages (types 1, 2, 12, 13) add to the count shown in the title.
			if (!isVerifyPush(bean)) {
				count++;
			}
			// Posted immediately without a bitmap; a successful avatar load posts it again with
			// the same id.
			notify(bean);
			if (bean.getMsgType() == 1) {
				// 私信时请求刷新未读数
				Intent intent = new Intent("action_request_unread_count");
				intent.putExtra("extra_data", bean.getObjUserId());
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (DEBUG) {
			Print.d(TAG, "onLoadingStarted");
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (DEBUG) {
			Print.d(TAG, "onLoadingFailed");
		}
		// The message is still posted when the load fails, so a failed download never drops the
		// notification.
		PushItemBean bean = mAvatarLoadCache.get(imageUri);
		mAvatarLoadCache.remove(imageUri);
		if (bean != null) {
			notify(bean);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (DEBUG) {
			Print.d(TAG, "onLoadingComplete");
		}
		PushItemBean bean = mAvatarLoadCache.get(imageUri);
		mAvatarLoadCache.remove(imageUri);
		if (bean != null) {
			try {
				// If cropping throws, the bean keeps no bitmap and the notification is posted
				// without a large icon.
				bean.setAvatarBitmap(cutSquareRound(mAvatarSize, mAvatarRadius, loadedImage));
			} catch (Exception e) {
			}
			notify(bean);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (DEBUG) {
			Print.d(TAG, "onLoadingCancelled");
		}
	}

	/**
	 * Crops the centred square of the source and scales it to width×width with rounded corners.
	 * For example, a 100×60 source gives min 60 and diff 20, so the source rectangle is
	 * (20,0,80,60). On OutOfMemoryError the uncropped source is returned.
	 */
	private Bitmap cutSquareRound(int width, int radius, Bitmap source) {
		int height = source.getHeight();
		int targetWidth = source.getWidth();
		int x = 0;
		int y = 0;
		int targetHeight = 0;
		int min = Math.min(targetWidth, height);
		int diff = Math.abs(targetWidth - height) / 2;
		Rect srcRect = null;
		// One of these three branches always matches, because min equals the width or the height.
		// Each branch sets targetHeight to the requested width.
		if (targetWidth == min && height == min) {
			srcRect = new Rect(0, 0, targetWidth, height);
			targetHeight = width;
		} else if (targetWidth == min) {
			srcRect = new Rect(0, diff, targetWidth, diff + min);
			targetHeight = width;
		} else if (height == min) {
			srcRect = new Rect(diff, 0, diff + min, height);
			targetHeight = width;
		}
		// This is reached only when the requested width is zero or negative; the whole source is
		// then used as the source rectangle.
		if (targetHeight <= 0) {
			srcRect = new Rect(0, 0, targetWidth, height);
		}
		Rect determinationRect = new Rect(x, y, x + width, y + targetHeight);
		try {
			return getRoundedCornerBitmap(source, radius, srcRect, determinationRect, width,
					targetHeight);
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
		}
		return source;
	}

	/** returns whether the network is available */
	public static boolean loadSystemProperty(boolean force) {
		// Reports only the cached network flag; the force argument is not read.
		boolean needLoadConfig = Wowo.isNetworkAvaliable;
		if (!needLoadConfig) {
			if (DEBUG) {
				Print.e(TAG, "loadSystemProperty The network unavailable");
			}
		}
		return needLoadConfig;
	}

	/** 1点到7点之间不推送 */
	private boolean isPushTime() {
		// True for hours 0 and 8–23. At 7:30 the hour is 7, so the call returns false and a
		// private message is held back; at 8:00 it returns true.
		return (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 1 || Calendar.getInstance()
				.get(Calendar.HOUR_OF_DAY) > 7);
	}

	private void notify(PushItemBean bean) {
		try {
			// The quiet hours and the receive preference apply only to type 1. Other types are
			// always shown.
			if (bean.getMsgType() == 1
					&& (!isReceiveMessage || !isPushTime())) {
				return;
			}
			showNotification(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chat types share id 1 and all other types share id 2, so each new push replaces the visible
	 * notification of its group.
	 */
	private int getId(PushItemBean bean) {
		int id = 1;
		if (isVerifyPush(bean)) {
			id = 2;
		}
		return id;
	}

	private String getTitle(PushItemBean bean) {
		String title = "";
		if (isVerifyPush(bean)) {
			title = bean.getMsgTitle();
		} else {
			// The count is appended once it reaches 2; for example, title "Hi" with count 3
			// becomes "Hi(3)".
			title = count < 2 ? bean.getMsgTitle() : bean.getMsgTitle() + "(" + count + ")";
		}
		return title;
	}

	/**
	 * 显示自制的notification
	 */
	private void showNotification(PushItemBean bean) {
		NotificationCompat.Builder n = new NotificationCompat.Builder(getApplicationContext());
		n.setContentTitle(getTitle(bean));
		n.setContentText(bean.getMsgContent());
		n.setSmallIcon(R.drawable.ic_launcher);
		if (bean.getAvatarBitmap() != null) {
			n.setLargeIcon(bean.getAvatarBitmap());
		}
		// With sound turned off, lights and vibration are still used.
		if (SPTool.getBoolean("key_is_notificaiton_sound", true)) {
			n.setDefaults(Notification.DEFAULT_ALL);
		} else {
			n.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
		}
		n.setWhen(System.currentTimeMillis());
		n.setAutoCancel(true);
		n.setContentIntent(getPendingIntent(bean));
		if (!isVerifyPush(bean)) {
			// Chat-type notifications send this broadcast when the user dismisses them.
			Intent deleteIntent = new Intent("NOFITICATION_CANCEL");
			n.setDeleteIntent(PendingIntent.getBroadcast(this, 1,
					deleteIntent, 0));
		}
		mNotificationManager.notify(getId(bean), n.build());
	}

	public static void clearMsgs() {
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
		}
	}

	/**
	 * Any type not listed here counts as a verify push, including unknown types.
	 */
	private boolean isVerifyPush(PushItemBean bean) {
		int dataType = bean.getMsgType();
		switch (dataType) {
			case 1:
			case 2:
			case 12:
			case 13:
				return false;
			default:
				return true;
		}
	}

	/**
	 * 返回推送的PendingIntent
	 */
	private PendingIntent getPendingIntent(PushItemBean bean) {
		int dataType = bean.getMsgType();
		Intent it = null;
		it = new Intent(this, WelcomeActivity.class);
		it.putExtra("isMiss", true);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (dataType) { // 根据不同的消息, 设置不同的消息跳转页
			case 1:
			case 2:
			case 12:
			case 13:
				it.putExtra("extra_activity_from", bean);
				// The request code increments on every call so that each notification gets its own
				// PendingIntent. With FLAG_UPDATE_CURRENT, a reused code would overwrite the
				// extras of an earlier notification.
				return PendingIntent.getActivity(this, pend_times++, it,
						PendingIntent.FLAG_UPDATE_CURRENT);
			case 3:
				it.putExtra("extra_activity_from", bean);
				return PendingIntent.getActivity(this, pend_times++, it,
						PendingIntent.FLAG_UPDATE_CURRENT);
			case 4:
				// Types 4, 5, 15 and 16 open the welcome screen without the message bean and with
				// isMiss set to false.
				it.putExtra("isMiss", false);
				return PendingIntent.getActivity(this, pend_times++, it,
						PendingIntent.FLAG_UPDATE_CURRENT);
			case 5:
			case 15:
			case 16:
				it.putExtra("isMiss", false);// 取消自动弹出
				return PendingIntent.getActivity(this, pend_times++, it,
						PendingIntent.FLAG_UPDATE_CURRENT);
			case 6:
				it.putExtra("extra_activity_from", bean);
				return PendingIntent.getActivity(this, pend_times++, it,
						PendingIntent.FLAG_UPDATE_CURRENT);
			case 7:
				it.putExtra("extra_activity_from", bean);
				return PendingIntent.getActivity(this, pend_times++, it,
						PendingIntent.FLAG_UPDATE_CURRENT);
			default:
				it.putExtra("extra_activity_from", bean);
				return PendingIntent.getActivity(this, pend_times++, it,
						PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, Rect srcRect,
			Rect dstRect, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();
		RectF rectF = new RectF(dstRect);
		paint.setAntiAlias(true);
		// Clears the canvas to transparent, then draws an opaque rounded rectangle. SRC_IN then
		// keeps bitmap pixels only inside that shape, which gives the rounded corners.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff000000);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRect, rectF, paint);
		return output;
	}

	/**
	 * Downloads and decodes an image synchronously, so it must not run on the main thread. It
	 * returns null on a malformed URL, an I/O error or an undecodable stream. The finally block
	 * closes the stream and disconnects in every case.
	 */
	public static final Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeSilently(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Builds the feature flags from stored preferences; each flag is false when its key has never
	 * been written.
	 */
	public static SystemPropertyBean.Data initSystemProperty() {
		SystemPropertyBean.Data mData = new SystemPropertyBean.Data();
		mData.setNewSizeAvatar(SPTool.getBoolean("sp_isNewSizeAvatar", false));
		mData.setNewSayHi(SPTool.getBoolean("sp_isNewSayHi", false));
		mData.setSystemCorpImage(SPTool.getBoolean("sp_isSystemCorpImage", false));
		mData.setQuestion(SPTool.getBoolean("sp_isQuestion", false));
		mData.setAutoSayHi(SPTool.getBoolean("sp_isAutoSayHi", false));
		mData.setReplyControl(SPTool.getBoolean("sp_isReplyControl", false));
		mData.setHideMailNoPerButton(SPTool.getBoolean("sp_isHideMailNoPerButton", false));
		return mData;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the loader's in-memory bitmaps when the service stops after its intent queue
		// drains.
		mImageLoader.clearMemoryCache();
	}

	public static void setRunningTime() {
		if (DEBUG) {
			Print.d(TAG, "setRunningTime ");
		}
		long current = System.currentTimeMillis();
		SPTool.put("key_running_time", current);
		// Recording a new running time also resets the stored recommend-check step to 0.
		SPTool.put("key_recommend_checking_current_step", 0);
	}

	public static boolean isRunningTimeEmpty() {
		// Returns true only when no running time has been stored, because the default 0 is treated
		// as "never set".
		long running_time = SPTool.getLong("key_running_time", 0L);
		boolean empty = (running_time == 0);
		if (DEBUG) {
			Print.d(TAG, "isRunningTimeEmpty empty=" + empty);
		}
		return empty;
	}
}
