package com.bytedance.ee.bitable.business.bitableview;

/**
 * Knows whether the open table has fields of a type this client cannot show.
 */
public interface ISupportTypeHolder {
    boolean hasNonsupportType();
}
