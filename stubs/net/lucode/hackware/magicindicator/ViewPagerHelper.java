// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// ties an indicator to a ViewPager so the page the pager shows is the one the indicator selects.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
