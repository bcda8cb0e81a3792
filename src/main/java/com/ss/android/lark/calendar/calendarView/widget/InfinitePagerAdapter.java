package com.ss.android.lark.calendar.calendarView.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The three pages of an endless pager: slot 0 the previous page, 1 the current, 2 the next. The
 * pages are built once (onInstantiateItem) and reused: when the pager moves on, the page that
 * fell out on one side becomes the new page of the other side (rotate), so a subclass only gives it
 * new content.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    public static final int PAGE_COUNT = 3;

    protected Context mContext;
    private final List<View> pages = new ArrayList<>();

    public InfinitePagerAdapter(Context context) {
        this.mContext = context;
    }

    /** Builds the page of a slot (0, 1 or 2). */
    public abstract View onInstantiateItem(int position);

    /** The page of the slot is built and in the pager. */
    public abstract void afterInstantiateItem(int position);

    /** Builds the three pages now, before the pager asks for them. */
    protected void initAdapterViews() {
        for (int i = pages.size(); i < PAGE_COUNT; i++) {
            pages.add(onInstantiateItem(i));
        }
    }

    /** Whether the three pages have been built. */
    public boolean isAllPagesInflated() {
        return pages.size() >= PAGE_COUNT;
    }

    /** The page now in the slot, or null before it is built. */
    public View getPageView(int position) {
        if (position < 0 || position >= pages.size()) {
            return null;
        }
        return pages.get(position);
    }

    /** The pager moved to the next page (forward) or the previous one: the slots follow. */
    void rotate(boolean forward) {
        if (pages.size() < PAGE_COUNT) {
            return;
        }
        if (forward) {
            pages.add(pages.remove(0));
        } else {
            pages.add(0, pages.remove(PAGE_COUNT - 1));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        while (pages.size() <= position) {
            pages.add(onInstantiateItem(pages.size()));
        }
        View page = pages.get(position);
        if (page.getParent() != container) {
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            afterInstantiateItem(position);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are kept for reuse; the pager keeps all three (its off-screen limit covers them).
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = pages.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
