/*
 * Helpers for temporary photo files: getSavePath picks a cache path, createFile creates the file
 * on disk, saveBitmap writes a JPEG into it, and the delete and close helpers handle cleanup
 * without throwing.
 */
package com.fentetix.tinder.upgrade;

import android.content.Context;
import android.graphics.Bitmap;

import com.fentetix.tinder.utility.Print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：临时照片、图片缓存的路径、创建、保存和删除。
 */
public class FileUtils {

	private static final String TAG = "FileUtils";

	/** 保存位图的JPEG质量 */
	private static final int JPEG_QUALITY = 90;

	/**
	 * 应用存储目录下的文件路径：优先用外部存储的缓存目录（相机应用可以写入），没有时用内部缓存目录.
	 */
	public static String getSavePath(Context context, String fileName) {
		// getExternalCacheDir returns null when external storage is unavailable, hence the
		// fallback to the internal cache.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, fileName).getAbsolutePath();
	}

	/**
	 * 创建文件（含上级目录），已存在时直接返回；失败返回null.
	 */
	public static File createFile(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				// If the directories cannot be made, createNewFile below throws IOException and
				// the method returns null.
				parent.mkdirs();
			}
			if (!file.exists()) {
				// An existing file is kept as it is; the output stream in saveBitmap then
				// truncates it.
				file.createNewFile();
			}
		} catch (IOException e) {
			Print.e(TAG, "createFile error: " + path, e);
			return null;
		}
		return file;
	}

	/**
	 * 把位图以JPEG保存到path，失败返回null.
	 */
	public static File saveBitmap(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = createFile(path);
		if (file == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
				// The stream is closed and set to null so the finally block does not close it a
				// second time, and then the partial file is removed.
				closeOutputStream(out);
				out = null;
				file.delete();
				return null;
			}
			out.flush();
		} catch (IOException e) {
			Print.e(TAG, "saveBitmap error: " + path, e);
			closeOutputStream(out);
			out = null;
			file.delete();
			return null;
		} finally {
			closeOutputStream(out);
		}
		return file;
	}

	/**
	 * 删除文件，路径为空或文件不存在时什么都不做.
	 */
	public static void deleteFile(String path) {
		if (path == null || path.length() == 0) {
			return;
		}
		deleteFile(new File(path));
	}

	public static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * Close errors are swallowed so these helpers can run in cleanup paths; a null stream is
	 * ignored.
	 */
	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
	}
}
