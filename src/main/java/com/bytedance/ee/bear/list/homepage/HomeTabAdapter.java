/*
 * Serves the page list from HomePageConfig to a FragmentPagerAdapter, giving the stored fragment
 * and title for each position. The list is read once, in the constructor. Out-of-range positions
 * give null rather than an exception, and a null list yields zero pages.
 */
package com.bytedance.ee.bear.list.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomeTabAdapter extends FragmentPagerAdapter {

    private List<HomePageConfig.PageInfo> mPages;
    private HomePageConfig mPageModel;

    public HomeTabAdapter(FragmentManager fm, HomePageConfig model) {
        super(fm);
        mPageModel = model;
        mPages = mPageModel.getPages();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mPages.get(position).title;
    }

    public HomePageConfig.PageInfo getPageInfo(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        // The same instance comes back on every call, so HomePageFragment can cast it to
        // IHomeSubFragment and call into the live tab.
        return mPages.get(position).fragment;
    }
}
