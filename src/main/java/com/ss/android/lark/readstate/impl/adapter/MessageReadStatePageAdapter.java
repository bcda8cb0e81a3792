/*
 * Pager adapter over a caller-filled list of page views, where each page's key object is the View
 * itself. instantiateItem attaches the view at that index and returns it, and destroyItem detaches
 * the same view, so isViewFromObject reduces to identity.
 */
package com.ss.android.lark.readstate.impl.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MessageReadStatePageAdapter extends PagerAdapter {
    List<View> mViewList = new ArrayList<>();

    @Override
    public int getCount() {
        return this.mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.mViewList.get(position));
        return this.mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.mViewList.get(position));
    }

    /**
     * A view already in the list is skipped, so no view fills two pages; each new view adds one to
     * getCount.
     */
    public void addView(View view) {
        if (!this.mViewList.contains(view)) {
            this.mViewList.add(view);
        }
    }
}
