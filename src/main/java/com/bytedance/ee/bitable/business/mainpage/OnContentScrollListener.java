package com.bytedance.ee.bitable.business.mainpage;

/**
 * Hears that the content of a view (the grid, the kanban) scrolled by dx, dy pixels.
 */
public interface OnContentScrollListener {
    void onContentScroll(int dx, int dy);
}
