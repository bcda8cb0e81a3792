package com.ss.android.lark.calendar.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A choice panel of the settings screens that stays hidden until shown; it slides up from the
 * bottom, and a tap on it puts it away again.
 */
public class ScrollSingleChoice extends FrameLayout {
    private static final long ANIMATION_DURATION = 300;

    public ScrollSingleChoice(Context context) {
        this(context, null);
    }

    public ScrollSingleChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, getHeight() > 0 ? getHeight() : 300, 0);
        slideUp.setDuration(ANIMATION_DURATION);
        startAnimation(slideUp);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
