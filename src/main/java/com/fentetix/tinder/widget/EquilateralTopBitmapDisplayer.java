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

public class EquilateralTopBitmapDisplayer implements BitmapDisplayer {

	private final int roundPixels;

	public EquilateralTopBitmapDisplayer(int roundPixels) {
		this.roundPixels = roundPixels;
	}

	/**
	 * Crops a square of the shorter side from the top of the bitmap, centred across, so a tall
	 * portrait keeps its head. The corners are rounded by roundPixels; 0 keeps them square.
	 */
	private static Bitmap getEquilateralTopBitmap(Bitmap bitmap, int roundPixels, int width, int height) {
		int side = Math.min(width, height);
		int left = (width - side) / 2;
		Rect srcRect = new Rect(left, 0, left + side, side);
		RectF destRect = new RectF(0, 0, side, side);

		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		if (roundPixels > 0) {
			// The opaque rounded square is the mask; SRC_IN keeps bitmap pixels only inside it.
			paint.setColor(0xFF000000);
			canvas.drawRoundRect(destRect, roundPixels, roundPixels, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
		canvas.drawBitmap(bitmap, srcRect, destRect, paint);
		return output;
	}

	public static Bitmap cropTop(Bitmap sourceBitmap, int roundPixels) {
		Bitmap bmp = sourceBitmap;
		// On any error the source bitmap is returned unchanged.
		try {
			bmp = getEquilateralTopBitmap(sourceBitmap, roundPixels, sourceBitmap.getWidth(), sourceBitmap.getHeight());
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create square bitmap. Not enough memory.");
		} catch (Exception e) {
			L.e(e, "Can't create square bitmap.");
		}
		return bmp;
	}

	/**
	 * override the method in bitmapdisplayer 
	 */
	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		Bitmap bmp = cropTop(bitmap, roundPixels);
		imageView.setImageBitmap(bmp);
		return bmp;
	}
}
