/*
 * mItemInfos is indexed by page position, and each ItemInfo, holding fragment, data and position,
 * is the object the pager keeps for a page. Fragments are added and removed through one
 * transaction per update, opened on demand and committed in finishUpdate. On notifyDataSetChanged
 * the pager calls getItemPosition for each page. A page whose data moved records its new position
 * and flags the cache. processCache then moves it to its new index, either right after the notify
 * or before the next instantiateItem.
 */
package com.ss.android.lark.widget.photo_picker.gallery;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment pager adapter that keeps each page's fragment together with the data it shows, so
 * that after notifyDataSetChanged a page whose data only moved keeps its fragment (at the data's
 * new position), a page whose data is gone is destroyed, and an unchanged page stays as it is.
 * Subclasses tell the data of a position, where a data now is, and when two data are the same.
 */
public abstract class CachePagerAdapter<T> extends PagerAdapter {

    /**
     * The pager's page object; its position follows the data when the data moves.
     */
    public static class ItemInfo<D> {
        public Fragment fragment;
        public D data;
        public int position;

        ItemInfo(Fragment fragment, D data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }

    private final FragmentManager mFragmentManager;
    /**
     * Shared by every add and remove of one update; null between updates.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * Index equals page position; null slots mark positions with no live page.
     */
    private final List<ItemInfo<T>> mItemInfos = new ArrayList<>();
    private Fragment mCurrentPrimaryItem;
    /**
     * Set by getItemPosition when a page moved and cleared by processCache.
     */
    private boolean mNeedProcessCache;

    public CachePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    protected abstract T getItemData(int position);

    protected abstract boolean dataEquals(T oldData, T newData);

    /**
     * The position the data has now, or a negative number when it is gone.
     */
    protected abstract int getDataPosition(T data);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added into the container by its id, so a container without one cannot host
        // pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // the pager asks for a new page while its data change is still being told: moved pages first
        processCache();
        // A live page at this position is handed back as is, with no new fragment.
        if (position < mItemInfos.size()) {
            ItemInfo<T> cached = mItemInfos.get(position);
            if (cached != null) {
                return cached;
            }
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        ItemInfo<T> info = new ItemInfo<>(fragment, getItemData(position), position);
        // Pads with nulls up to the position: size 2 and position 4 add three nulls, then index 4
        // is set.
        while (mItemInfos.size() <= position) {
            mItemInfos.add(null);
        }
        mItemInfos.set(position, info);
        if (fragment != null) {
            // Hidden from menu and user until setPrimaryItem makes it the primary page.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            mCurTransaction.add(container.getId(), fragment);
        }
        return info;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ItemInfo<?> info = (ItemInfo<?>) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // indexOf matches by identity, since ItemInfo does not override equals. The slot is set to
        // null rather than removed, so other pages keep their indices.
        int index = mItemInfos.indexOf(info);
        if (index >= 0) {
            mItemInfos.set(index, null);
        }
        if (info.fragment != null) {
            mCurTransaction.remove(info.fragment);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy the page.
        if (!(object instanceof ItemInfo)) {
            return POSITION_NONE;
        }
        @SuppressWarnings("unchecked")
        ItemInfo<T> info = (ItemInfo<T>) object;
        int oldPosition = mItemInfos.indexOf(info);
        // A page no longer in the list has already been destroyed.
        if (oldPosition < 0) {
            return POSITION_NONE;
        }
        int newPosition = getDataPosition(info.data);
        // The data is gone or now lies beyond the count, so the page is dropped.
        if (newPosition < 0 || newPosition >= getCount()) {
            return POSITION_NONE;
        }
        T newData = getItemData(newPosition);
        // Something else now sits at that position, so the page is destroyed and made again.
        if (!dataEquals(info.data, newData)) {
            return POSITION_NONE;
        }
        // Keeps the newer data object, so later comparisons and calls see it.
        info.data = newData;
        if (newPosition == oldPosition) {
            return POSITION_UNCHANGED;
        }
        // Example: a page at index 3 whose data is now at 1 gets position 1 and returns 1; the
        // list still holds it at index 3 until processCache runs.
        info.position = newPosition;
        mNeedProcessCache = true;
        return newPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // super asks for each page's position, which may flag moves; the cache is then put in the
        // new order right away.
        processCache();
    }

    /**
     * Moves each kept page to the index of its data's new position.
     */
    private void processCache() {
        if (!mNeedProcessCache) {
            return;
        }
        mNeedProcessCache = false;
        List<ItemInfo<T>> moved = new ArrayList<>();
        // Collects the live pages, then puts each at its recorded position. Example: [A at 0,
        // null, B now at 1] becomes [A, B]. When two pages claim the same position, the later one
        // in the old order keeps the slot.
        for (ItemInfo<T> info : mItemInfos) {
            if (info != null) {
                moved.add(info);
            }
        }
        mItemInfos.clear();
        for (ItemInfo<T> info : moved) {
            while (mItemInfos.size() <= info.position) {
                mItemInfos.add(null);
            }
            mItemInfos.set(info.position, info);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = ((ItemInfo<?>) object).fragment;
        // Menu visibility and user hint switch only when the primary fragment changes, with the
        // old one hidden first.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing now gives the added fragments their views before the pager matches pages
            // in isViewFromObject; allowing state loss keeps the commit from throwing after the
            // state has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        Fragment fragment = ((ItemInfo<?>) object).fragment;
        // A page without a fragment matches no view.
        return fragment != null && fragment.getView() == view;
    }

    public Fragment getFragment(int position) {
        // Null for an out-of-range position or an empty slot.
        if (position >= 0 && position < mItemInfos.size() && mItemInfos.get(position) != null) {
            return mItemInfos.get(position).fragment;
        }
        return null;
    }
}
