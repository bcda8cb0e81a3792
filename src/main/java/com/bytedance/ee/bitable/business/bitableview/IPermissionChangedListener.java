package com.bytedance.ee.bitable.business.bitableview;

/**
 * Told when the user may or may no longer edit the page.
 */
public interface IPermissionChangedListener {
    void onPermissionChanged(boolean isEditable);
}
