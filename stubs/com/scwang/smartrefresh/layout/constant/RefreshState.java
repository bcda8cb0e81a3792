// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): the states a refresh layout goes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    RefreshReleased, LoadReleased, Refreshing, Loading, RefreshFinish, LoadFinish
}
