/*
 * Holds an ordered, duplicate-free list of fragments and serves it to FragmentPagerAdapter as
 * pages by index. None of these methods calls notifyDataSetChanged, so a caller that changes the
 * list after the adapter is attached must call it.
 */
package com.ss.android.lark.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomFragmentAdapter extends FragmentPagerAdapter {
    List<Fragment> mFragments = new ArrayList<>();

    public CustomFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        // Indexes outside 0..size-1 give null instead of throwing.
        if (i < 0 || i >= this.mFragments.size()) {
            return null;
        }
        return this.mFragments.get(i);
    }

    @Override
    public int getCount() {
        return this.mFragments.size();
    }

    public void addFragment(Fragment fragment) {
        // Membership uses List.contains, so adding a fragment already in the list does nothing.
        if (!this.mFragments.contains(fragment)) {
            this.mFragments.add(fragment);
        }
    }

    /**
     * The index must lie within 0..size or ArrayList.add throws; a fragment already present is
     * skipped before the index is checked.
     */
    public void addFragment(int i, Fragment fragment) {
        if (!this.mFragments.contains(fragment)) {
            this.mFragments.add(i, fragment);
        }
    }

    public void addFragments(List<Fragment> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (Fragment fragment : list) {
                addFragment(fragment);
            }
        }
    }

    public boolean removeFragment(Fragment fragment) {
        return this.mFragments.remove(fragment);
    }
}
