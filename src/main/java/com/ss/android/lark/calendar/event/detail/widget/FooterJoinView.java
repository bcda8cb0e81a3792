/*
 * Inflates the join-footer layout into this LinearLayout from each constructor.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ss.android.lark.calendar.impl.R;

/**
 * FooterJoinView用于显示view_calendar_detail_join_footer。
 */

public class FooterJoinView extends LinearLayout {

    /**
     * Set in initView; nothing else here reads it.
     */
    private Context context;
    
    public FooterJoinView(Context context) {
        super(context);
        initView();
    }

    public FooterJoinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FooterJoinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        context = getContext();
        // Passing this as the root adds the layout's views straight in as children of this view.
        LayoutInflater.from(context).inflate(R.layout.view_calendar_detail_join_footer, this);
    }
}
