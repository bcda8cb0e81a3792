// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): refresh, load-more and state changes in one listener.
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadmoreListener, OnStateChangedListener {
}
