package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * The main page's side of the state machine: switches table and view, closes the page, shows an abnormal state.
 */
public interface IUIMainPageHandler {

    void switchTable(String tableId);

    void switchView(String tableId, String viewId);

    void closeMainPage();

    default void onAbnormal(String title, String content) {
    }

    default void refreshMainPage() {
    }

    default void receiveJSError(String jsAction, String errorMsg) {
    }

    default void currentTableDeleted() {
    }

    default void currentViewDeleted() {
    }
}
