/*
 * Shows each image as a square of its shorter side with rounded corners. display sends the bitmap
 * through roundCorners to getRoundedCornerBitmap. That method masks a square output with a rounded
 * rectangle of radius 10 and then draws the source centred on it. If an out-of-memory error or an
 * exception occurs, it is logged and the original bitmap is shown instead.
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

public class RoundedFourRoundBitmapDisplayer implements BitmapDisplayer {
	private static final float SCREEN_RATION = 0.6F;
	/**
	 * Crops the bitmap to a square of the shorter side with rounded corners.
	 */
	private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int width, int height) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int bWidth=0;
        int bheight=0;
        // The output side is the shorter source side. For example, 300x200 gives a 200x200 square.
        if(width>height){
        	bWidth=height;
        	bheight=height;
        }else{
        	bWidth=width;
        	bheight=width;
        }

		Bitmap output = Bitmap.createBitmap(bWidth, bheight, Bitmap.Config.ARGB_8888);
		RectF rectF = new RectF(0, 0, bWidth, bheight);

		Canvas canvas = new Canvas(output);
		// The opaque rounded rectangle acts as the mask. Once SRC_IN is set, the bitmap keeps only
		// the pixels that fall inside it.
		canvas.drawRoundRect(rectF, 10, 10, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Offset so the centre square of the source is kept.
		canvas.drawBitmap(bitmap, (bWidth - width) / 2f, (bheight - height) / 2f, paint);
		return output;
	}

	private static String printRect(Rect rect) {
		return "left=" + rect.left +
				", top=" + rect.top +
				", right=" + rect.right +
				", bottom=" + rect.bottom;
	}

	/**
	 * rounded angle bitmap show
	 */
	public static Bitmap roundCorners(Bitmap sourceBitmap,ImageView imageView, int roundPixels) {
		final int width = sourceBitmap.getWidth();
		final int height = sourceBitmap.getHeight();

		Bitmap bmp = sourceBitmap;
		
		try {
			// If this throws, bmp keeps the source bitmap, so display shows the image unrounded.
			bmp = getRoundedCornerBitmap(bmp, width, height);
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
		} catch (Exception e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
		}
		return bmp;
	}

	/**
	 * override the method in bitmapdisplayer 
	 */
	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		Bitmap bmp = roundCorners(bitmap,imageView, 8);
		imageView.setImageBitmap(bmp);
		return bmp;
	}
}
