package com.ss.android.lark.ucrop.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view whose compound drawables (vector ones too) are loaded through the support library, so
 * they show on every platform version.
 */
public class CompatDrawableTextView extends AppCompatTextView {

    public CompatDrawableTextView(Context context) {
        super(context);
    }

    public CompatDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
