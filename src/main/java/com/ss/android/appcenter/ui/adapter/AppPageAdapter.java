/*
 * Splits a flat list of apps into ViewPager pages, each a grid of mRowNum rows by COLUMN columns
 * shown in a RecyclerView. getCount works out the page count from the list size, caps it at the
 * limit passed to the constructor and writes the result back into mPageNums. instantiateItem then
 * cuts that page's slice of the list and, on the last page, appends a create-apps entry when a
 * cell is free. Each page's click listener gets its page number and the category units given to
 * setDatas.
 */
package com.ss.android.appcenter.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.appcenter.R;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.ui.bean.SpecialAppInfo;
import com.ss.android.appcenter.ui.decoration.DividerGridItemDecoration;
import com.ss.android.appcenter.ui.listener.AppOnItemClickListener;
import com.ss.android.appcenter.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近使用
 */

public class AppPageAdapter extends PagerAdapter {

    private static final String TAG = "AppPageAdapter";

    public static final int COLUMN = 4;

    private List<AppInfo> mAppInfos = new ArrayList<>();
    /**
     * Starts as an upper bound on pages; getCount overwrites it with the capped count, so it can
     * only shrink.
     */
    private int mPageNums;

    private Context mContext;

    private int mRowNum;

    private ArrayList<AppCategoryUnit> mDatas = new ArrayList<>();

    public AppPageAdapter(Context mContext, List<AppInfo> infos, int pageNums, int rowNum) {
        this.mContext = mContext;
        this.mAppInfos = infos;
        this.mPageNums = pageNums;
        this.mRowNum = rowNum;
    }

    /**
     * A null argument keeps the current list; pages instantiated later get whatever list is held
     * then.
     */
    public void setDatas(ArrayList<AppCategoryUnit> datas){
        if (datas != null){
            mDatas = datas;
        }
    }

    @Override
    public int getCount() {
        if (mAppInfos == null) {
            return 0;
        } else {
            int singlePageSize = mRowNum * COLUMN;
            // A negative product means the multiplication overflowed; with Integer.MAX_VALUE as
            // page size, any non-empty list fits on one page.
            singlePageSize = singlePageSize < 0 ? Integer.MAX_VALUE : singlePageSize;
            int size = mAppInfos.size();
            // Ceiling division, e.g. 4 rows give 16 per page: 35 apps give 2 remainder 3, so 3
            // pages, while 32 apps give exactly 2 and an empty list gives 0.
            int pages = ((size % singlePageSize) == 0) ? (size / singlePageSize) : (size / singlePageSize) + 1;

            if (pages > mPageNums) {
                pages = mPageNums;
            }

            // Storing the capped count lets instantiateItem recognise the last page by comparing
            // against mPageNums.
            mPageNums = pages;
            return mPageNums;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Logger.info(TAG, "instantiateItem position:" + position);
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.appcenter_applist_slide_page_layout, container, false);

        // With 2 rows and position 1 the slice is 8 to 16, and endIndex is clamped below to the
        // list size, e.g. 11 for 11 apps.
        int fromIndex = position * (mRowNum * COLUMN);
        int endIndex = position * (mRowNum * COLUMN) + mRowNum * COLUMN;

        endIndex = endIndex > mAppInfos.size() ? mAppInfos.size() : endIndex;

        Logger.info(TAG, "fromIndex:" + fromIndex + ";" + "endIndex:" + endIndex);

        List<AppInfo> appInfoList = mAppInfos.subList(fromIndex, endIndex);

        if (position == mPageNums - 1) {
            Logger.info(TAG, "is last page.....");
            if(appInfoList.size() < mRowNum * COLUMN) {
                Logger.info(TAG, "last page and show create icon...");
                // subList is a view backed by mAppInfos, so adding to it directly would insert
                // into the source list; the copy keeps the extra entry local to this page.
                appInfoList = new ArrayList<>(appInfoList);
                SpecialAppInfo createApp = new SpecialAppInfo(SpecialAppInfo.APP_CREATE_APPS);
                createApp.setCategory_id("101");
                appInfoList.add(createApp);
            } else if (mPageNums*mRowNum*COLUMN >= mAppInfos.size()){
                Logger.info(TAG,"do nothing.......");
            }
        }

        Logger.info(TAG, "sublist size:" + appInfoList.size());
        GridViewAdapter recentAdapter = new RecentBlockGridViewAdapter(mContext, appInfoList);
        AppOnItemClickListener appOnItemClickListener = new AppOnItemClickListener(mContext, "page_appcenter", position + 1);
        appOnItemClickListener.setCategoryUnits(mDatas);
        recentAdapter.setItemClickListener(appOnItemClickListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.applist);
        // The divider decoration is added only when the RecyclerView has none yet.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerGridItemDecoration(mContext, R.drawable.appcenter_recent_divider_shape));
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(recentAdapter);
        // The page view itself is returned as the key, which isViewFromObject matches by identity
        // and destroyItem removes.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
