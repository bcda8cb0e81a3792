package com.bytedance.ee.bitable.business.recordcard.viewpager;

/**
 * The pages of the record card's {@link ViewPager}.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {

    /**
     * The position of a page now, given the position it had; by default as getItemPosition says.
     */
    public int getItemPosition(Object object, int position) {
        return getItemPosition(object);
    }
}
