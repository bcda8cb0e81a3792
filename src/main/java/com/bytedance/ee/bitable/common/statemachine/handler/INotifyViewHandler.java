package com.bytedance.ee.bitable.common.statemachine.handler;

import com.bytedance.ee.bitable.common.statemachine.IConstants;

/**
 * Hears the views of the current table being added, changed, deleted or loaded. Each handler takes
 * the events it needs.
 */
public interface INotifyViewHandler {

    default void onViewsChanged(String tableId) {
    }

    default void onViewModified(String tableId, String viewId, IConstants.ViewModifyType viewModifyType) {
    }

    default void onViewsLoaded() {
    }

    default void onCurrentViewLoaded() {
    }
}
