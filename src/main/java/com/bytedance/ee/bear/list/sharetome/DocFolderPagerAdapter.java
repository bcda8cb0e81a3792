/*
 * Feeds a ViewPager from a fixed array of fragments and a matching array of titles. The page count
 * is the length of the fragment array, so the titles array must be at least that long.
 */
package com.bytedance.ee.bear.list.sharetome;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.bytedance.ee.log.Log;

public class DocFolderPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "DocFolderPagerAdapter";

    private Fragment[] mFragments;
    private String[] mTitles;

    DocFolderPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "DocFolderPagerAdapter.getItem : " + position);
        // Returns the stored instance at that position; no new fragment is created.
        return mFragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "DocFolderPagerAdapter.instantiateItem " + position);
        return super.instantiateItem(container, position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public float getPageWidth(int position) {
        // Every page fills the full width of the pager.
        return 1f;

    }
}
