package com.bytedance.ee.bear.contract.offline;

/**
 * How soon a document is fetched for offline use; the ordinal is what travels.
 */
public enum OfflineDocsPriority {
    High_Priority,
    Middle_Priority,
    Low_Priority
}
