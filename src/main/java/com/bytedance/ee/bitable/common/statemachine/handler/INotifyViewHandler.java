package com.bytedance.ee.bitable.common.statemachine.handler;

import com.bytedance.ee.bitable.common.statemachine.IConstants;

/**
 * Hears the views of the current table being added, changed or deleted.
 */
public interface INotifyViewHandler {

    void onViewsChanged(String tableId);

    void onViewModified(String tableId, String viewId, IConstants.ViewModifyType viewModifyType);
}
