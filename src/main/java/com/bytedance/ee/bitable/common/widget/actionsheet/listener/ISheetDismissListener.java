package com.bytedance.ee.bitable.common.widget.actionsheet.listener;

import com.bytedance.ee.bitable.common.widget.actionsheet.ActionSheet;

/**
 * ActionSheet关闭监听器
 */
public interface ISheetDismissListener {

    /**
     * Sheet关闭时调用
     */
    public void onSheetDismiss(ActionSheet actionSheet);

}
