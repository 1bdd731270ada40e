/*
 * Makes a blurred backdrop for a view. blur draws the source into a bitmap one eighth the view's
 * size, cropped about its centre by centerCropRect to the view's aspect ratio. It then runs three
 * rounds of horizontal-then-vertical box blur over the pixel array and sets the result on the
 * view. boxBlur handles one direction per call, reading one array and writing the other, so each
 * round passes the data from pixels to temp and back.
 */
package com.fentetix.tinder.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fentetix.tinder.activity.BaseActivity;

/**
 * 模糊背景：把图片按目标 View 的比例居中裁剪、缩小后做盒式模糊，设置到目标 View 上。
 */
public class FastBlurTool {

	private static final String TAG = "FastBlurTool";

	/** 先缩小的倍数 */
	private static final int SCALE_FACTOR = 8;

	/** 模糊半径（缩小后的像素） */
	private static final int RADIUS = 6;

	/** 盒式模糊次数，3 次接近高斯模糊 */
	private static final int PASSES = 3;

	/**
	 * @return 是否成功设置了模糊图
	 */
	public static boolean blur(BaseActivity activity, Bitmap src, View target) {
		// A zero width or height means the view has not been laid out yet, so there is no size to
		// build the bitmap from.
		if (src == null || src.isRecycled() || target == null || target.getWidth() == 0
				|| target.getHeight() == 0) {
			return false;
		}
		try {
			// E.g. a 1080x1920 view gives a 135x240 bitmap; Math.max keeps at least one pixel for
			// views narrower than 8 px.
			int w = Math.max(1, target.getWidth() / SCALE_FACTOR);
			int h = Math.max(1, target.getHeight() / SCALE_FACTOR);
			Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(small);
			// Filtering smooths the downscale, so the blur starts from averaged pixels rather than
			// skipped ones.
			canvas.drawBitmap(src, centerCropRect(src.getWidth(), src.getHeight(), w, h),
					new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));

			int[] pixels = new int[w * h];
			small.getPixels(pixels, 0, w, 0, 0, w, h);
			int[] temp = new int[w * h];
			// The horizontal pass writes into temp and the vertical pass writes back into pixels,
			// so after the loop the finished image is in pixels.
			for (int i = 0; i < PASSES; i++) {
				boxBlur(pixels, temp, w, h, RADIUS, true);
				boxBlur(temp, pixels, w, h, RADIUS, false);
			}
			small.setPixels(pixels, 0, w, 0, 0, w, h);

			if (target instanceof ImageView) {
				((ImageView) target).setScaleType(ImageView.ScaleType.FIT_XY);
				((ImageView) target).setImageBitmap(small);
			} else {
				target.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), small));
			}
			return true;
		} catch (OutOfMemoryError e) {
			Print.e(TAG, "blur out of memory", e);
			return false;
		}
	}

	/**
	 * 源图中与目标比例相同、居中的区域
	 */
	private static Rect centerCropRect(int srcW, int srcH, int dstW, int dstH) {
		// Compares the aspect ratios by cross-multiplying in long, which avoids int overflow. E.g.
		// a 1000x500 source with a 135x240 target gives 240000 > 67500, so the source is wider:
		// cropW = 500*135/240 = 281 and left = 359, giving Rect(359, 0, 640, 500).
		if ((long) srcW * dstH > (long) srcH * dstW) {
			int cropW = (int) ((long) srcH * dstW / dstH);
			int left = (srcW - cropW) / 2;
			return new Rect(left, 0, left + cropW, srcH);
		} else {
			int cropH = (int) ((long) srcW * dstH / dstW);
			int top = (srcH - cropH) / 2;
			return new Rect(0, top, srcW, top + cropH);
		}
	}

	/**
	 * 一个方向的盒式模糊（边缘取最近像素），从 in 写到 out
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		// A horizontal pass walks h rows of w pixels with step 1; a vertical pass walks w columns
		// of h pixels with step w.
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		// With RADIUS 6 each output averages 13 pixels.
		int div = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int a = 0, r = 0, g = 0, b = 0;
			// Builds the window for position 0; indices below 0 clamp to the first pixel, so it is
			// counted radius + 1 times.
			for (int i = -radius; i <= radius; i++) {
				int p = in[start + clamp(i, length) * step];
				// The unsigned shift keeps the alpha byte from sign-extending into a negative sum.
				a += (p >>> 24);
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				// Each channel sum is at most 13 * 255, so it cannot overflow, and integer
				// division truncates the average.
				out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8)
						| (b / div);
				// Slides the window: removes the pixel leaving on the left and adds the one
				// entering on the right, so each step costs four reads instead of 13.
				int pOut = in[start + clamp(i - radius, length) * step];
				int pIn = in[start + clamp(i + radius + 1, length) * step];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
