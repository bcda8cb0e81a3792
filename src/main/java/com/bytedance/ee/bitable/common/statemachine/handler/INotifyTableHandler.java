package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Hears the tables of the base being added, changed or deleted; gets the base's token.
 */
public interface INotifyTableHandler {

    void onTablesChanged(String baseToken);
}
