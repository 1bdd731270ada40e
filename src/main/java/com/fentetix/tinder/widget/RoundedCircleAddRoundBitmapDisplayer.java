package com.fentetix.tinder.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

public class RoundedCircleAddRoundBitmapDisplayer implements BitmapDisplayer {
	/**
	 * Crops the bitmap to a circle of the shorter side and draws a white ring around it.
	 */
	private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, int width, int height) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int bWidth=0;
        int bheight=0;
        if(width>height){
        	bWidth=height;
        	bheight=height;
        }else{
        	bWidth=width;
        	bheight=width;
        }
		Bitmap output = Bitmap.createBitmap(bWidth, bheight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// This opaque circle is the mask; SRC_IN then keeps bitmap pixels only where it is opaque.
		canvas.drawCircle(bWidth/2, bWidth/2, bWidth/2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Offset so the centre square of the source is kept and the rest falls
		// outside the output.
		canvas.drawBitmap(bitmap, (bWidth - width) / 2f, (bheight - height) / 2f, paint);
		
		paint.setColor(Color.WHITE); 
		paint.setStrokeWidth(4);
		paint.setStyle(Paint.Style.STROKE);
		// Half of the 4px stroke lies outside the output. SRC_IN is still set, so the white ring
		// only lands on the opaque circle.
		canvas.drawCircle(bWidth/2, bWidth/2, bWidth/2, paint);
		return output;
	}

	/**
	 * rounded angle bitmap show
	 */
	public static Bitmap roundCorners(Bitmap sourceBitmap,ImageView imageView, int roundPixels) {
		final int width = sourceBitmap.getWidth();
		final int height = sourceBitmap.getHeight();

		Bitmap bmp = sourceBitmap;
		
		// On any error the source bitmap is returned unchanged.
		try {
			bmp = getRoundedCornerBitmap(bmp, roundPixels, width, height);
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
