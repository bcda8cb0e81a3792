// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by Maven Central): what the layout lets its header or footer ask of it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /** Paints the footer's area in backgroundColor. */
    RefreshKernel requestDrawBackgoundForFooter(int backgroundColor);
}
