/*
 * Base LinearLayout for one feature row of the append form; subclasses override initViews and
 * initLayout, which the constructor calls in that order.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Append页面中的单项Feature（比如repeat，description这些功能）
 */
public class AppendItemLinearLayout extends LinearLayout {
    public AppendItemLinearLayout(Context context) {
        this(context, null);
    }

    public AppendItemLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // These hooks run inside this constructor, before any subclass field initializers, so
        // overrides must not rely on subclass fields being set.
        initViews(context);
        initLayout();
    }

    protected void initViews(Context context) {

    }

    protected void initLayout() {

    }
}
