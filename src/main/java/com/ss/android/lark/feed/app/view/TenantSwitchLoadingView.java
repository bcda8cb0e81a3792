/*
 * A FrameLayout overlay that inflates its loading layout lazily, starts or stops the `LoadingView`
 * animation, and consumes every touch event, so its children and anything behind it get none.
 */
package com.ss.android.lark.feed.app.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.ui.LoadingView;

public class TenantSwitchLoadingView extends FrameLayout {

    /**
     * Null until the first `showLoading`; `hideLoading` does nothing before then.
     */
    LoadingView loadingView;

    public TenantSwitchLoadingView(@NonNull Context context) {
        super(context);
    }

    public TenantSwitchLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TenantSwitchLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The first call inflates the loading layout into this view; each call starts its animation.
     */
    public void showLoading() {
        if (loadingView == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.activity_feed_tenant_switch_loading, this, true);
            loadingView = (LoadingView) findViewById(R.id.loading);
        }
        loadingView.startLoading();
    }

    /**
     * Only stops the animation and leaves this view's visibility unchanged.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    // Swallows all touches while the loading view is shown
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true without calling super, even before `showLoading` or after `hideLoading`, so
        // no child is ever dispatched a touch.
        return true;
    }
}
