// Stands in for com.facebook.yoga.android.YogaLayout of Yoga's Android library (not on Maven
// Central; its engine is native): a view group laid out by its YogaNode's flex direction, justify
// and width percent, on LinearLayout's measuring.
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNode;

public class YogaLayout extends LinearLayout {
    private final YogaNode yogaNode = new YogaNode();

    public YogaLayout(Context context) {
        this(context, null);
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YogaNode getYogaNode() {
        return yogaNode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        YogaFlexDirection direction = yogaNode.getFlexDirection();
        boolean row = direction == YogaFlexDirection.ROW || direction == YogaFlexDirection.ROW_REVERSE;
        setOrientation(row ? HORIZONTAL : VERTICAL);
        int along;
        // SPACE_AROUND and SPACE_EVENLY only center the children here, and SPACE_BETWEEN packs
        // them at the start, with no space spread between them as Yoga gives.
        switch (yogaNode.getJustifyContent()) {
            case CENTER:
            case SPACE_AROUND:
            case SPACE_EVENLY:
                along = row ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL;
                break;
            case FLEX_END:
                along = row ? Gravity.END : Gravity.BOTTOM;
                break;
            default:
                along = row ? Gravity.START : Gravity.TOP;
                break;
        }
        setGravity(along);
        float percent = yogaNode.getWidthPercent();
        if (!Float.isNaN(percent) && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = Math.round(MeasureSpec.getSize(widthMeasureSpec) * percent / 100f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // A reversed direction puts each new child before the earlier ones.
        YogaFlexDirection direction = yogaNode.getFlexDirection();
        // Yoga keeps the child order and reverses only the layout, but this stub changes the order
        // that getChildAt returns.
        if ((direction == YogaFlexDirection.ROW_REVERSE || direction == YogaFlexDirection.COLUMN_REVERSE) && index < 0) {
            index = 0;
        }
        super.addView(child, index, params);
    }
}
