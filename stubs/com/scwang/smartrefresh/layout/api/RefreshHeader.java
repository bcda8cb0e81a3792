// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): a header view shown while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
