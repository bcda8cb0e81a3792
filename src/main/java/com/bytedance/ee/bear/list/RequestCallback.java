package com.bytedance.ee.bear.list;

/**
 * net request callback
 */

public interface RequestCallback {
    /**
     * net request onSuccess call this method
     */
    public void onSuccess();

    /**
     * net request onError call this method
     */
    public void onError();

}
