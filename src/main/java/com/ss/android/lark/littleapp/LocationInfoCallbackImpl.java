/*
 * Binder stub that relays a location result from the other side to a LocationWrapper callback.
 * Success passes latitude, longitude and accuracy through unchanged. An error is logged and
 * reported to the callback only as a cancel, and its message is dropped.
 */
package com.ss.android.lark.littleapp;

import android.os.RemoteException;
import android.util.Log;

import com.bytedance.ee.larkbrand.service.extension.LocationWrapper;

public class LocationInfoCallbackImpl extends ILocationInfoCallback.Stub {

    public static final String TAG = "LocationInfocbImpl";

    private LocationWrapper.Callback mCallback;

    public LocationInfoCallbackImpl(LocationWrapper.Callback callback) {
        mCallback = callback;
    }
    @Override
    public void onLocationError(String errorMsg) throws RemoteException {
        Log.e(TAG, "onLocationError error : " + errorMsg);
        mCallback.onCancel();
    }

    @Override
    public void onLocationSuccess(double latitude, double longitude, double accuracy) throws RemoteException {
        mCallback.onLocationReceived(latitude, longitude, accuracy);
    }
}
