/*
 * Base JS API handler whose needPermission defaults to false.
 */
package com.ss.android.lark.openapi.jsapi;

public abstract class AbstractJSApiHandler<T> implements IJSApiHandler<T> {

    @Override
    public boolean needPermission() {
        return false;
    }
}
