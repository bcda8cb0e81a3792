package com.bytedance.ee.bitable.business.bitableview;

/**
 * Knows whether the current table has fields or views of kinds the app does not support.
 */
public interface ISupportTypeHolder {

    boolean hasNonsupportType();
}
