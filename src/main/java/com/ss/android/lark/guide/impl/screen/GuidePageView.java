/*
 * Builds the four-page guide screen: a ViewPager of GuidePageItemView pages, a ColorAnimationView
 * given the bottom-layer images, a progress indicator, and an enter button that finishes the
 * hosting activity. The three image arrays are parallel, so index i gives page i's content,
 * background and bottom layer. While the user drags, GuidePageChangeListener passes the scroll
 * position to the color view, shifts the first layers of the two visible pages, moves the
 * indicator, and fades the enter button in across the last two pages. The adapter builds the page
 * views once and reuses them for the life of this view.
 */
package com.ss.android.lark.guide.impl.screen;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.lark.guide.impl.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageView extends FrameLayout {
    private Context context;
    private ColorAnimationView colorAnimationView;
    private GuidePageIndicatorView indicatorView;
    private TextView enterButton;
    private int[] contentImages = {
            R.drawable.guide1_content,
            R.drawable.guide2_content,
            R.drawable.guide3_content,
            R.drawable.guide4_content
    };
    private int[] backgroundImages = {
            R.drawable.guide1_bg,
            R.drawable.guide2_bg,
            R.drawable.guide3_bg,
            R.drawable.guide4_bg
    };
    private int[] bottomLayerImages = {
            R.drawable.guide1_bottom_layer,
            R.drawable.guide2_bottom_layer,
            R.drawable.guide3_bottom_layer,
            R.drawable.guide4_bottom_layer
    };
    private int pageCount = 0;
    private GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();

    public GuidePageView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GuidePageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GuidePageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.activity_guide_page, this);
        setupViews();
    }

    private void setupViews() {
        // pageCount follows contentImages. backgroundImages must be at least as long, since
        // populateItems indexes it with the same i.
        pageCount = contentImages.length;
        enterButton = findViewById(R.id.enter);
        enterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is skipped when the view was not created with an Activity context, or
                // when the activity is already finishing.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
            }
        });
        indicatorView = findViewById(R.id.guide_indicator);
        colorAnimationView = findViewById(R.id.color_animation_view);
        colorAnimationView.setLayerDrawable(bottomLayerImages);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offsetPercent, int offsetPixels) {
            colorAnimationView.setOffset(offsetPercent, position, position + 1);
            updateItemOffsets(position, offsetPercent);
            // Maps the scroll position onto 0..1 across the pages. For example, position 1 with
            // offset 0.5 gives 1.5 / 3 = 0.5.
            float proportion = ((float) position + offsetPercent) / ((float) (pageCount - 1));
            indicatorView.setProportion(proportion);
            if (position == pageCount - 1) {
                enterButton.setVisibility(VISIBLE);
                enterButton.setAlpha(1);
            } else if (position == pageCount - 2) {
                enterButton.setVisibility(VISIBLE);
                enterButton.setAlpha(offsetPercent * 2 - 1);
            } else if (position < pageCount - 2){
                enterButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The button is clickable only while the last page is selected; onPageScrolled changes
            // only its visibility and alpha.
            if (position == pageCount - 1) {
                enterButton.setClickable(true);
            } else {
                enterButton.setClickable(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void updateItemOffsets(int position, float offsetPercent) {
        GuidePageItemView leftView = (GuidePageItemView) pagerAdapter.getItemView(position);
        // The left page's first layer moves left by up to 200 px as the scroll advances. The right
        // page's layer starts 200 px to the right and reaches 0. For example, offset 0.25 gives
        // -50 and 150.
        float left = -offsetPercent * 200f;
        leftView.setLayerOffset(left);
        int rightPosition = position + 1;
        // The last page has no right neighbour, so only its own layer moves.
        if (rightPosition < contentImages.length) {
            ((GuidePageItemView)pagerAdapter.getItemView(rightPosition)).setLayerOffset(left + 200);
        }
    }

    class GuidePagerAdapter extends PagerAdapter {
        /**
         * Holds one view per page, built once; instantiateItem and destroyItem only attach and
         * detach these same views.
         */
        List<GuidePageItemView> items = new ArrayList<>();

        public GuidePagerAdapter() {
            populateItems();
        }

        public View getItemView(int position) {
            // The constructor has already filled the list, so views are built here only when the
            // list is empty.
            if (items.size() == 0) {
                populateItems();
            }
            return items.get(position);
        }


        @Override
        public int getCount() {
            return contentImages.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            ((ViewGroup) container).addView(items.get(position));
            return items.get(position);
        }

        private void populateItems() {
            for (int i = 0; i < contentImages.length; i++) {
                // This runs from the field initializer of pagerAdapter. That initializer executes
                // after super(context) but before the constructor assigns this.context, so the
                // context comes from getContext() rather than from the field.
                GuidePageItemView itemView = new GuidePageItemView(GuidePageView.this.getContext());
                itemView.setImages(contentImages[i], backgroundImages[i]);
                items.add(itemView);
            }
        }
    }
}
