/*
 * A Universal Image Loader displayer that redraws each loaded bitmap onto a transparent bitmap the
 * size of the target ImageView, inside a rounded-corner rect placed by roundCorners. display calls
 * roundCorners with an 8 px radius and sets the result on the view. roundCorners chooses the
 * destination rect in one of two ways. Images that are small for the view are centred in an area
 * 60% of the view's size. Larger ones are scaled to fit the view and centred.
 * getRoundedCornerBitmap does the drawing, and the destination rect is stored as the ImageView's
 * tag when that call returns.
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

public class RecommendBitmapDisplayer implements BitmapDisplayer {

	// 小图显示区域占控件的比例
	private static final float SCREEN_RATION = 0.6f;

	/**
	 * createBitmap runs outside the try, so a failure there reaches the caller; only failures
	 * while drawing return the source bitmap unchanged.
	 */
	private static Bitmap getRoundedCornerBitmap(final Bitmap bitmap,
			final int roundPixels, final Rect srcRect, final Rect destRect,
			final int width, final int height) {
		Bitmap result = bitmap;
		Bitmap roundedBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(roundedBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			final Paint paint = new Paint();
			final RectF rectF = new RectF(destRect);
			paint.setAntiAlias(true);
			// Starts fully transparent, so the area outside destRect stays see-through.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff000000);
			canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

			// SRC_IN keeps bitmap pixels only where the black rounded rect was drawn, so the mask
			// must be drawn first.
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, srcRect, rectF, paint);
			result = roundedBitmap;
		} catch (Exception e) {
			// 绘制失败时返回原图
		}
		return result;
	}
	
	private static String printRect(Rect rect){
		return "left=" + rect.left + ", top=" + rect.top + ", right=" + rect.right + ", bottom=" + rect.bottom;
	}
	
	public static Bitmap roundCorners(Bitmap bitmap, ImageView imageView, int roundPixels) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		//  目标控件宽高
		int vw = imageView.getWidth();
		int vh = imageView.getHeight();
		
		// 控件宽高无效时使用图片宽高
		vw = vw <= 0 ? w : vw;
		vh = vh <= 0 ? h : vh;
		
		// 目标控件宽高比
		float sv = (float) vw / vh;

		// 图片宽高比
		float sb = (float) w / h;
		
		Rect srcrect = new Rect(0, 0, w, h);
		Rect destrect = null;
		
		// 图片显示区域宽高
		int showW;
		int showH;
		
		// 小图
		boolean isSmall = w > h ? w <= (int) (vw * SCREEN_RATION) : h <= (int) (vh * SCREEN_RATION);
		// 小图显示在控件中间，且不裁剪
		if (isSmall) {
			
			// For a 500x400 view the area is 300x240 at left 100, top 80.
			showW = (int) (vw * SCREEN_RATION);
			showH = (int) (vh * SCREEN_RATION);
			
			int left = (vw - showW) / 2;
			int top = (vh - showH) / 2;
			
			// An exact float match of the aspect ratios fills the whole view, not the 60% area.
			if (sv == sb) {
				srcrect = new Rect(0, 0, w, h);
				destrect = new Rect(0, 0, vw, vh);
			} else if (sv > sb) {
				// 缩放图片
				int tempw = (int) (showH * sb);
				int offset = (showW - tempw) / 2;
				destrect = new Rect(offset + left, top, offset + tempw + left, showH + top);
			} else {
				// 缩放图片
				int temph = (int) (showW / sb);
				int offset = (showH - temph) / 2;
				destrect = new Rect(left, offset + top, showW + left, offset + temph + top);
			}
			
			
		} else {
			// 大图，通栏
			if (sv > sb) {
				// 缩放图片
				int temph = Math.min(vh, h);
				int tempw = (int) (w / ((float) h / temph));

				int left = (vw - tempw) / 2;
				int top = (vh - temph) / 2;

				destrect = new Rect(left, top, tempw + left, temph + top);
			} else {
				// 缩放图片
				int tempw = Math.min(vw, w);
				int temph = (int) (h / ((float) w / tempw));

				int left = (vw - tempw) / 2;
				int top = (vh - temph) / 2;

				destrect = new Rect(left, top, tempw + left, temph + top);
			}
			// showW and showH are only used in the debug log below.
			showW = vw;
			showH = vh;
		}
		
		try {
			bitmap = getRoundedCornerBitmap(bitmap, roundPixels, srcrect, destrect,
					vw, vh);
			imageView.setTag(destrect);
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
		} catch (Exception e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			if(Print.ENABLE_D){
				Print.d("load_image", "error: roundPixels="+roundPixels+", ScaleType=" + imageView.getScaleType() + ", width=" + vw + ", height=" + vh + ", vw=" + showW + ", vh=" + showH + ", srcRect=[" + printRect(srcrect) + "], destRect=[" + printRect(destrect) + "]");
			}
		}
		return bitmap;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		Bitmap roundCorners = roundCorners(bitmap, imageView, 8);
		
		imageView.setImageBitmap(roundCorners);
		return roundCorners;
	}

}
