/*
 * Builds Universal Image Loader display options for named image styles, fixing how an avatar or
 * photo is cached, scaled, decoded and drawn. getAvatarOptions maps every ImageOptionsStyle
 * constant to a newly built DisplayImageOptions. The shaped styles get custom displayers from the
 * widget package, and two of them use corner radii read from dimension resources on each call.
 */
package com.fentetix.tinder.manager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fentetix.tinder.R;
import com.fentetix.tinder.http.HTTPConstant;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.base.UrlConstants;
import com.fentetix.tinder.widget.EquilateralTopBitmapDisplayer;
import com.fentetix.tinder.widget.RoundedCircleAddRoundBitmapDisplayer;
import com.fentetix.tinder.widget.RoundedCircleBitmapDisplayer;
import com.fentetix.tinder.widget.RoundedEquilateralBitmapDisplayer;
import com.fentetix.tinder.widget.RoundedFourRoundBitmapDisplayer;
import com.fentetix.tinder.widget.RoundedUpHalfBitmapDisplayer;

public class ImageOptionsManager implements HTTPConstant, UrlConstants {
	private static ImageOptionsManager mManager;

	private ImageOptionsManager() {
	}

	public static final synchronized ImageOptionsManager getInstance() {
		if (mManager == null) {
			mManager = new ImageOptionsManager();
		}
		return mManager;
	}

	/**
	 * Each constant has its own case in getAvatarOptions; a constant added without a case makes
	 * that method return null.
	 */
	public enum ImageOptionsStyle {
		AVATAR_MALE_PROFILE, AVATAR_FEMALE_PROFILE, AVATAR_RECOMMEND, AVATAR_LARGE, ROUND_AVATAR, ROUND_CIRCLE_AVATAR, ROUND_CIRCLE_FRAME_AVATAR, ROUND_FOUR_AVATAR, COVER_PHOTO_PROFILE, ROUND_PHOTO_LIST, RIGHT_LIST_ITEM_AVATAR, ROUND_UP_HALF
	}

	public DisplayImageOptions getAvatarOptions(ImageOptionsStyle style) {
		DisplayImageOptions options = null;
		// Both radii are read in pixels on every call, though only ROUND_AVATAR and
		// ROUND_PHOTO_LIST use them.
		int round_avatar_radius = Wowo.appContext.getResources()
				.getDimensionPixelSize(R.dimen.avatar_radius);
		int photo_list_radius = Wowo.appContext.getResources()
				.getDimensionPixelSize(R.dimen.photo_list_radius);

		switch (style) {

		// This case and the next two build identical options: disc cache, no scaling, RGB_565
		// decoding without alpha, and an EquilateralTopBitmapDisplayer built with 0.
		case AVATAR_RECOMMEND:
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading().cacheOnDisc()
					.imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new EquilateralTopBitmapDisplayer(0)).build();
			break;
		case AVATAR_MALE_PROFILE:
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading().cacheOnDisc()
					.imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new EquilateralTopBitmapDisplayer(0)).build();
			break;
		case AVATAR_FEMALE_PROFILE:
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading().cacheOnDisc()
					.imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new EquilateralTopBitmapDisplayer(0)).build();
			break;

		case AVATAR_LARGE:
			// EXACTLY_STRETCHED scales the image to the target view size, enlarging it if needed,
			// and with no displayer set the library's default draws it.
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading().cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;

		case ROUND_AVATAR:
			// ARGB_8888 keeps the alpha channel that RGB_565 lacks, and every style with a shaping
			// displayer except the three avatar styles above decodes this way.
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc()
					.resetViewBeforeLoading()
					.displayer(new RoundedEquilateralBitmapDisplayer(round_avatar_radius)).build();
			break;

		case ROUND_CIRCLE_AVATAR:
			// This style, ROUND_FOUR_AVATAR, COVER_PHOTO_PROFILE, RIGHT_LIST_ITEM_AVATAR and
			// ROUND_UP_HALF also cache in memory; the other styles use only the disc cache.
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc()
					.cacheInMemory().resetViewBeforeLoading()
					.displayer(new RoundedCircleBitmapDisplayer()).build();
			break;

		case ROUND_CIRCLE_FRAME_AVATAR:
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc()
					.resetViewBeforeLoading()
					.displayer(new RoundedCircleAddRoundBitmapDisplayer())
					.build();
			break;

		case ROUND_FOUR_AVATAR:
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc()
					.cacheInMemory().resetViewBeforeLoading()
					.displayer(new RoundedFourRoundBitmapDisplayer()).build();
			break;

		case COVER_PHOTO_PROFILE:
			// The only style with fallback images: the default square avatar drawable is shown
			// when the URI is empty or loading fails.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.icon_default_square_avatar_m)
					.showImageOnFail(R.drawable.icon_default_square_avatar_m)
					.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
					.imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		case ROUND_PHOTO_LIST:
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc()
					.resetViewBeforeLoading()
					.displayer(new RoundedEquilateralBitmapDisplayer(photo_list_radius))
					.build();
			break;

		case RIGHT_LIST_ITEM_AVATAR:
			// No displayer is set, so the library default draws the image without shaping.
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading().cacheOnDisc().cacheInMemory()
					.imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
			break;
		case ROUND_UP_HALF:
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc()
					.cacheInMemory().resetViewBeforeLoading()
					.displayer(new RoundedUpHalfBitmapDisplayer()).build();
			break;
		// No current constant reaches this, since all twelve have a case; a null style throws
		// NullPointerException at the switch instead.
		default:
			break;
		}
		return options;

	}
}
