/*
 * Supplies the views for a swipe-card stack from a list of card beans, binding each card's
 * name-and-age line, company/position line, distance and current cover photo. Views are recycled
 * through a ViewHolder kept in the view's tag. The photo view's own tag holds the last image URI
 * shown, so an unchanged image is not requested again. For position 0 it keeps the photo view and,
 * once that view is laid out, records its width and on-screen y for getPhotoWidth and getPhotoY.
 * refreshFirstCard later redraws that same photo for another photo index.
 */
package com.fentetix.tinder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fentetix.tinder.R;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.SwipeCardBeans.SwipeCardBean;
import com.fentetix.tinder.utility.UrlTool;
import com.fentetix.tinder.widget.RoundedUpHalfBitmapDisplayer;

import java.util.List;

public class SwipeCardAdapter extends BaseAdapter {

    private static final String TAG = "CardAdapter";
    private static final String PLCASE_HOLDER_TXT = "?";

    private List<SwipeCardBean> mCardList;
    private Context mContext;
    /**
     * Stays 0 until the first card's photo has been measured, and is never reset afterwards.
     */
    private int photoWidth;
    private int photoY;

    private View parent;
    /**
     * Photo view of the card at position 0, captured in getView; null until that happens.
     */
    private ImageView photo;
    private int mFirstCardBottomY;

    public SwipeCardAdapter(Context context, List<SwipeCardBean> cardList) {
        this.mContext = context;
        this.mCardList = cardList;
    }

    /**
     * A null bean is accepted here; getView then returns the view without binding it.
     */
    public void addData(SwipeCardBean bean) {
        mCardList.add(bean);
        this.notifyDataSetChanged();
    }

    /**
     * A null or empty list changes nothing and triggers no notification.
     */
    public void addDatas(List<SwipeCardBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mCardList.addAll(list);
        this.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return mCardList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getPhotoWidth() {
		return this.photoWidth;
	}
	
	public int getPhotoY(){
		return this.photoY;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.swipe_card_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.headIcon = (ImageView) convertView.findViewById(R.id.card_head_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.card_name);
            viewHolder.job = (TextView) convertView.findViewById(R.id.card_position);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.card_distance);
            viewHolder.prifileLay = convertView.findViewById(R.id.card_prifile_lay);
            convertView.setTag(viewHolder);
            Log.d(TAG, "new item position :" + position + ",count : " +  getCount());
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            Log.d(TAG, "reuse item position : " + position + ",count : " + getCount());
        }
        // These are final copies so the pre-draw listener below can reference them.
        final View prifile = viewHolder.prifileLay;
        final View itemView = convertView;
        SwipeCardBean bean = mCardList.get(position);
        // For a null bean the view is returned as-is, so a recycled view keeps whatever card it
        // showed before.
        if (bean == null) {
            return convertView;
        }

        // Builds "name,age", using "?" when the name is empty and cutting longer names to 10
        // characters plus "...". For example, "abcdefghijkl" becomes "abcdefghij...,".
        SpannableStringBuilder nickname = new SpannableStringBuilder();
        if (TextUtils.isEmpty(bean.nickName)) {
            nickname.append(PLCASE_HOLDER_TXT).append(",");
        } else {
            if (bean.nickName.length() > 10) {
                nickname.append(bean.nickName.substring(0, 10)).append("...").append(",");
            } else {
                nickname.append(bean.nickName).append(",");
            }
        }

        Log.d(TAG, "positon:" + position + ",selectedIndex :" + bean.selectedIndex);
        // length of the shown (possibly shortened) name, without the trailing ","
        int nameLength = nickname.length() - 1;
        nickname.append(String.valueOf(bean.age));

