package com.fentetix.tinder.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

public class RoundedUpHalfBitmapDisplayer implements BitmapDisplayer {

	/** Radius of the two top corners, in pixels, as in RoundedFourRoundBitmapDisplayer. */
	private static final int ROUND_PIXELS = 10;

	/**
	 * Rounds the two top corners of the whole bitmap and keeps the bottom corners square.
	 */
	private static Bitmap getRoundedUpHalfBitmap(Bitmap bitmap, int roundPixels, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColor(0xFF000000);
		// The mask is a rounded rectangle whose lower half is painted over square, so only the top
		// corners stay round.
		canvas.drawRoundRect(new RectF(0, 0, width, height), roundPixels, roundPixels, paint);
		canvas.drawRect(0, height / 2f, width, height, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	public static Bitmap roundUpHalf(Bitmap sourceBitmap) {
		Bitmap bmp = sourceBitmap;
		// On any error the source bitmap is returned unchanged.
		try {
			bmp = getRoundedUpHalfBitmap(sourceBitmap, ROUND_PIXELS, sourceBitmap.getWidth(), sourceBitmap.getHeight());
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
		} catch (Exception e) {
			L.e(e, "Can't create bitmap with rounded corners.");
		}
		return bmp;
	}

	/**
	 * override the method in bitmapdisplayer 
	 */
	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		Bitmap bmp = roundUpHalf(bitmap);
		imageView.setImageBitmap(bmp);
		return bmp;
	}
}
