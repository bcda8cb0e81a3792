/*
 * Single-method callback, beginEdit, for code to run when editing starts.
 */
package com.bytedance.ee.bear.doc;

public interface JsBeginEditCallBack {
    void beginEdit();
}
