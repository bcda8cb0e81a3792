/*
 * Passes on only the refresh layout's state changes, forwarding each one unchanged to the one
 * listener given at construction; the other callbacks keep the base class behaviour.
 */
package com.bytedance.ee.bear.list;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * 多功能下拉刷新及加载布局状态监听
 */
public class ListMultiPurposeListener extends SimpleMultiPurposeListener {

    //状态变化的监听
    private OnStateChangedListener listener;

    public ListMultiPurposeListener(OnStateChangedListener l) {
        this.listener = l;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // A null listener is allowed, and state changes are then dropped instead of throwing.
        if (listener != null) {
            listener.onStateChanged(refreshLayout, oldState, newState);
        }
    }
}
