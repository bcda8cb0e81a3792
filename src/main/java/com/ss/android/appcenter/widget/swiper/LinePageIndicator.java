/*
 * Draws one short horizontal line per page of an attached ViewPager, centred in the view, with the
 * current page's line in the selected paint and the rest in the normal paint. setViewPager moves
 * the listener to the new pager and sets the start page, and then onPageSelected keeps currentPage
 * in step and redraws. Scroll callbacks are ignored, so the highlight jumps rather than slides.
 */
package com.ss.android.appcenter.widget.swiper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A short line per page of a pager, the current page's line darker.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gap;
    private ViewPager viewPager;
    private int currentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp times density, so at density 2 the lines are 24 px long with 8 px gaps.
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gap = 4 * density;
        selectedPaint.setColor(0xFF3377FF);
        selectedPaint.setStrokeWidth(2 * density);
        normalPaint.setColor(0xFFDEE0E3);
        normalPaint.setStrokeWidth(2 * density);
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Detaching from the previous pager stops its page changes from moving this indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(initialPosition);
        currentPage = initialPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is set.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // With three pages at density 1, total is 3*12 + 2*4 = 44 px and left is (width - 44) / 2.
        float total = count * lineWidth + (count - 1) * gap;
        float left = (getWidth() - total) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float start = left + i * (lineWidth + gap);
            canvas.drawLine(start, y, start + lineWidth, y, i == currentPage ? selectedPaint : normalPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
