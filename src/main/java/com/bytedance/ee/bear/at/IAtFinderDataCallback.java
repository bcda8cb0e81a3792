package com.bytedance.ee.bear.at;

/**
 * Told of the user or document picked in an @ list.
 */
public interface IAtFinderDataCallback {
    void onAtFinderDataSelected(AtObject atObject);
}
