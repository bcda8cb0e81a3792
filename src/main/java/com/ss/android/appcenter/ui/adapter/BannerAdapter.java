/*
 * Binds banner items, inflating one image layout per AppInfo and loading its icon through
 * ImageLoader. A single BannerAdapterHelper is called when each holder is created and again on
 * every bind, with the position and the total item count. Icon keys that are not already URLs are
 * converted by UIUtils.getIconUrl before loading.
 */
package com.ss.android.appcenter.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.appcenter.R;
import com.ss.android.appcenter.imageloader.ImageLoader;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.util.UIUtils;
import com.ss.android.appcenter.widget.banner.BannerAdapterHelper;

import java.util.List;

public class BannerAdapter extends BaseAdapter<AppInfo,BaseViewHolder> {

    /**
     * Shared by every holder this adapter creates and binds.
     */
    private BannerAdapterHelper bannerHelper = new BannerAdapterHelper();
    private Context mContext;

    public BannerAdapter(Context context, List<AppInfo> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.appcenter_banner_sub_item_layout, parent, false);
        bannerHelper.onCreateViewHolder(parent, v);
        return new BaseViewHolder(v);
    }

    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder,int position) {
        // The helper gets the item count as well as the position, before the data for this
        // position is read.
        bannerHelper.onBindViewHolder(holder.itemView,position, getItemCount());

        AppInfo info = getData().get(position);
        String iconKey = info.getIcon_key();
        // Any key with this prefix, including https ones, is used as is; any other key is treated
        // as an identifier to be turned into a URL.
        if (!iconKey.startsWith("http")){
            iconKey = UIUtils.getIconUrl(iconKey);
        }
        //banner推荐
        ImageLoader.with(mContext).placeholder(0)
                .load(iconKey)
                .into((ImageView) holder.getView(R.id.item_image));
    }
}
