/*
 * Compound view holding the add-event button and its shadow image. It inflates its own layout,
 * binds both ImageViews, tints the button and can play a pair of entrance animations.
 */
package com.ss.android.lark.calendar.calendarView;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ColorUtil;
import com.ss.android.lark.calendar.utils.ImageViewUtil;

/**
 *
 * 日历首页右下角添加日程按钮的处理类
 *
 */
public class CalendarAppendView extends RelativeLayout {


    @BindView(R.id.img_calendar_append_event)
    ImageView mAppendEvent;
    @BindView(R.id.img_calendar_append_event_shadow)
    ImageView mAppendEventShadow;

    public CalendarAppendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View layout = LayoutInflater.from(context).inflate(R.layout.fragment_calendar_append_event, this);
        // inflate with this view as root attaches the layout and returns this view, so the bind
        // call uses this view as both target and source; it must follow the inflate so both ids
        // exist.
        ButterKnife.bind(layout, this);
        ImageViewUtil.applyColorFilter(mAppendEvent, ColorUtil.getColorWithAlpha(R.color.black, 0.05));
    }


    /**
     * 开启新建按钮出现动画
     */
    public void startAppendAnimation() {
        // A fresh AnimatorSet pair is inflated on each call. Button and shadow use separate
        // animator resources and start together.
        AnimatorSet appendSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.calendar_append_button_move);
        appendSet.setTarget(mAppendEvent);
        appendSet.start();

        AnimatorSet appendShadowSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.calendar_append_shadow_move);
        appendShadowSet.setTarget(mAppendEventShadow);
        appendShadowSet.start();
    }
}
