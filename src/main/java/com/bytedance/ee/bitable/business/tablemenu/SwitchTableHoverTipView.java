/*
 * Shows a full-size overlay with a centered text tip on a given root view, and removes that
 * overlay on the first touch or after an optional delay. Builder collects the root view, top
 * margin and delay and copies them onto a new view. It then calls show, which builds the text
 * child, attaches the overlay to the root and schedules dismissRunnable when the delay is
 * positive. dismissRunnable is the one removal path shared by the timer and touch handling, and a
 * pending run is cancelled when the view detaches.
 */
package com.bytedance.ee.bitable.business.tablemenu;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.util.ScreenUtil;

public class SwitchTableHoverTipView extends RelativeLayout {
    private ViewGroup rootView;
    /**
     * Zero or below, including the default -1, means no automatic dismissal, so only a touch
     * removes the tip.
     */
    private int delayMs = -1;
    private int marginTopPx;

    /**
     * Detaches this view from rootView, and does nothing when no root view was set.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (rootView != null) {
                rootView.removeView(SwitchTableHoverTipView.this);
            }
        }
    };

    public SwitchTableHoverTipView(Context context) {
        super(context);
        init();
    }

    public SwitchTableHoverTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchTableHoverTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public void setMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public void setMarginTopPx(int marginTopPx) {
        this.marginTopPx = marginTopPx;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a still-pending timed dismissal so it cannot run after the view has left the
        // window.
        removeCallbacks(dismissRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch cancels the timer and removes the tip at once, so the timed removal cannot run
        // a second time later.
        removeCallbacks(dismissRunnable);
        dismissRunnable.run();
        return super.onTouchEvent(event);
    }

    private void show() {
        // background, text
        TextView textView = new TextView(getContext());
        textView.setText(R.string.Bitable_BTModule_ClickSwitchTable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.drawable.bitable_bg_main_page_switch_table_tip);

        // The text is centered horizontally and pushed down by marginTopPx inside this full-size
        // overlay.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = marginTopPx;
        lp.addRule(CENTER_HORIZONTAL);
        addView(textView, lp);

        LayoutParams selfLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // setElevation exists only from Lollipop on, so older devices show the tip without the 12
        // dp elevation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setElevation(ScreenUtil.dp2px(12));
        }
        // rootView must already be set at this point; Builder.build sets it before calling show.
        rootView.addView(this, selfLp);
        if (delayMs > 0) {
            // For example, setDelayMs(3000) removes the tip about three seconds after it is
            // attached, while the default -1 schedules nothing.
            postDelayed(dismissRunnable, delayMs);
        }
    }


    public static class Builder {
        private ViewGroup rootView;
        private int marginTopPx;
        private int delayMs = -1;

        public Builder(ViewGroup rootView) {
            this.rootView = rootView;
        }

        public Builder setDelayMs(int delayMs) {
                this.delayMs = delayMs;

            return this;
        }

        public Builder setMarginTopPx(int marginTopPx) {
            this.marginTopPx = marginTopPx;
            return this;
        }

        /**
         * Each call creates and immediately shows a new tip, so the returned view is already
         * attached to rootView.
         */
        public SwitchTableHoverTipView build() {
            SwitchTableHoverTipView switchTableTip = new SwitchTableHoverTipView(rootView.getContext());
            switchTableTip.setMarginTopPx(marginTopPx);
            switchTableTip.setMs(delayMs);
            switchTableTip.setRootView(rootView);
            switchTableTip.show();
            return switchTableTip;
        }
    }
}
