package com.bytedance.ee.bitable.common.widget.actionsheet.listener;

import com.bytedance.ee.bitable.common.widget.actionsheet.ActionSheet;

/**
 * Hears a tap on an entry of an action sheet, by the entry's id.
 */
public interface ISheetItemClickListener {

    void onItemClick(ActionSheet sheet, int itemId);
}
