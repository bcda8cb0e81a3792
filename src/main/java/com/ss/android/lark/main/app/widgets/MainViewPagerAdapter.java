/*
 * Feeds a ViewPager from an ordered list of FragmentInfo, where a page's position is its index in
 * the list. Each entry's string key is the data that CachePagerAdapter uses to match pages and
 * find their positions, through getItemData and getDataPosition. Add methods skip entries the list
 * already contains. No mutator here notifies the pager, so changes show only after the caller
 * notifies it.
 */
package com.ss.android.lark.main.app.widgets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ss.android.lark.main.app.fragment.FragmentInfo;
import com.ss.android.lark.widget.photo_picker.gallery.CachePagerAdapter;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainViewPagerAdapter extends CachePagerAdapter<String> {

    List<FragmentInfo> mFragments = new ArrayList<>();

    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= 0 && position < mFragments.size()) {
            return mFragments.get(position).getFragment();
        }
        return null;
    }

    @Override
    protected String getItemData(int position) {
        if (position >= 0 && position < mFragments.size()) {
            return mFragments.get(position).getKey();
        }
        return null;
    }

    @Override
    protected boolean dataEquals(String data1, String data2) {
        return data1.equals(data2);
    }

    /**
     * Linear search by key; the first match wins, and -1 means the key is no longer in the list.
     */
    @Override
    protected int getDataPosition(String s) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i).getKey().equals(s)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Duplicates are detected with List.contains, so equality is whatever FragmentInfo.equals
     * defines.
     */
    public void addFragment(FragmentInfo fragment) {
        if (!mFragments.contains(fragment)) {
            mFragments.add(fragment);
        }
    }

    /**
     * position must lie within 0..size, or List.add throws IndexOutOfBoundsException.
     */
    public void addFragment(int position, FragmentInfo fragmentInfo) {
        if (!mFragments.contains(fragmentInfo)) {
            mFragments.add(position, fragmentInfo);
        }
    }

    public void addFragments(List<FragmentInfo> fragments) {
        if (CollectionUtils.isEmpty(fragments)) {
            return;
        }
        for (FragmentInfo info : fragments) {
            addFragment(info);
        }
    }

    public boolean removeFragment(FragmentInfo fragmentInfo) {
        return mFragments.remove(fragmentInfo);
    }

    /**
     * Out-of-range positions return false instead of throwing.
     */
    public boolean removeFragment(int position) {
        if (position >= 0 && position < mFragments.size()) {
            mFragments.remove(position);
            return true;
        }
        return false;
    }

    /**
     * Removes every entry whose key is in tabNames; iterator.remove lets entries be dropped
     * mid-loop without ConcurrentModificationException.
     */
    public void removeFragments(List<String> tabNames) {
        Iterator<FragmentInfo> iterator = mFragments.iterator();
        while (iterator.hasNext()) {
            if (tabNames.contains(iterator.next().getKey())) {
                iterator.remove();
            }
        }
    }

}
