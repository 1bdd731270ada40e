/*
 * Feeds companies into a single-selection list view, each row showing the company logo as a round
 * avatar through Universal Image Loader and its short name. setData swaps the list without
 * refreshing the view. setSelectedIndex stores one selected position and refreshes, so that row
 * gets the focus background and a fixed text colour. Until data is set it reports ten blank rows.
 */
package com.fentetix.tinder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fentetix.tinder.R;
import com.fentetix.tinder.activity.BaseActivity;
import com.fentetix.tinder.manager.ImageOptionsManager;
import com.fentetix.tinder.task.bean.KJ_SearchCompanyBean;

import java.util.List;

public class CompanyAdapter extends BaseAdapter {
        private BaseActivity mContext;
        private List<KJ_SearchCompanyBean.CompanyInfo> mData;
        private int mSelectedIndex;

        public CompanyAdapter(Context mContext) {
            // The context must be a BaseActivity, otherwise this cast throws ClassCastException;
            // its getImageOptions supplies the avatar options.
            this.mContext = (BaseActivity) mContext;
            // -1 means no selection, since no row position is negative.
            mSelectedIndex = -1;
        }

        @Override
        public int getCount() {
            // With no data there are ten rows, which getView leaves without content but still
            // styles by selection.
            return (null == mData) ? 10 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Returns -1 until setSelectedIndex has been called.
         */
        public int getSelecedIndex() {
            return this.mSelectedIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.register_three_company_item, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.company_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.company_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows beyond the data are left unfilled. An empty short name clears whatever text a
            // recycled view already had.
            if (null != mData && position < mData.size()) {
                KJ_SearchCompanyBean.CompanyInfo info = mData.get(position);
                ImageLoader.getInstance().displayImage(info.getCompanyLogo(), viewHolder.icon, mContext.getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_CIRCLE_AVATAR));
                if (!TextUtils.isEmpty(info.getCompanyShortName())) {
                    viewHolder.name.setText(info.getCompanyShortName());
                } else {
                    viewHolder.name.setText("");
                }
            }

            // Styling is set on every call, recycled views included, so a reused row never keeps
            // the highlight of the position it showed before.
            if (mSelectedIndex == position) {
                convertView.setBackgroundResource(R.drawable.select_company_bg_focus);
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.color_b272c9));
            } else {
                convertView.setBackgroundResource(R.drawable.select_company_bg_select);
                viewHolder.name.setTextColor(mContext.getResources().getColorStateList(R.drawable.select_company_font_selector));
            }

            return convertView;
        }

        /**
         * Does not call notifyDataSetChanged; the caller must refresh, for example through
         * setSelectedIndex.
         */
        public void setData(List<KJ_SearchCompanyBean.CompanyInfo> data){
            this.mData=data;
        }

        public void setSelectedIndex(int selecetdIndex) {
            this.mSelectedIndex = selecetdIndex;
            notifyDataSetChanged();
        }

        public static class ViewHolder {
            public ImageView icon;
            public TextView name;
        }

    }
