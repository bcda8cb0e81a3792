/*
 * A RelativeLayout that inflates the enter-meeting icon layout into itself and lets callers show,
 * hide, tint and animate it. show and hide set the shouldShow flag as well as the visibility.
 * applyTransition, fed alpha, scale and top margin, changes visibility only while that flag is
 * set, so a hidden view stays gone. enterMeeting is bound only in onFinishInflate, so
 * setEnterMeetingColor depends on that having run.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;

public class EnterMeetingView extends RelativeLayout {

    @BindView(R.id.iv_enter_meeting)
    ImageView enterMeeting;

    private boolean shouldShow = false;

    public EnterMeetingView(Context context) {
        super(context);
        initView();
    }

    public EnterMeetingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EnterMeetingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_calendar_enter_meeting,
                this);
    }

    public void show() {
        shouldShow = true;
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        shouldShow = false;
        setVisibility(View.GONE);
    }

    public void applyTransition(float alpha, float scale, int marginTop) {
        // While shown, visibility follows alpha: alpha 0 makes the view GONE and alpha 0.3 makes
        // it VISIBLE. After hide(), alpha and scale still change but the view stays GONE.
        if (shouldShow == true) {
            if (alpha > 0) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
        setAlpha(alpha);
        setScaleX(scale);
        setScaleY(scale);

        // The cast needs FrameLayout params from the parent, and getLayoutParams must be non-null,
        // so the view must already sit in a parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = marginTop;
        setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding after super lets the icon be found among the inflated children.
        ButterKnife.bind(this);
    }

    public void setEnterMeetingColor(int color){
        enterMeeting.setColorFilter(color);
    }

}
