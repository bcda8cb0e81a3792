package com.bytedance.ee.bitable.business.filter;

import com.bytedance.ee.bitable.common.widget.contentview.IEditItem;

/**
 * Hears the focused value editor change: the one left (null if none) and the one now focused
 * (null when none is).
 */
public interface IEditItemChange {
    void onEditItemChanged(IEditItem preItem, IEditItem currentItem);
}
