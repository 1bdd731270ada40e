/*
 * Decodes image files scaled down by a power-of-two sample size and, optionally, rotated upright
 * from the EXIF orientation tag, which getExifDegree maps to degrees.
 */
package com.fentetix.tinder.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 图片解码
 */
public class BitmapUtils {

	private static final String TAG = "BitmapUtils";

	/**
	 * 按 w*h 缩小采样解码，并按照片的 EXIF 方向旋转（相机照片）。失败返回 null。
	 */
	public static Bitmap getBitmap(String path, int w, int h) {
		return getBitmap(path, true, w, h);
	}

	/**
	 * 按 w*h 缩小采样解码（取不小于 w*h 的最大 2 的幂缩放），失败返回 null。
	 *
	 * @param isRotate 是否按 EXIF 方向旋转
	 */
	public static Bitmap getBitmap(String path, boolean isRotate, int w, int h) {
		if (StringTool.isEmpty(path)) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// A bounds-only pass fills outWidth and outHeight without allocating pixels; an
			// unreadable file leaves them non-positive, and the method returns null.
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int sampleSize = 1;
			if (w > 0 && h > 0) {
				// Doubles the sample size while the next halving still covers w*h: for a 4000*3000
				// file and 1000*750 it goes 1, 2, 4, stops because 4000/8 is below 1000, and
				// decodes at 1000*750. A non-positive w or h decodes at full size.
				while (options.outWidth / (sampleSize * 2) >= w
						&& options.outHeight / (sampleSize * 2) >= h) {
					sampleSize *= 2;
				}
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null && isRotate) {
				int degree = getExifDegree(path);
				if (degree != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(degree);
					Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
					// createBitmap can return the source bitmap itself, which must not be
					// recycled.
					if (rotated != bitmap) {
						bitmap.recycle();
					}
					bitmap = rotated;
				}
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			Print.e(TAG, "decode out of memory: " + path, e);
			return null;
		}
	}

	private static int getExifDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				// Flipped and transposed orientations also map to 0, as does any read error caught
				// below.
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
