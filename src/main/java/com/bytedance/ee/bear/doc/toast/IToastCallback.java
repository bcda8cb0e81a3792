/*
 * Declares a toast callback interface with no methods or constants.
 */
package com.bytedance.ee.bear.doc.toast;

public interface IToastCallback {
}
