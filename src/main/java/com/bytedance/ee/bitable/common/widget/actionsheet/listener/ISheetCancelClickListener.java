package com.bytedance.ee.bitable.common.widget.actionsheet.listener;

import com.bytedance.ee.bitable.common.widget.actionsheet.ActionSheet;

/**
 * ActionSheet取消按钮点击监听器
 */
public interface ISheetCancelClickListener {

    /**
     * 取消按钮点击时调用
     *
     * @param actionSheet 当前ActionSheet
     */
    public void onCancelClick(ActionSheet actionSheet);

}
