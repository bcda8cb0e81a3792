package com.bytedance.ee.bitable.business.filter;

/**
 * What a condition row asks of the list holding it.
 */
public interface IAdapterCallback {
    /** Removes the condition at the index (among the conditions, header not counted). */
    void onRemoveRequested(int index);
}
