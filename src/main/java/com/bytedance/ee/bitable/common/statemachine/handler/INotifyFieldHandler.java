package com.bytedance.ee.bitable.common.statemachine.handler;

/**
 * Hears changes of the current table's fields. Each handler takes the events it needs.
 */
public interface INotifyFieldHandler {

    default void onFieldsChanged() {
    }

    default void onCurrentFieldDeleted() {
    }

    default void onFieldChanged(String fieldId) {
    }

    default void onFieldsLoaded() {
    }
}
