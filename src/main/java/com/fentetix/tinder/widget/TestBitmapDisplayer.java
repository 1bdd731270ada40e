/*
 * Rounds the corners of each bitmap Universal Image Loader loads and shows it in the ImageView.
 * roundCorners uses the view's scale type to work out which part of the source to take (srcRect),
 * where in the output to draw it (trgRect) and the output's size. getRoundedCornerBitmap then
 * draws it. If that drawing throws an Exception or OutOfMemoryError, the unrounded bitmap is shown
 * instead.
 */
package com.fentetix.tinder.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.fentetix.tinder.utility.Print;

public class TestBitmapDisplayer  implements BitmapDisplayer{
	
	/**
	 * Corner radius in pixels, used for both the x and y radius.
	 */
	private final int roundPixels;
	
	public TestBitmapDisplayer(int roundPixels){
		this.roundPixels=roundPixels;
	}
	
	private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, Rect srcRect, Rect trgRect,int vw,int vh) {
		Bitmap output = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas, which
		// smooths both the curve and any scaling of the source.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));

		final Paint paint = new Paint();
		final RectF rect = new RectF(trgRect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		// The opaque rounded rectangle is drawn first as a mask, and SRC_IN then keeps the
		// bitmap's pixels only where the mask is; in the other order the corners would stay
		// square. Output pixels outside trgRect stay transparent.
		canvas.drawRoundRect(rect, pixels, pixels, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, srcRect, rect, paint);

		return output;
	}
	
	private static String printRect(Rect rect){
		StringBuilder sb=new StringBuilder();
		sb.append("left=").append(rect.left).append(", top=").append(rect.top).append(", right=")
		  .append(rect.right).append(", bottom=").append(rect.bottom);
		return sb.toString();
	}

	public static Bitmap roundCorners(Bitmap bitmap, ImageView imageView, int roundPixels) {
		Rect trgRect;
		Rect srcRect = null;
		int vw,vh;
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		vw=imageView.getWidth();
		vh=imageView.getHeight();
		// A view that has not been laid out reports 0, so the bitmap's own size is used instead.
		if(vw<=0) vw=bw;
		if(vh<=0) vh=bh;
		int w,h;
		ImageView.ScaleType scaleType = imageView.getScaleType();
		switch (scaleType) {
			// Fits the whole bitmap inside the view, centred on a view-sized output, and never
			// enlarges it past its own size. E.g. view 200x100 and bitmap 400x400: the ratio 2 is
			// greater than 1, so the height is 100 and the width is 400/(400/100)=100, drawn at x
			// 50..150.
			case CENTER_INSIDE:
				int insideWidth;
				int insideHeight;
				if((float)vw/vh>(float)bw/bh){
					insideHeight=Math.min(vh, bh);
					insideWidth=(int)(bw/((float)bh/insideHeight));
				}else{
					insideWidth=Math.min(vw, bw);
					insideHeight=(int)(bh/((float)bw/insideWidth));
				}
				int insideX = (vw - insideWidth) / 2;
				int insideY = (vh - insideHeight) / 2;
				srcRect = new Rect(0, 0, bw, bh);
				trgRect = new Rect(insideX, insideY, insideWidth + insideX, insideHeight + insideY);
				w=vw;
				h=vh;
				break;
			// Takes the bitmap's centre at 1:1, cropped to the view's size.
			case CENTER:
			case MATRIX:
				w=Math.min(vw, bw);
				h=Math.min(vh, bh);
				int deltaX = (bw - w) / 2;
				int deltaY = (bh - h) / 2;
				srcRect = new Rect(deltaX, deltaY, w + deltaX, h + deltaY);
				trgRect = new Rect(0, 0, w, h);
				break;
			// Takes a square from the bitmap (the top of a tall one, the horizontal centre of a
			// wide one) and stretches it over the full view.
			case FIT_CENTER:
				int ss=Math.min(bw, bh);
				int dw=Math.abs(bw-bh)/2;
				if(bw==ss&&bh==ss){
					srcRect = new Rect(0, 0, bw, bh);
					h=vh;
				}else if(bw==ss){
					srcRect = new Rect(0,0,ss,ss);
					h=vh;
				}else if(bh==ss){
					srcRect = new Rect(dw,0,ss+dw,bh);
					h=vh;
				}else{
					h=0;
				}
				if(h<=0){
					h=bh;
					srcRect = new Rect(0, 0, bw, bh);
				}
				trgRect = new Rect(0, 0, vw, h);
				w=vw;
				break;
			// Crops the bitmap around its centre to the view's aspect ratio. E.g. view 100x200 and
			// bitmap 400x400: 0.5 is less than 1, so the source is 200x400 from x=100 and the
			// output is 100x200.
			case CENTER_CROP:
				int srcWidth;
				int srcHeight;
				int srcX;
				int srcY;
				
				float widthRatio = (float) vw / vh;
				float bitmapRatio = (float) bw / bh;

				if (widthRatio > bitmapRatio) {
					srcWidth = bw;
					srcHeight = (int) (vh * ((float) bw / vw));
					srcX = 0;
					srcY = (bh - srcHeight) / 2;
				} else {
					srcWidth = (int) (vw * ((float) bh / vh));
					srcHeight = bh;
					srcX = (bw - srcWidth) / 2;
					srcY = 0;
				}
				
				// The target is never larger than the source window.
				w=Math.min(vw, srcWidth);
				h=Math.min(vh, srcHeight);
				srcRect = new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
				trgRect = new Rect(0, 0, w, h);
				break;
			case FIT_XY:
				srcRect = new Rect(0, 0, bw, bh);
				w=vw;
				h=vh;
				trgRect = new Rect(0, 0, w, h);
				break;
			// Other types scale the whole bitmap, keeping its aspect, until it meets the view on
			// one side, and draw it at the top left. E.g. view 200x100 and bitmap 400x200: the
			// ratios are equal, so h=200/(400/200)=100 and w=200.
			default:
				if((float)vw/vh>(float)bw/bh){
					w=(int)(bw/((float)bh/vh));
					h=vh;
				}else{
					h=(int)(bh/((float)bw/vw));
					w=vw;
				}
				srcRect = new Rect(0, 0, bw, bh);
				trgRect = new Rect(0, 0, w, h);
				break;
		}
		try{
			bitmap=getRoundedCornerBitmap(bitmap, roundPixels, srcRect, trgRect,w,h);
		}catch(OutOfMemoryError e){
			L.e(e,"Can't create bitmap with rounded corners. Not enough memory.");
		}catch(Exception e){
			L.e(e,"Can't create bitmap with rounded corners. Not enough memory.");
			if(Print.ENABLE_D){
				StringBuilder sb=new StringBuilder();
				sb.append("error: roundPixels=").append(roundPixels).append(", ScaleType=")
				  .append(scaleType).append(", width=").append(w).append(", height=").append(h)
				  .append(", vw=").append(vw).append(", vh=").append(vh)
				  .append(", srcRect=[").append(printRect(srcRect)).append("], ")
				  .append("destRect=[").append(printRect(trgRect)).append("]");
				Print.d("load_image",sb.toString());
			}
		}
		return bitmap;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		bitmap=roundCorners(bitmap, imageView, roundPixels);
		imageView.setImageBitmap(bitmap);
		return bitmap;
	}
	
	public void display(int resId, ImageView imageView, Context context) {
		// The resource must be a bitmap drawable, since it is cast to BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(resId)).getBitmap();
		display(bitmap,imageView);
	}

}
