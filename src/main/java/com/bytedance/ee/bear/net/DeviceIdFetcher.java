package com.bytedance.ee.bear.net;

/**
 * Gets the device id that requests carry.
 */
public interface DeviceIdFetcher {
    void fetch(OnDeviceIdFetchListener listener);

    interface OnDeviceIdFetchListener {
        void onFetchFailed(Throwable throwable);

        void onDeviceIdFetched(String deviceId);
    }
}
