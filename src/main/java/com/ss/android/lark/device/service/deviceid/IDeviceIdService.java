/*
 * Declares three ways to get the device id: through a callback, as a plain string, or as a JSON
 * object.
 */
package com.ss.android.lark.device.service.deviceid;

import android.content.Context;

import com.ss.android.callback.IGetDataCallback;

import org.json.JSONObject;

public interface IDeviceIdService {
    void fetchDeviceId(Context context, IGetDataCallback<DeviceId> callback);

    String getDeviceId();

    JSONObject getDeviceIdJson(Context context);
}
