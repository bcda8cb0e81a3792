// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): the refresh layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setLoadmoreFinished(boolean finished);

    RefreshLayout resetNoMoreData();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    boolean autoRefresh();

    boolean isRefreshing();

    boolean isLoading();

    RefreshHeader getRefreshHeader();

    RefreshState getState();
}
