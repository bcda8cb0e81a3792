// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): a footer view shown while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshFooter extends OnStateChangedListener {
    View getView();

    boolean setNoMoreData(boolean noMoreData);

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** The layout has taken the footer up; kernel is how the footer asks things of it. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    void onLoadmoreReleased(RefreshLayout layout, int footerHeight, int extendHeight);

    /** Loading more has started. */
    void onStartAnimator(RefreshLayout layout, int footerHeight, int extendHeight);

    /** Loading more has ended; returns how long the footer needs to wind down, in milliseconds. */
    int onFinish(RefreshLayout layout, boolean success);
}
