/*
 * Adapter that shows AppInfo entries as grid cells. Each cell is inflated from the recent-subitem
 * layout and bound with the app name and an icon image, loaded from the URL that
 * UIUtils.getIconUrl builds from the icon key.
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

public class GridViewAdapter extends BaseAdapter<AppInfo,BaseViewHolder> {

    protected Context context;

    public GridViewAdapter(Context context, List<AppInfo> items) {
        super(items);
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false keeps the inflated view unattached and leaves it to RecyclerView to add it
        // to parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.appcenter_recent_subitem_layout, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, int position) {
        AppInfo appInfo = getData().get(position);

        // A null entry leaves the recycled holder's views as they were.
        if (null != appInfo) {
            holder.setText(R.id.tv_item_text, appInfo.getName());
            ImageLoader.load(context, UIUtils.getIconUrl(appInfo.getIcon_key()),
                    (ImageView) holder.getView(R.id.tv_item_img));

        }
    }

    @Override
    public int getItemCount() {
        // Returns the base class count, the number of items.
        int size = super.getItemCount();
        return size ;
    }
}
