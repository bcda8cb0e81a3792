/*
 * Grid adapter for the recent block that shows normal AppInfo entries and also renders
 * SpecialAppInfo entries as fixed tiles: a create-app tile and a more-apps tile. These tiles use
 * string and drawable resources instead of the app's own name and icon key. Ordinary entries fall
 * back to GridViewAdapter's binding.
 */
package com.ss.android.appcenter.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.ss.android.appcenter.R;
import com.ss.android.appcenter.imageloader.ImageLoader;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.ui.bean.SpecialAppInfo;

import java.util.List;

public class RecentBlockGridViewAdapter extends GridViewAdapter {

    public RecentBlockGridViewAdapter(Context context, List<AppInfo> items) {
        super(context,items);
    }


    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, int position) {
        AppInfo appInfo = getData().get(position);

        if (null != appInfo) {
            // SpecialAppInfo entries get the resource tiles. All other entries go through the
            // parent's name-and-icon binding.
            if(appInfo instanceof SpecialAppInfo){
                SpecialAppInfo spInfo = (SpecialAppInfo)appInfo;
               // Only APP_CREATE_APPS and APP_MORE_APPS are handled here. A SpecialAppInfo of any
               // other type is left unbound.
               if(spInfo.getType() == SpecialAppInfo.APP_CREATE_APPS){
                    holder.setTextResource(R.id.tv_item_text, R.string.OpenPlatform_AppCenter_Create_App);
                    ImageLoader.with(context).
                            load(R.drawable.appcenter_applist_createapp_icon).
                            into((ImageView) holder.getView(R.id.tv_item_img));
               }
               else if(spInfo.getType() == SpecialAppInfo.APP_MORE_APPS){
                   holder.setTextResource(R.id.tv_item_text, R.string.OpenPlatform_AppCenter_More_App);
                   ImageLoader.with(context).
                           load(R.drawable.appcenter_applist_more).
                           into((ImageView) holder.getView(R.id.tv_item_img));
               }
            }else{
                super.bindItemViewHolder(holder,position);
            }
        }
    }
}
