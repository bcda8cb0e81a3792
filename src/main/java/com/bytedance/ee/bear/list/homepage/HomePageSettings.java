/*
 * Builds the fixed list of three home tabs (recent, shared with me and starred, in that order) and
 * creates each tab's fragment and localized title once, in the constructor. getPages returns the
 * same list instance every time, so the pager works with these fragment objects rather than fresh
 * ones. The list order fixes the tab indices.
 */
package com.bytedance.ee.bear.list.homepage;

import android.content.Context;

import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.recent.RecentDocListFragment;
import com.bytedance.ee.bear.list.star.StarListFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePageSettings implements HomePageConfig.HomePageSetting {

    /**
     * List order is pager order; TAB_RECENT, TAB_SHARE and TAB_STAR in HomePageFragment depend on
     * it.
     */
    private ArrayList<HomePageConfig.PageInfo> pages = new ArrayList<>();
    private Context context;

    public HomePageSettings(Context context) {
        this.context = context;
        pages.add(createRecentPage());
        pages.add(createShareWithMePage());
        pages.add(createStarPage());
    }

    @Override
    public List<HomePageConfig.PageInfo> getPages() {
        return pages;
    }


    public HomePageConfig.PageInfo createRecentPage() {
        RecentDocListFragment recentDocListFragment = new RecentDocListFragment();
        String title = context.getResources().getString(R.string.Doc_List_MainTabHomeRecent);
        // Every page is built with an empty icon string.
        String icon = "";
        return new HomePageConfig.PageInfo(title,
                recentDocListFragment,
                icon);
    }

    public HomePageConfig.PageInfo createShareWithMePage() {
        ShareToMeFileFragment shareDocListFragment = ShareToMeFileFragment.newInstanceDocument();
        String title = context.getResources().getString(R.string.Doc_List_MainTabHomeShareWithMe);
        String icon = "";
        return new HomePageConfig.PageInfo(title,
                shareDocListFragment,
                icon);
    }

    public HomePageConfig.PageInfo createStarPage() {
        StarListFragment fragmentStar = new StarListFragment();
        String title = context.getResources().getString(R.string.Doc_List_MainTabHomeFavorite);
        String icon = "";
        return new HomePageConfig.PageInfo(title,
                fragmentStar,
                icon);
    }
}
