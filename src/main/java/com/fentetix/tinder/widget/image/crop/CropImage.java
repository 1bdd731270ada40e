package com.fentetix.tinder.widget.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.fentetix.tinder.system.Constants;
import com.fentetix.tinder.utility.Print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts a crop box over a bitmap shown in a CropImageView, rotates the bitmap, cuts out the box and
 * writes it to a file. A failure that ends the crop is posted to the handler as what = 8 with the
 * message to show as obj.
 */
public class CropImage {

	private static final String TAG = "CropImage";

	/** Handler what for a failed crop; obj is the message to show. */
	public static final int MSG_CROP_FAILED = 8;

	/** 初始裁剪框占图片短边的比例 */
	private static final float DEFAULT_BOX_RATIO = 0.8f;

	private CropImageView mImageView;
	private Handler mHandler;

	/** The bitmap given to crop(); it belongs to the caller and is never recycled here. */
	private Bitmap mSourceBitmap;
	/** The bitmap shown now, rotated from mSourceBitmap. */
	private Bitmap mBitmap;

	public CropImage(Context context, CropImageView imageView, Handler handler) {
		mImageView = imageView;
		mHandler = handler;
	}

	/**
	 * Starts cropping the given bitmap, which the view already shows: a square box of 80% of the
	 * shorter side, centred.
	 */
	public void crop(Bitmap bitmap) {
		mSourceBitmap = bitmap;
		mBitmap = bitmap;
		if (bitmap != null) {
			mImageView.setCropRect(getDefaultRect(bitmap));
		}
	}

	private RectF getDefaultRect(Bitmap bitmap) {
		float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * DEFAULT_BOX_RATIO;
		float left = (bitmap.getWidth() - side) / 2f;
		float top = (bitmap.getHeight() - side) / 2f;
		return new RectF(left, top, left + side, top + side);
	}

	/**
	 * Rotates the shown bitmap by degrees (negative is anticlockwise) and starts a new box on it.
	 */
	public void startRotate(float degrees) {
		if (mBitmap == null || mBitmap.isRecycled()) {
			sendFailure("图片旋转失败");
			return;
		}
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
					mBitmap.getHeight(), matrix, true);
			Bitmap old = mBitmap;
			mBitmap = rotated;
			mImageView.setImageBitmapResetBase(rotated, true);
			mImageView.setCropRect(getDefaultRect(rotated));
			if (old != rotated && old != mSourceBitmap) {
				old.recycle();
			}
		} catch (OutOfMemoryError e) {
			Print.e(TAG, "rotate out of memory", e);
			sendFailure("图片旋转失败");
		}
	}

	/**
	 * Cuts the box out of the shown bitmap. Returns null when there is no bitmap or box.
	 */
	public Bitmap cropAndSave() {
		RectF box = mImageView.getCropRect();
		if (mBitmap == null || mBitmap.isRecycled() || box == null) {
			return null;
		}
		int left = Math.max(0, Math.round(box.left));
		int top = Math.max(0, Math.round(box.top));
		int width = Math.min(Math.round(box.right), mBitmap.getWidth()) - left;
		int height = Math.min(Math.round(box.bottom), mBitmap.getHeight()) - top;
		if (width <= 0 || height <= 0) {
			return null;
		}
		try {
			return Bitmap.createBitmap(mBitmap, left, top, width, height);
		} catch (OutOfMemoryError e) {
			Print.e(TAG, "crop out of memory", e);
			return null;
		}
	}

	/**
	 * Writes the bitmap as a JPEG under Constants.FDIR and returns the file's path, or null when
	 * the bitmap is null or the file cannot be written.
	 */
	public static String saveToLocal(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		File dir = new File(Constants.FDIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Print.e(TAG, "save crop failed", e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void sendFailure(String errorMsg) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = MSG_CROP_FAILED;
			msg.obj = errorMsg;
			mHandler.sendMessage(msg);
		}
	}
}
