/*
 * Pages through a user's photos in a ViewPager, showing each photo's cover-sized URL through
 * Universal Image Loader with the COVER_PHOTO_PROFILE options. When built with a Handler, each
 * page also shows a spinning loading icon. The loader's callbacks post small Runnables to that
 * Handler that start the spin, stop it on failure, or stop it and set the bitmap on completion.
 * Without a Handler the photo is shown with no indicator. Tapping a photo closes the hosting
 * profile activity.
 */
package com.fentetix.tinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.activity.YL_ProfileEditActivity;
import com.fentetix.tinder.activity.YL_ThirdProfileActivity;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.PhotoInfo;
import com.fentetix.tinder.utility.UrlTool;

import java.util.List;

public class CoverPhotoAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private List<PhotoInfo> infos;
    private Handler handler;
    private Context cxt;

    /**
     * Leaves handler null, so instantiateItem takes the branch with no loading indicator.
     */
    public CoverPhotoAdapter(Activity ctx, List<PhotoInfo> list) {
        this.infos = list;
        this.inflater = LayoutInflater.from(ctx);
        this.cxt = ctx;
    }

    public CoverPhotoAdapter(Activity ctx, List<PhotoInfo> list, Handler handler) {
        this.handler = handler;
        this.infos = list;
        this.inflater = LayoutInflater.from(ctx);
        this.cxt = ctx;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return infos == null ? 0 : infos.size();
    }

    /**
     * One instance, created lazily and shared by every page's loading icon.
     */
    private Animation animation;

    private Animation getLoadingAnim() {
        if (animation == null) {
            // A full turn around the view's centre every 800 ms at constant speed, repeating until
            // clearAnimation is called.
            animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(800);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);// 一直转.
        }
        return animation;
    }

    /**
     * Posted to the handler when a load starts; shows the loading icon and starts it spinning.
     */
    class LoadingStartThread implements Runnable {
        private ImageView loadingImage;

        public LoadingStartThread(ImageView loadingImage) {
            this.loadingImage = loadingImage;
        }

        @Override
        public void run() {
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.startAnimation(getLoadingAnim());
        }
    }

    /**
     * Stops and hides the indicator, then puts the loaded bitmap into the view the loader
     * reported.
     */
    class LoadingSucThread implements Runnable {
        private Bitmap bitmap;
        private ImageView bitmapImageView;
        private ImageView loadingImage;

        public LoadingSucThread(ImageView loadingImage, ImageView bitmapImageView, Bitmap bitmap) {
            this.bitmapImageView = bitmapImageView;
            this.loadingImage = loadingImage;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
            if (bitmapImageView != null) {
                bitmapImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Stops and hides the indicator; the photo view keeps whatever the loader's options set on
     * failure.
     */
    class LoadingFailureThread implements Runnable {
        private ImageView loadingImage;

        public LoadingFailureThread(ImageView loadingImage) {
            this.loadingImage = loadingImage;
        }

        @Override
        public void run() {
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Every callback posts to handler, so this is only called when handler is non-null. A
     * cancelled load posts nothing.
     */
    private void loadImage(int position, ImageView imageView, ImageView loadingImage) {
        ImageLoader.getInstance().displayImage(
                UrlTool.transformUrl(infos.get(position).getPhotoUrl(),
                        Wowo.photoCoverType), imageView,
                ImageOptionsManager.getInstance()
                        .getAvatarOptions(
                                ImageOptionsManager.ImageOptionsStyle.COVER_PHOTO_PROFILE),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        handler.post(new LoadingStartThread(loadingImage));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        handler.post(new LoadingFailureThread(loadingImage));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The loader reports the view it was given, which is the page's ImageView,
                        // so the cast holds.
                        handler.post(new LoadingSucThread(loadingImage, (ImageView) view, loadedImage));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    /**
     * Removes the view that instantiateItem returned as the page key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added to the pager by hand after the image load is set
        // up.
        View view = inflater.inflate(R.layout.yl_viewpager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imgPhoto);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on YL_ThirdProfileActivity plays its exit animation when isShowAnimation
                // is true and otherwise finishes with a right exit. YL_ProfileEditActivity always
                // finishes with a right exit, and any other host ignores the tap.
                if (cxt instanceof YL_ThirdProfileActivity) {
                    // 推出上一界面
                    if (((YL_ThirdProfileActivity) cxt).isShowAnimation()) {

                        ((YL_ThirdProfileActivity) cxt).animationOut();
                    } else {
                        ((YL_ThirdProfileActivity) cxt).finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
                    }
                } else if (cxt instanceof YL_ProfileEditActivity) {
                    ((YL_ProfileEditActivity) cxt).finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
                }
            }
        });
        // The loading icon is only found and driven when a handler exists to post its updates.
        if (handler != null) {
            ImageView loadingImage = (ImageView) view.findViewById(R.id.loading);
            loadImage(position, imageView, loadingImage);
        } else {
            ImageLoader.getInstance().displayImage(
                    UrlTool.transformUrl(infos.get(position).getPhotoUrl(),
                            Wowo.photoCoverType), imageView,
                    ImageOptionsManager.getInstance()
                            .getAvatarOptions(
                                    ImageOptionsManager.ImageOptionsStyle.COVER_PHOTO_PROFILE));
        }

        ((ViewPager) container).addView(view, 0);

        // The page view itself is the key object, so isViewFromObject only needs to compare the
        // two.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
