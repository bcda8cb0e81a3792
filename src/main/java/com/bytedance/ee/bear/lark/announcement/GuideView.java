/*
 * Lays out a guide bubble inflated from lark_guide_view, made of an indicator image, a text view
 * beneath it and a shadow image behind the text. The owner sets the text and the indicator's
 * horizontal offset. Each layout pass centers the indicator on that offset, then stacks the text
 * directly under the indicator and stretches the shadow around the text.
 */
package com.bytedance.ee.bear.lark.announcement;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.lark.R;
import com.bytedance.ee.util.ScreenUtil;

public class GuideView extends FrameLayout {

    /**
     * A value of 0 leaves the indicator where the inflated layout placed it.
     */
    private int indicatorOffsetX;
    private ImageView indicatorView;
    private TextView guideTextView;
    private ImageView shadowView;

    public GuideView(Context context) {
        super(context);
        initViews(context);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lark_guide_view, this, true);
        indicatorView = findViewById(R.id.indicator);
        guideTextView = findViewById(R.id.guide_text);
        shadowView = findViewById(R.id.shadow);
    }

    /**
     * 设置indicator相对于本view的x偏移量
     */
    public void setIndicatorOffsetX(int indicatorOffsetX) {
        this.indicatorOffsetX = indicatorOffsetX;
        // requestLayout makes onLayout run again with the new offset.
        requestLayout();
    }

    public void setText(String text) {
        guideTextView.setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int indicatorWidth = indicatorView.getMeasuredWidth();
        // Example: an indicator 20 wide at offset 100 spans 90 to 110. An end past the left or
        // right bound is clamped, which narrows the indicator rather than shifting it.
        int indicatorLeft = indicatorOffsetX - indicatorWidth / 2;
        int indicatorRight = indicatorWidth / 2 + indicatorOffsetX;
        if (indicatorLeft < left) {
            indicatorLeft = left;
        }
        if (indicatorRight > right) {
            indicatorRight = right;
        }
        if (indicatorOffsetX != 0) {
            indicatorView.layout(indicatorLeft, indicatorView.getTop(), indicatorRight, indicatorView.getBottom());
        }
        final int margin = ScreenUtil.dp2px(getContext(), 12);
        // The text keeps its horizontal span and height, but its top moves to the indicator's
        // bottom. This must run before the shadow line, which reads the text's new top and bottom.
        guideTextView.layout(guideTextView.getLeft(), indicatorView.getBottom(), guideTextView.getRight(), indicatorView.getBottom() + guideTextView.getHeight());
        // The shadow spans the text horizontally and reaches 12dp above and below it.
        shadowView.layout(guideTextView.getLeft(), guideTextView.getTop() - margin, guideTextView.getRight(), guideTextView.getBottom() + margin);
    }
}
