/*
 * A TextView that draws a count in white 10sp text on a red oval and hides itself at zero or
 * below; setCount is the one place that keeps the stored count, the text and the visibility in
 * step.
 */
package com.ss.android.lark.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The red badge of a tab: a count ("99+" above 99) on a red dot, hidden while the count is 0.
 */
public class BadgeRedDotView extends TextView {
    private static final int MAX_SHOWN = 99;
    private int count;

    public BadgeRedDotView(Context context) {
        this(context, null);
    }

    public BadgeRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#F54A45"));
        setBackground(dot);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Starting at 0 keeps a new badge GONE until a positive count arrives.
        setCount(0);
    }

    public void setCount(int count) {
        this.count = count;
        // A count of 100 shows "99+" and 99 shows "99"; a negative count is written out, but the
        // next line hides it.
        setText(count > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public int getCount() {
        return count;
    }
}
