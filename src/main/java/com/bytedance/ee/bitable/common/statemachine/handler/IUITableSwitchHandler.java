package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Opens and closes the table switch menu when the state machine says so.
 */
public interface IUITableSwitchHandler {

    void openTableSwitch();

    void closeTableSwitch();
}
