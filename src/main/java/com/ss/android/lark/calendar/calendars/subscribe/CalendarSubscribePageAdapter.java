/*
 * Feeds a ViewPager from a fixed list of prebuilt page views. Each position's view is taken from
 * its ViewInfos entry, attached to the pager's container when the pager asks for it, and detached
 * when the pager drops it.
 */
package com.ss.android.lark.calendar.calendars.subscribe;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CalendarSubscribePageAdapter extends PagerAdapter {
    private List<ViewInfos> viewInfos;

    public CalendarSubscribePageAdapter(List<ViewInfos> viewInfos) {
        this.viewInfos = viewInfos;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        View view = viewInfos.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewInfos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity check is
        // enough to match them.
        return view == object;
    }
}
