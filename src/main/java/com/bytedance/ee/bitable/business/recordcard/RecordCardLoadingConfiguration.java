/*
 * Shows a loading placeholder inside a ViewPager by attaching a single-page adapter that inflates
 * the loading layout. Hiding makes the pager gone and cancels the Lottie animation in that layout.
 * If the loading view was never inflated, hideLoading only hides the pager and has nothing to
 * cancel.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.recordcard.viewpager.PagerAdapter;
import com.bytedance.ee.bitable.business.recordcard.viewpager.ViewPager;

public class RecordCardLoadingConfiguration {
    private ViewPager viewPager;

    private int pageCount = 4;

    private RecordCardLoadingPageAdapter pageAdapter = new RecordCardLoadingPageAdapter();

    public RecordCardLoadingConfiguration(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void showLoading() {
        // The adapter is set before the pager becomes visible, so the loading page is in place
        // when it appears.
        viewPager.setAdapter(pageAdapter);
        pageAdapter.notifyDataSetChanged();
        viewPager.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        viewPager.setVisibility(View.GONE);
        LottieAnimationView recordcard_enter_loading = viewPager.findViewById(R.id.recordcard_enter_loading);
        if (recordcard_enter_loading != null) {
            recordcard_enter_loading.cancelAnimation();
        }

    }


    /**
     * getCount always returns one page. Each page object is the inflated view itself, which is why
     * isViewFromObject compares by identity and destroyItem casts back to View.
     */
    public class RecordCardLoadingPageAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching, then added to the container explicitly so the pager owns
            // the view until destroyItem removes it.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.recordcard_loading, container, false);
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object officeObject) {
            return super.getItemPosition(officeObject);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
