/*
 * Adapter for feed cards shown as TTMomentView items. The constructor picks two AppInfo entries
 * out of the category by id. Binding then attaches one of them, plus a title string, to each
 * FeedItem according to its item type before handing the item to the view. Card width depends on
 * how many items the list holds when a holder is created. setUnReadNum pushes a count into type-1
 * items and refreshes only those rows.
 */
package com.ss.android.appcenter.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ss.android.appcenter.R;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.ui.bean.FeedItem;
import com.ss.android.appcenter.ui.view.TTMomentView;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.appcenter.util.UIUtils;

import java.util.List;

public class TTQAdapter extends BaseAdapter<FeedItem,BaseViewHolder> {
    private Context context;
    private List<AppInfo> appInfos;
    private AppInfo firstAppInfo;
    private AppInfo secondAppInfo;

    public TTQAdapter(Context context, List<FeedItem> items, AppCategoryUnit category) {
        super(items);
        this.context = context;
        appInfos = category == null ? null : category.getAppInfos();
        // Null entries are skipped. If several entries share a matching id, the last one wins,
        // because each match overwrites the field.
        if(appInfos != null){
            for (AppInfo appInfo : appInfos) {
                if(appInfo != null) {
                    if (appInfo.getId().equals("65")) {
                        firstAppInfo = appInfo;
                    } else if (appInfo.getId().equals("80")) {
                        secondAppInfo = appInfo;
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public BaseViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        TTMomentView itemView = new TTMomentView(context);
        ViewGroup.LayoutParams layoutParams = null;
        // With one item, the card spans the system display width minus the pixel value dip2px
        // gives for 32. With more items, it spans the width minus the value for 51. An empty list
        // leaves layoutParams null and only logs the size.
        if(getData().size() == 1){
             layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) layoutParams).width = Resources.getSystem().getDisplayMetrics().widthPixels - UIUtils.dip2px(context, 32F);
        }else if(getData().size() > 1){
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) layoutParams).width = Resources.getSystem().getDisplayMetrics().widthPixels - UIUtils.dip2px(context, 51F);
        }else{
            Logger.d("TTQAdapter","size:" + getData().size());
        }
        itemView.setLayoutParams(layoutParams);
        // View type 0 puts the new card into its loading state at creation.
        if(viewType == 0 ){
            itemView.showLoading();
        }

        return new BaseViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, int position) {
        TTMomentView view = (TTMomentView)holder.itemView;
        FeedItem item = getData().get(position);

        // Type 1 gets the first picked app and its title, and type 2 gets the second; each is left
        // unchanged when its app was not found. Any other type clears the app and takes the first
        // title, but only when the category had at least one app.
        switch (item.getItemType()){
            case  1:
                if(firstAppInfo != null) {
                    item.setAppInfo(firstAppInfo);
                    item.setTitle(context.getString(R.string.OpenPlatform_AppCenter_Malaita));
                }
                break;
            case 2:
                if(secondAppInfo != null) {
                    item.setAppInfo(secondAppInfo);
                    item.setTitle(context.getString(R.string.OpenPlatform_AppCenter_Ulawa));
                }
                break;
            default:
                if(appInfos != null && appInfos.size() > 0){
                    item.setAppInfo(null);
                    item.setTitle(context.getString(R.string.OpenPlatform_AppCenter_Malaita));
                }
                break;
        }

        // The item is changed in place, so the data list keeps the app and title set here.
        view.bindFeedItem(item,item.getTitle());
    }

    public void setUnReadNum(int num){
        List<FeedItem> datas = getData();
        // Every type-1 item is updated and refreshed by its own notifyItemChanged, so other rows
        // are not rebound.
        for(int i = 0; i < datas.size(); i ++){
            if(datas.get(i).getItemType() == 1){
                Logger.d("TTQAdapter","setUnReadNum:" + num);
                datas.get(i).setUnReadNum(num);
                notifyItemChanged(i);
            }
        }
    }

}
