// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): a footer view shown while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    boolean setNoMoreData(boolean noMoreData);
}
