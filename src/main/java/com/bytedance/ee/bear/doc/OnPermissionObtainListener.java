package com.bytedance.ee.bear.doc;

/**
 * Declares no methods, so it is used only as a type.
 */
public interface OnPermissionObtainListener {
}
