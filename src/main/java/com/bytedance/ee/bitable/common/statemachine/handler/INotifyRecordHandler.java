package com.bytedance.ee.bitable.common.statemachine.handler;

import com.bytedance.ee.bitable.common.statemachine.IConstants;

/**
 * Hears records of the current table being added, set or deleted.
 */
public interface INotifyRecordHandler {

    void onRecordUpdated(IConstants.RecordUpdateType recordUpdateType, String recordId);

    void onCurrentRecordDeleted();
}
