// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): a layout around one
// content view that refreshes (autoRefresh) and loads more (autoLoadmore) through its listeners, keeping the state and
// telling state listeners of each change; no drag gestures.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * A FrameLayout that changes RefreshState only when autoRefresh, autoLoadmore or the finish calls
 * are made, and tells a state listener of each step; the header is only held and placed, never
 * told that a refresh has started or ended, whereas the library animates it and calls its
 * onFinish.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private OnStateChangedListener stateListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // As the library does: a header or footer declared among the layout's children is taken up.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (refreshHeader == null && child instanceof RefreshHeader) {
                refreshHeader = (RefreshHeader) child;
            } else if (refreshFooter == null && child instanceof RefreshFooter) {
                refreshFooter = (RefreshFooter) child;
            }
        }
    }

    private void moveTo(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(this, oldState, newState);
        }
    }

    /** Refreshes after delayed milliseconds. */
    public boolean autoRefresh(int delayed) {
        if (delayed <= 0) {
            return autoRefresh();
        }
        return postDelayed(this::autoRefresh, delayed);
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        moveTo(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public boolean autoLoadmore() {
        if (!enableLoadmore || loadmoreFinished || state != RefreshState.None) {
            return false;
        }
        moveTo(RefreshState.Loading);
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, refreshFooter.getView().getHeight(), 0);
        }
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The state passes through RefreshFinish and returns to None at once; the library waits
        // for the header's wind-down animation before going back to None.
        if (state == RefreshState.Refreshing) {
            moveTo(RefreshState.RefreshFinish);
            moveTo(RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == RefreshState.Loading) {
            if (refreshFooter != null) {
                refreshFooter.onFinish(this, true);
            }
            // The time returned by the footer's onFinish is ignored, and the state reaches None at
            // once, while the library waits that long first.
            moveTo(RefreshState.LoadFinish);
            moveTo(RefreshState.None);
        }
        return this;
    }

    /** Finishes the refresh after delayed milliseconds. */
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, Math.max(0, delayed));
        return this;
    }

    /** Finishes loading more after delayed milliseconds. */
    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(this::finishLoadmore, Math.max(0, delayed));
        return this;
    }

    /** Finishes loading more after delayed milliseconds; noMoreData marks the end of the list. */
    public SmartRefreshLayout finishLoadmore(int delayed, boolean success, boolean noMoreData) {
        // The success argument is ignored here, since finishLoadmore always hands true to the
        // footer's onFinish, whereas the library passes success on.
        postDelayed(() -> {
            finishLoadmore();
            setLoadmoreFinished(noMoreData);
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(finished);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setLoadmoreFinished(false);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        stateListener = listener;
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        View view = header.getView();
        if (view.getParent() == null) {
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        View view = footer.getView();
        if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        footer.setNoMoreData(loadmoreFinished);
        footer.onInitialized(new RefreshKernel() {
            @Override
            public RefreshKernel requestDrawBackgoundForFooter(int backgroundColor) {
                footer.getView().setBackgroundColor(backgroundColor);
                return this;
            }
        }, view.getHeight(), 0);
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