        // The name and comma are black and the age is grey. For "Ann,25", nameLength is 3, so
        // indexes 0-3 and 3-4 are black and 4-6 are grey. With an empty name, "?" is 0-1 and the
        // comma is 1-2.
        if (TextUtils.isEmpty(bean.nickName)) {
            nickname.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            nickname.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 1, 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            nickname.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#666666")), 2,
                    nickname.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            nickname.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#000000")), 0,
                    nameLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            nickname.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                    nameLength,
                    nameLength + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            nickname.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#666666")),
                    nameLength + 1, nickname.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        viewHolder.name.setText(nickname);

        // Produces the company or "?", then ",position" when a position exists. For example, only
        // a position "Designer" gives "?,Designer".
        StringBuilder position_sb = new StringBuilder();
        if (TextUtils.isEmpty(bean.company)) {
            position_sb.append(PLCASE_HOLDER_TXT);
        } else {
            position_sb.append(bean.company);
        }

        SpannableStringBuilder jobBuffer = new SpannableStringBuilder();
        if (TextUtils.isEmpty(bean.position)) {
        } else {
            position_sb.append(",").append(bean.position);
        }

        viewHolder.job.setText(position_sb.toString());
        viewHolder.distance.setText(bean.distance);
		// Shows a fixed drawable when there is no photo list or selectedIndex is past its end. The
		// tag is set to that same URI string so that a later real URL always differs from it.
		if (bean.photoes == null
				|| bean.photoes == null
				|| !(bean.selectedIndex < bean.photoes.size())) {
			ImageLoader.getInstance().displayImage("drawable://2130837647", viewHolder.headIcon,
					new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).cacheOnDisc().cacheInMemory().build());
			viewHolder.headIcon.setTag("drawable://2130837647");
        } else {
			String url = UrlTool.transformUrl(bean.photoes.get(bean.selectedIndex), Wowo.photoCoverType);
            // Skips the request when this recycled view already shows the same URL.
            if (viewHolder.headIcon.getTag() == null || !viewHolder.headIcon.getTag().equals(url)) {
				ImageLoader.getInstance().displayImage(url, viewHolder.headIcon,
						new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).cacheOnDisc().showImageForEmptyUri(R.drawable.home_ios_03)
								.showImageOnFail(R.drawable.home_ios_03).cacheInMemory().displayer(new RoundedUpHalfBitmapDisplayer()).build());
                viewHolder.headIcon.setTag(url);
            }
        }

        // Only the top card's photo is tracked, because refreshFirstCard and the measured width
        // and y refer to it.
        if (position == 0) {
            photo = viewHolder.headIcon;

            if (photoWidth == 0) {
                photo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        photoWidth = photo.getWidth();
                        Log.d(TAG, "card width: " + photoWidth + ",height: "
                                + photo.getHeight() + ",convertView height:" +
                                itemView.getHeight() + ",prifile lay:" + prifile.getHeight());
                        if (photoWidth != 0) {
                            int[] location = new int[2];
                            photo.getLocationOnScreen(location);
                            photoY = location[1];
                            photo.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        return true;
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Does nothing until getView has captured the top card's photo, and ignores negative indexes.
     * Storing the index in the bean makes a later getView for position 0 show the same photo.
     */
    public void refreshFirstCard(int index) {
        if (photo == null || index < 0) {
            return;
        }
        SwipeCardBean bean = mCardList.get(0);
		bean.selectedIndex = index;
		if (bean.photoes == null || bean.photoes == null || !(bean.selectedIndex < bean.photoes.size())) {
			ImageLoader.getInstance().displayImage("drawable://2130837647", photo,
					new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).cacheOnDisc().cacheInMemory().build());
			photo.setTag("drawable://2130837647");
        } else {
			String url = UrlTool.transformUrl(bean.photoes.get(bean.selectedIndex), Wowo.photoCoverType);
			if (photo.getTag() == null || !photo.getTag().equals(url)) {
				ImageLoader.getInstance().displayImage(url, photo,
						new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).cacheOnDisc().showImageForEmptyUri(R.drawable.home_ios_03)
								.showImageOnFail(R.drawable.home_ios_03).cacheInMemory().displayer(new RoundedUpHalfBitmapDisplayer()).build());
                photo.setTag(url);
            }
        }
    }

    /**
     * A null or empty list is ignored, so this cannot clear the cards. Otherwise the list is
     * replaced by reference, not copied.
     */
    public void setData(List<SwipeCardBean> cardList) {
        if (cardList == null || cardList.size() == 0) {
            return;
        }
        this.mCardList = cardList;
        this.notifyDataSetChanged();
    }

    /**
     * Cached child views of one card, stored as the card view's tag.
     */
    static class ViewHolder {
        ImageView headIcon;
        TextView name;
        TextView job;
        TextView distance;
        View prifileLay;
    }
}
