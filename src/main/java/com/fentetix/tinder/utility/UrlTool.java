/*
 * Rewrites image URLs and turns picker Uris into file paths. transformUrl inserts a size suffix
 * before the file extension, and isDefaultAvatar checks the file name. getDocumentPicPath handles
 * document Uris from the media and external-storage providers and falls back to
 * getIntentDataFilePath for other Uris. Both reach queryDataColumn, which reads the MediaStore
 * DATA column for a content Uri.
 */
package com.fentetix.tinder.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 地址工具：图片尺寸地址、Uri 转文件路径
 */
public class UrlTool {

	private static final String TAG = "UrlTool";

	/**
	 * 在文件名（扩展名之前）加上尺寸后缀，例如 ("http://h/a/b.jpg", "-60") 得到
	 * "http://h/a/b-60.jpg"。没有扩展名时直接追加在末尾。
	 */
	public static String transformUrl(String url, String type) {
		if (StringTool.isEmpty(url) || StringTool.isEmpty(type)) {
			return url;
		}
		// Is 0 when the URL has no slash, so the whole string is treated as the file name.
		int nameStart = url.lastIndexOf('/') + 1;
		int dot = url.lastIndexOf('.');
		if (dot > nameStart) {
			return url.substring(0, dot) + type + url.substring(dot);
		}
		return url + type;
	}

	/**
	 * 是否服务器的默认头像（文件名以 default 开头）
	 */
	public static boolean isDefaultAvatar(String url) {
		if (StringTool.isEmpty(url)) {
			return false;
		}
		// Takes the text after the last slash and compares case-insensitively, so "Default_1.png"
		// counts.
		String name = url.substring(url.lastIndexOf('/') + 1);
		return name.toLowerCase().startsWith("default");
	}

	/**
	 * content:// 或 file:// 的 Uri 转为文件路径，失败返回 null
	 */
	public static String getIntentDataFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a bare file path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return queryDataColumn(context, uri, null, null);
		}
		// Any other scheme, such as http, cannot map to a local file and gives null.
		return null;
	}

	/**
	 * API 19 以上的图片选择器返回的 document Uri 转为文件路径，失败返回 null
	 */
	public static String getDocumentPicPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// DocumentsContract exists only from API 19, so older devices skip straight to the plain
		// Uri handling.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.providers.media.documents".equals(authority)) {
				// docId 形如 "image:1234"
				String[] split = docId.split(":");
				// An id with no part after the colon cannot be looked up.
				if (split.length < 2) {
					return null;
				}
				// Looks up the image by the number after the colon as its MediaStore _ID.
				return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
			} else if ("com.android.externalstorage.documents".equals(authority)) {
				// docId 形如 "primary:DCIM/a.jpg"
				String[] split = docId.split(":");
				// Only the primary volume maps onto the external storage root; ids on any other
				// volume give null.
				if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
					return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			}
			// Document Uris from other providers are queried as they are.
			return queryDataColumn(context, uri, null, null);
		}
		return getIntentDataFilePath(context, uri);
	}

	private static String queryDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, selection, selectionArgs, null);
			// An empty result makes moveToFirst false, which falls through to null.
			if (cursor != null && cursor.moveToFirst()) {
				// Throws if the provider lacks the DATA column; the catch below logs it and
				// returns null.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			Print.e(TAG, "query file path error: " + uri, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
