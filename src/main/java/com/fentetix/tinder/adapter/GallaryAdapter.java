/*
 * Lays out an album grid of at most eight cells. With fewer than eight photos, cell 0 is an add
 * tile and the photos follow shifted by one; with eight or more, the first eight photos fill the
 * grid and there is no add tile. Photo cells show the small album thumbnail with rounded corners,
 * a verified badge and a label on the avatar photo. All cells are a fixed square sized from
 * album_78dp. getView picks the cell type and a helper reuses or inflates a view for it.
 */
package com.fentetix.tinder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.task.bean.PhotoInfo;
import com.fentetix.tinder.utility.UrlTool;

import java.util.ArrayList;

public class GallaryAdapter extends BaseAdapter {
    private BaseActivity context;
    private ArrayList<PhotoInfo> datas;
    /**
     * Type values must lie in 0 to getViewTypeCount() - 1, which is 0 and 1 here.
     */
    private static final int TYPE_COMMON = 1;
    private static final int TYPE_ADD = 0;
    /**
     * Types of the cells built by the previous and the current getView; doAddType compares them to
     * decide whether convertView can be reused. mPreType starts at 0, which equals TYPE_ADD.
     */
    private int mPreType;
    private int mCurType;
    private int mAvatarSize;

    public GallaryAdapter(BaseActivity context, ArrayList<PhotoInfo> datas) {
        this.datas = datas;
        this.context = context;
        init();
    }

    private void init() {
        mAvatarSize = context.getResources().getDimensionPixelSize(R.dimen.album_78dp);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Example: with 3 photos position 0 is the add tile and positions 1 to 3 are photos; with 10
     * photos all eight positions are photos.
     */
    @Override
    public int getItemViewType(int position) {
        if (datas == null || datas.size() == 0) {
            return TYPE_ADD;
        } else if (datas.size() < 8) {
            if (position == 0) {
                return TYPE_ADD;
            }
        }
        return TYPE_COMMON;
    }

    /**
     * Example: null or empty gives 1 (the add tile alone), 3 photos give 4, and 8 or more give 8,
     * so photos past the eighth are not shown.
     */
    @Override
    public int getCount() {
        if (datas == null || datas.size() == 0) {
            return 1;
        } else if (datas.size() < 8) {
            return datas.size() + 1;
        }
        return 8;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        mCurType = getItemViewType(position);
        if (mCurType == TYPE_COMMON) {
            // Undoes the add-tile offset: with 3 photos, position 2 reads photo index 1. At
            // exactly eight photos there is no add tile and no shift.
            if (datas.size() < 8) {
                position--;
            }
            contentView = doCommonType(convertView, datas.get(position), position);
        } else {
            contentView = doAddType(convertView);
        }

        return contentView;
    }


    private View doAddType(View convertView) {
        View contentView = convertView;
        AddViewHolder hold = null;

        // A new view is inflated whenever the previous call built a photo cell, even if a
        // convertView was passed in.
        if ((contentView == null) || (mCurType != mPreType)) {
            hold = new AddViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.photo_gallary_add_item, null);
            hold.addLay = contentView.findViewById(R.id.photo_gallery_add_item_lay);

            contentView.setTag(hold);
            // AbsListView.LayoutParams matches the grid parent and makes the cell a square of
            // mAvatarSize pixels.
            contentView.setLayoutParams(new AbsListView.LayoutParams(mAvatarSize, mAvatarSize));
        } else {
            hold = (AddViewHolder) contentView.getTag();
        }
        mPreType = mCurType;

        return contentView;
    }


    private View doCommonType(View convertView, PhotoInfo item, int position) {
        View contentView = null;
        CommonViewHolder holder = null;
        // Reuse only happens when the tag is a CommonViewHolder, so an add tile's view is never
        // reused for a photo.
        if (convertView != null && (convertView.getTag() instanceof CommonViewHolder)) {
            contentView = convertView;
            holder = (CommonViewHolder) contentView.getTag();

        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.photo_gallary_item, null);
            holder = new CommonViewHolder();
            holder.headIcon = (ImageView) contentView.findViewById(R.id.imgAvatar);
            holder.imgVerifiedIcon = (ImageView) contentView.findViewById(R.id.imgVerifiedIcon);
            holder.txtAvatar = (TextView) contentView.findViewById(R.id.txtAvatar);

            contentView.setTag(holder);
            contentView.setLayoutParams(new AbsListView.LayoutParams(mAvatarSize, mAvatarSize));
        }

        // A verified value outside 0 to 2 leaves the badge as a recycled view had it.
        switch (item.getVerified()) {
            case 0:
            case 1:
                holder.imgVerifiedIcon.setVisibility(View.GONE);
                break;
            case 2:
                //0原始  1未认证 2认证
                holder.imgVerifiedIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Avatar flag 1 shows the label on this photo; any other value hides it.
        if (item.getAvatar() == 1) {
            holder.txtAvatar.setVisibility(View.VISIBLE);
        } else {
            holder.txtAvatar.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(
                UrlTool.transformUrl(item.getPhotoUrl(), Wowo.photoAlbumSmallType),
                holder.headIcon, context.getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_FOUR_AVATAR));

        // Records this cell's type for the next doAddType reuse check.
        mPreType = mCurType;

        return contentView;
    }

    private class CommonViewHolder {
        ImageView headIcon;
        ImageView imgVerifiedIcon;
        TextView txtAvatar;
    }

    public static class AddViewHolder {
        View addLay;
    }

}
