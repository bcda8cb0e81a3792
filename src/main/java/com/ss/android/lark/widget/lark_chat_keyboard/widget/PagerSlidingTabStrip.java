package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The tab strip over the keyboard's face pages; a pager adapter that gives each page an icon
 * implements {@link IconTabProvider}.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IconTabProvider {
        void setPageIcon(int position, ImageView imageView);
    }
}
