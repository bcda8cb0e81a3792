package com.bytedance.ee.bitable.common.statemachine.handler;

import com.bytedance.ee.bitable.common.statemachine.IConstants;

/**
 * Hears records of the current table being added, set or deleted, and the record list being reset
 * or refreshed. Each handler takes the events it needs.
 */
public interface INotifyRecordHandler {

    default void onRecordUpdated(IConstants.RecordUpdateType recordUpdateType, String recordId) {
    }

    default void onCurrentRecordDeleted() {
    }

    default void onReset() {
    }

    default void onRefresh() {
    }

    default void onDeleteRecordBegin(String recordId) {
    }

    default void onDeleteRecordEnd(String recordId, boolean succeed) {
    }

    default void onOperationResult(String columnName, String desc, String revertId, String strategy, int errorCode, boolean success) {
    }
}
