/*
 * Rounds the corners of a loaded image that is fitted to an ImageView, as a sibling of the generic
 * displayer whose FIT_CENTER case shows a square crop. roundCorners picks a source region, a
 * destination rectangle and an output size from the view's size and scale type.
 * getRoundedCornerBitmap paints that region through a rounded-rectangle mask onto a new ARGB_8888
 * bitmap. An out-of-memory error or an exception is logged, and the source bitmap is returned in
 * its place.
 */
package com.fentetix.tinder.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.fentetix.tinder.utility.Print;

public class RoundedEquilateralBitmapDisplayer implements BitmapDisplayer {

	/**
	 * Corner radius in pixels for both axes of the mask.
	 */
	private final int roundPixels;

	public RoundedEquilateralBitmapDisplayer(int roundPixels) {
		this.roundPixels = roundPixels;
	}

	/**
	 * Draws srcRect of the bitmap into destRect with rounded corners.
	 * @param srcRect 
	 * @param destRect 
	 */
	private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPixels, Rect srcRect, Rect destRect, int width, int height) {
		// Anything outside destRect is left transparent in the output.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		
		PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(filter);
		Paint paint = new Paint();
		
		final RectF rectF = new RectF(destRect);
		
		// The black rounded rectangle is the alpha mask. Under SRC_IN, only the bitmap pixels that
		// fall inside it survive.
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xFF000000);
		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRect, rectF, paint);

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
	public static Bitmap roundCorners(Bitmap sourceBitmap, ImageView imageView, int roundPixels) {
		final int width = sourceBitmap.getWidth();
		final int height = sourceBitmap.getHeight();
		
		Rect srcRect = null, destRect;
		int bmWidth, bmHeight;
		
		int vw = imageView.getWidth();
		int vh = imageView.getHeight();
		// Views that are not yet measured report 0, so the bitmap's size is used in their place.
		if (vw <= 0) {
			vw = width;
		}
		if(vh <= 0){
			vh = height;
		}
		
		switch(imageView.getScaleType()){
		case CENTER_INSIDE:
			int insideWidth, insideHeight;
			// Example: for a 200x100 view and a 400x400 bitmap, the image is shrunk to 100x100. It
			// is centred in a 200x100 output at (50,0,150,100).
			if ((float) vw / vh > (float) width / height) {
				insideHeight = Math.min(vh, height);
				insideWidth = (int) (width / ((float) height / insideHeight));
			} else {
				insideWidth = Math.min(vw, width);
				insideHeight = (int) (height / ((float) width / insideWidth));
			}
			int left = (vw - insideWidth)/2;
			int top = (vh - insideHeight)/2;
			
			srcRect = new Rect(0, 0, width, height);
			destRect = new Rect(left, top, left + insideWidth, top + insideHeight);
			bmWidth = vw;
			bmHeight = vh;
			break;
		case FIT_CENTER:// 截取图片的正方形（方形框
			// The source is cropped to the square of the shorter side, centred on the longer side.
			// Example: for a 300x200 bitmap, small is 200 and ns is 50, so srcRect is
			// (50,0,250,200).
			int small = Math.min(width, height);
			int ns = Math.abs(width-height)/2;
			if(width == small && height == small) {
				srcRect = new Rect(0, 0, width, height);
				bmHeight = vh;
			} else if(width == small) {
				srcRect = new Rect(0, ns, width, ns+small);
				bmHeight = vh;
			} else if(height == small) {
				srcRect = new Rect(ns, 0, ns+small, height);
				bmHeight = vh;
			} else {
				bmHeight = 0;
			}
			// A height that is not positive falls back to the whole bitmap at its own height.
			if(bmHeight<=0){
				srcRect = new Rect(0, 0, width, height);
				bmHeight = height;
			}
			// The square is stretched over the full view width and bmHeight. It keeps its
			// proportions only when the target box is square.
			destRect = new Rect(0, 0, vw, bmHeight);//当图片整个的显示
			bmWidth = vw;
			break;
		case CENTER_CROP:
			// Example: a 100x100 view and a 400x200 bitmap give srcRect (100,0,300,200). This is
			// then capped to a 100x100 output. left and top come from the CENTER_INSIDE case's
			// shared switch scope.
			if ((float) vw / vh > (float) width / height) {
				bmHeight = (int) ((float) vh * ((float) width / (float) vw));
				top = (height - bmHeight)/2;
				srcRect = new Rect(0, top, 0+width, top+bmHeight);
			} else {
				bmWidth = (int) ((float) vw * ((float) height / (float) vh));
				left = (width - bmWidth)/2;
				srcRect = new Rect(left, 0, left+bmWidth, 0+height);
			}
			bmWidth = Math.min(vw, srcRect.width());
			bmHeight = Math.min(vh, srcRect.height());
			destRect = new Rect(0, 0, bmWidth, bmHeight);
			break;
		case FIT_XY:
			bmWidth = vw;
			bmHeight = vh;
			srcRect = new Rect(0, 0, width, height);
			destRect = new Rect(0, 0, bmWidth, bmHeight);
			break;
		case MATRIX:
		case CENTER:
			// The bitmap's centre is kept unscaled. Example: a 100x100 view and a 300x50 bitmap
			// give a 100x50 output from srcRect (100,0,200,50).
			bmWidth = Math.min(vw, width);
			bmHeight = Math.min(vh, height);
			left = (width - bmWidth)/2;
			top = (height - bmHeight)/2;
			srcRect = new Rect(left, top, left + bmWidth, top + bmHeight);
			destRect = new Rect(0, 0, bmWidth, bmHeight);
			break;
		default: //FIT_START FIT_END
			// Example: a 200x100 view and a 100x100 bitmap give a 100x100 output holding the whole
			// image.
			if ((float) vw / vh > (float) width / height) {
				bmWidth = (int) (width / ((float) height / vh));
				bmHeight = vh;
			} else {
				bmHeight = (int) (height / ((float) width / vw));
				bmWidth = vw;
			}
			srcRect = new Rect(0, 0, width, height);
			destRect = new Rect(0, 0, bmWidth, bmHeight);
			break;
		}
		
		Bitmap bmp = sourceBitmap;
		
		try {
			// If this throws, bmp keeps the source bitmap, which is shown without rounding.
			bmp = getRoundedCornerBitmap(bmp, roundPixels, srcRect, destRect, bmWidth, bmHeight);
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
		} catch (Exception e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			if(Print.ENABLE_D) {
				Print.d("load_image", "error: roundPixels=" + roundPixels +
						", ScaleType=" + imageView.getScaleType() +
						", width=" + bmWidth +
						", height=" + bmHeight +
						", vw=" + vw +
						", vh=" + vh +
						", srcRect=[" + printRect(srcRect) + "]" +
						", destRect=[" + printRect(destRect) + "]"
						);
			}
		}
		return bmp;
	}


	

	/**
	 * override the method in bitmapdisplayer 
	 */
	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		Bitmap bmp = roundCorners(bitmap, imageView, roundPixels);
		imageView.setImageBitmap(bmp);
		return bmp;
	}
}
