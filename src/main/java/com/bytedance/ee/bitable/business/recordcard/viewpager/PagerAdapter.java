package com.bytedance.ee.bitable.business.recordcard.viewpager;

/**
 * The pages of the record card's {@link ViewPager}.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
