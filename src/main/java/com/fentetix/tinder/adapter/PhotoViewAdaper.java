/*
 * Pages a list of photos in a ViewPager, inflating one page per position and fetching its image
 * asynchronously through an image loader that shares this adapter's in-memory bitmap cache. Each
 * loader callback is wrapped in a small Runnable and posted to the supplied Handler, so the
 * spinner, failure view and photo are changed on that handler's thread rather than inside the
 * callback. The cache must exist before the loader is built, which is why the constructor calls
 * initCache first. clearData empties both the photo list and the cache.
 */
package com.fentetix.tinder.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.fentetix.tinder.R;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.PhotoInfo;
import com.fentetix.tinder.utility.WowoTool;

import java.util.List;

public class PhotoViewAdaper extends PagerAdapter implements CacheInterface {
	private LruCache<String, Bitmap> cache;
	private List<PhotoInfo> infos;

	private LayoutInflater inflater;
	private Handler handler;
	private AsyncImageLoader imageLoader;
	private Animation animation;
	private Bitmap bitmap;
	
	/**
	 * The cache is created before the loader because the loader receives the cache reference. Both
	 * requested dimensions are the screen width, so a 1080-pixel-wide display asks for 1080 by
	 * 1080 images.
	 */
	public PhotoViewAdaper(Activity context, List<PhotoInfo> infos, Handler handler) {
		this.handler = handler;
		this.infos = infos;
		inflater = LayoutInflater.from(context);
		initCache();
		
		int imageWidth = WowoTool.getDisplayWidth(context);
		imageLoader = new AsyncImageLoader(context.getApplicationContext(), cache, imageWidth, imageWidth);
	}

	/**
	 * Run on the handler after a failed load: stops and hides the spinner, then shows the failure
	 * view.
	 */
	class LoadingFailureThread implements Runnable {
		private View loadingFailureView;
		private ImageView loadingImage;

		public LoadingFailureThread(ImageView loadingImage, View loadingFailureView) {
			this.loadingFailureView = loadingFailureView;
			this.loadingImage = loadingImage;
		}

		@Override
		public void run() {
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
			loadingFailureView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Run on the handler after a successful load: hides the spinner and failure view, and sets the
	 * bitmap only when the loader handed back a target view.
	 */
	class LoadingSucThread implements Runnable {

		private View loadingFailureView;
		private ImageView bitmapImageView;
		private ImageView loadingImage;
		private Bitmap bitmap;

		public LoadingSucThread(ImageView loadingImage, ImageView bitmapImageView, View loadingFailureView, Bitmap bitmap) {
			this.loadingFailureView = loadingFailureView;
			this.bitmapImageView = bitmapImageView;
			this.loadingImage = loadingImage;
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			loadingImage.clearAnimation();
			loadingImage.setVisibility(View.GONE);
			loadingFailureView.setVisibility(View.GONE);
			if (bitmapImageView != null) {
				bitmapImageView.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 * Run on the handler when a load begins; it also hides any failure view left visible on this
	 * page.
	 */
	class LoadingStartThread implements Runnable {

		private View loadingFailureView;
		private ImageView loadingImage;

		public LoadingStartThread(ImageView loadingImage, View loadingFailureView) {
			this.loadingFailureView = loadingFailureView;
			this.loadingImage = loadingImage;
		}

		@Override
		public void run() {
			// loading view
			loadingImage.setVisibility(View.VISIBLE);
			loadingImage.startAnimation(getLoadingAnim());
			// failur view
			loadingFailureView.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds one rotation lazily and shares it across every page. It makes a full turn about pivot
	 * fractions 0.5, 0.5 every 800 ms at constant speed, repeating until clearAnimation is called.
	 */
	private Animation getLoadingAnim() {
		if (animation == null) {
			animation = new RotateAnimation(0f, 360f, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
			animation.setDuration(800);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(RotateAnimation.INFINITE);
		}
		return animation;
	}

	/**
	 * The URL is looked up by position, so position must be a valid index into infos.
	 */
	private void loadImage(int position, ImageView bitmapImageView, ImageView loadingImage, View loadingFailureView) {
		String photoUrl = this.infos.get(position).getPhotoUrl();
		imageLoader.loadImage(photoUrl, Wowo.photoAlbumLargeType, "-60", bitmapImageView, new AsyncImageLoader.LoadImageListener() {
			@Override
			public void loadStart() {
				handler.post(new LoadingStartThread(loadingImage, loadingFailureView));
			}

			@Override
			public void loadSucc(String url, Bitmap bitmap, ImageView photoImageView) {
				handler.post(new LoadingSucThread(loadingImage, photoImageView, loadingFailureView, bitmap));
			}

			@Override
			public void loadFailure(ImageView failPhotoImageView) {
				handler.post(new LoadingFailureThread(loadingImage, loadingFailureView));
			}
		});
	}

	/**
	 * infos is the caller's own list object, so the caller sees it emptied as well. Every cached
	 * bitmap is evicted too.
	 */
	@Override
	public void clearData(){
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap =null;
		}
		infos.clear();
		cache.evictAll();
		
	}
	
    /**
     * object is the page view that instantiateItem returned.
     */
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object)   {  
    	((ViewPager) container).removeView((View) object);  
	} 

	@Override
	public Bitmap getCache(String cacheId) {
		return cache.get(cacheId);
	}

	@Override
	public int getCount() {
		// A null list is treated as zero pages.
		return infos == null ? 0 : infos.size();
	}

	
	
	@Override
	public void initCache() {
		// The budget is one eighth of the maximum heap in bytes. For example, a 256 MB heap gives
		// a 32 MB cache, and sizeOf also counts in bytes, so the units match.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int valMemory = maxMemory / 8;
		cache = new LruCache<String, Bitmap>(valMemory) {
			protected int sizeOf(String key, Bitmap value) {
				// Counts height times row stride in bytes: a 1080x1080 ARGB_8888 bitmap has
				// 4320-byte rows, giving 4,665,600.
				return value.getHeight() * value.getRowBytes();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
			};
		};

	}

	@Override  
    public Object instantiateItem(ViewGroup container, int position) {  
        // Inflated with attachToRoot false and then added by hand at index 0. The returned view is
        // the key that isViewFromObject later compares against.
        View view = inflater.inflate(R.layout.wowo_photo_view_item, container, false);
		ImageView bitmapImageView = (ImageView) view.findViewById(R.id.imgPhoto);
		ImageView loadingImageView = (ImageView) view.findViewById(R.id.loading);
		View loadingFailurView = view.findViewById(R.id.load_fail);
		loadImage(position, bitmapImageView, loadingImageView, loadingFailurView);
		((ViewPager) container).addView(view, 0);
		return view;  
    }  
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is its view itself.
		return view.equals(object);
	}

	
	@Override
	public void saveCache(String cacheId, Bitmap bitmap) {
		cache.put(cacheId, bitmap);
	}

}
