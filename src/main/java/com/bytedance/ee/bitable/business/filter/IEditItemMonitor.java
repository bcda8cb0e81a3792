package com.bytedance.ee.bitable.business.filter;

import com.bytedance.ee.bitable.common.widget.contentview.IEditItem;

/**
 * Follows which value editor of the filter conditions has the focus.
 */
public interface IEditItemMonitor {
    void onFocusChanged(IEditItem item, boolean focus);
}
