package com.bytedance.ee.bear.docpermission;

/**
 * The outcome of a permission change sent to the docs server.
 */
public interface SimpleRequestCallback {

    /**
     * The server took the change; the permission now in force (-1 after a removal or a transfer).
     */
    void onSuccess(int permission);

    /**
     * The change failed; the cause may be null when the server refused it.
     */
    void onFailure(Throwable throwable);
}
