/*
 * Feeds the main screen's view pager from a PageModel. The page array is read once in the
 * constructor, and titles, icons, page info and fragments are then looked up by index in that
 * array; positions outside it give null instead of an exception.
 */
package com.bytedance.ee.bear.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private PageModel mPageModel;
    private PageModel.PageInfo[] mPages;

    public TabAdapter(Context context, FragmentManager fm, PageModel pageModel) {
        super(fm);
        mContext = context;
        mPageModel = pageModel;
        // Snapshot of the pages; changes to the config after construction are not seen by this
        // adapter.
        mPages = mPageModel.getPages();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three pages, positions 0 to 2 are valid; -1 or 3 returns null.
        if (position >= 0 && position < getCount()) {
            return mContext.getString(mPages[position].titleResId);
        }
        return null;
    }

    public PageModel.PageInfo getPageInfo(int position) {
        if (position >= 0 && position < getCount()) {
            return mPages[position];
        }
        return null;
    }

    public Drawable getPageIcon(int position) {
        if (position >= 0 && position < getCount()) {
            return mPages[position].icon;
        }
        return null;
    }

    @Override
    public int getCount() {
        return mPages.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < getCount()) {
            // Returns the fragment instance stored in PageInfo; FragmentPagerAdapter calls getItem
            // only when it has no fragment for that position yet.
            return mPages[position].fragment;
        }
        return null;
    }
}
