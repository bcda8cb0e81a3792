package com.ss.android.lark.widget.quick_sidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The bubble beside a {@link QuickSideBarView} that shows the letter under the finger, at the height of
 * that letter.
 */
public class QuickSideBarTipsView extends FrameLayout {
    private final TextView tipView;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(28);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the letter with the bubble's top at {@code tipsY}.
     *
     * @param text      the letter
     * @param touchY    where the finger is on the side bar (the bubble follows the letter, not the finger)
     * @param tipsY     the bubble's top in this view
     */
    public void setText(String text, int touchY, float tipsY) {
        tipView.setText(text);
        tipView.setTranslationY(Math.max(0, tipsY));
    }

    public CharSequence getText() {
        return tipView.getText();
    }
}
