package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of tabs over a ViewPager: one tab per page, its icon from the pager's adapter when that is an
 * IconTabProvider; tapping a tab shows its page, the current page's tab is selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that puts each page's icon on its tab. */
    public interface IconTabProvider {
        void setPageIcon(int position, ImageView imageView);
    }

    private final LinearLayout tabs;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            ImageView tab = new ImageView(getContext());
            if (adapter instanceof IconTabProvider) {
                ((IconTabProvider) adapter).setPageIcon(position, tab);
            }
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabs.addView(tab);
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }
}
