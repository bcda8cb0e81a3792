package com.bytedance.ee.bitable.business.recordcard;

/**
 * The result of an operation on the record card's data (a record deleted, ...).
 */
public interface DataOperationCallback {
    void onSuccess();

    void onFailure();
}
