/*
 * Turns a loaded bitmap into a circle cut from its centre before the image loader puts it on the
 * view. display hands the bitmap to roundCircle, which builds the circle through getCircleBitmap
 * and falls back to the source bitmap when that fails.
 */
package com.fentetix.tinder.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

public class RoundedCircleBitmapDisplayer implements BitmapDisplayer {
	/**
	 * Crops the bitmap to a circle whose diameter is the shorter side, cut from the centre.
	 */
	private static Bitmap getCircleBitmap(Bitmap bitmap, int width, int height) {
		int side = Math.min(width, height);
		// Example: a 300x200 bitmap gives side 200, left 50 and top 0, so the source rectangle is
		// (50, 0, 250, 200).
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		Rect srcRect = new Rect(left, top, left + side, top + side);
		RectF destRect = new RectF(0, 0, side, side);

		// ARGB_8888 keeps an alpha channel, so the pixels outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// The opaque circle is the mask; SRC_IN keeps bitmap pixels only inside it.
		paint.setColor(0xFF000000);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRect, destRect, paint);
		return output;
	}

	public static Bitmap roundCircle(Bitmap sourceBitmap) {
		// Starts as the source, so an error logged below still returns a bitmap that can be shown.
		Bitmap bmp = sourceBitmap;
		try {
			bmp = getCircleBitmap(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight());
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create circle bitmap. Not enough memory.");
		} catch (Exception e) {
			L.e(e, "Can't create circle bitmap.");
		}
		return bmp;
	}

	/**
	 * override the method in bitmapdisplayer 
	 */
	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		Bitmap bmp = roundCircle(bitmap);
		// Shows the circle, or the uncropped source when cropping failed.
		imageView.setImageBitmap(bmp);
		return bmp;
	}
}
