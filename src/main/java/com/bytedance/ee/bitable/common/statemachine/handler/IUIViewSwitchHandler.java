package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Opens and closes the view menu.
 */
public interface IUIViewSwitchHandler {

    void openViewSwitch(boolean enable);

    void closeViewSwitch();
}
