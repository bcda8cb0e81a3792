/*
 * Supplies the install's device id from memory, then from global preferences, and otherwise from
 * one network request shared by every caller that asks while it runs. fetchDeviceId queues
 * callbacks in waiting and starts a request only when none is flagged as running; finish clears
 * the flag and answers all queued callbacks with the same result or error. A fetched id is written
 * to memory and preferences before the callbacks run. getDeviceIdJson pairs the current id with
 * DeviceHelper's header.
 */
package com.ss.android.lark.device.service.impl.deviceid;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.device.service.deviceid.DeviceId;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.device.service.impl.deviceid.http.DeviceIdRequest;
import com.ss.android.lark.device.service.impl.deviceid.http.DeviceIdResponse;
import com.ss.android.lark.http.model.http.BaseRequestCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.util.share_preference.GlobalSP;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The id the server gives this install: asked once (DeviceIdRequest), then kept in the global
 * preferences. Callers that ask while a request is on its way hear the same answer.
 */
public class DeviceIdService implements IDeviceIdService {
    private static final String TAG = "DeviceIdService";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Guarded by this object's lock, together with requesting.
     */
    private final List<IGetDataCallback<DeviceId>> waiting = new ArrayList<>();
    /**
     * Volatile because getDeviceId reads it without the lock on the fast path.
     */
    private volatile String deviceId;
    private boolean requesting;

    @Override
    public void fetchDeviceId(Context context, IGetDataCallback<DeviceId> callback) {
        // A known id is answered at once on the caller's thread, with no request and no queuing.
        String known = getDeviceId();
        if (!TextUtils.isEmpty(known)) {
            if (callback != null) {
                callback.onSuccess(new DeviceId(known));
            }
            return;
        }
        synchronized (this) {
            // A null callback is not queued but can still start the request that stores the id.
            if (callback != null) {
                waiting.add(callback);
            }
            // Later callers only queue; the running request's finish answers them too.
            if (requesting) {
                return;
            }
            requesting = true;
        }
        new DeviceIdRequest(context).request(new BaseRequestCallback<DeviceIdResponse>() {
            @Override
            public void onSuccess(DeviceIdResponse response) {
                String id = response == null ? null : response.getDevice_id();
                if (TextUtils.isEmpty(id)) {
                    // An empty id is not stored, and finish clears requesting, so the next fetch
                    // asks the server again.
                    finish(null, new ErrorResult(-1, "no device id in the answer"));
                    return;
                }
                // Stored before finish, so callbacks that call getDeviceId already see the new id.
                deviceId = id;
                GlobalSP.getInstance().setString(KEY_DEVICE_ID, id);
                finish(new DeviceId(id), null);
            }

            @Override
            public void onError(com.ss.android.lark.http.model.ErrorResult error) {
                Log.e(TAG, "device id request failed: " + error.getErrorMessage());
                // The HTTP error's code and message are copied into the callback-side ErrorResult
                // type.
                finish(null, new ErrorResult(error.getErrorCode(), error.getErrorMessage()));
            }
        });
    }

    private void finish(DeviceId result, ErrorResult error) {
        List<IGetDataCallback<DeviceId>> callbacks;
        synchronized (this) {
            requesting = false;
            // Snapshots and empties the queue under the lock, then calls back outside it, so a
            // callback may call fetchDeviceId again without blocking and start a new round.
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (IGetDataCallback<DeviceId> callback : callbacks) {
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onError(error);
            }
        }
    }

    @Override
    public String getDeviceId() {
        String id = deviceId;
        // Falls back to the stored preference and caches it in memory only when non-empty, so a
        // value stored later is still picked up.
        if (TextUtils.isEmpty(id)) {
            id = GlobalSP.getInstance().getString(KEY_DEVICE_ID, "");
            if (!TextUtils.isEmpty(id)) {
                deviceId = id;
            }
        }
        return id;
    }

    /** {"device_id": id} once the id is known, with the device's description. */
    @Override
    public JSONObject getDeviceIdJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", getDeviceId());
            json.put("header", DeviceHelper.buildHeader(context));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return json;
    }
}
