/*
 * Adapter for a horizontal list of AppInfo cards. It binds name and icon the same way
 * GridViewAdapter does but inflates the on-duty card layout and extends BaseAdapter directly.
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

import java.util.List;

public class HorizontalListAdapter extends BaseAdapter<AppInfo, BaseViewHolder> {

    private Context context;

    public HorizontalListAdapter(Context context, List<AppInfo> items) {
        super(items);
        // The context is kept for ImageLoader.load when icons are bound.
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.appcenter_onduty_card_layout, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, int position) {
        // getData returns the adapter's item list, so position indexes it directly.
        AppInfo appInfo = getData().get(position);

        // Null entries are skipped, so the recycled card keeps its previous text and image.
        if (null != appInfo) {
            holder.setText(R.id.tv_item_text, appInfo.getName());
            ImageLoader.load(context, UIUtils.getIconUrl(appInfo.getIcon_key()),
                    (ImageView) holder.getView(R.id.tv_item_img));
        }
    }

}
