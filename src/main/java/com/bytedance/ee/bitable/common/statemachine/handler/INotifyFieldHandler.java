package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Hears changes of the current table's fields.
 */
public interface INotifyFieldHandler {

    void onFieldsChanged();

    void onCurrentFieldDeleted();
}
