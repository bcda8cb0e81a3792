/*
 * A CommonTitleBar that keeps the Context it was built with in a field and otherwise relies on its
 * parent's behaviour.
 */
package com.bytedance.ee.bear.doc.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.ee.bear.widget.CommonTitleBar;

public class ShareTitleBar extends CommonTitleBar {

    private final String tag = "ShareTitleBar";
    /**
     * Set by each constructor right after the parent constructor returns.
     */
    private Context context;

    public ShareTitleBar(Context context) {
        super(context);
        setContext(context);
    }

    public ShareTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public ShareTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        // Adds nothing beyond the parent's attach handling.
        super.onAttachedToWindow();
    }
}
