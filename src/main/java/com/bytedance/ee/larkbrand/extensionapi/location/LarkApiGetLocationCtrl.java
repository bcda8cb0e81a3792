/*
 * Gets the location through the host's ILittleAppCallback, wrapping a LocationWrapper.Callback in
 * LocationInfoCallbackImpl. Every outcome is sent through answer: a fix gives the three numbers,
 * while a missing callback, a cancel or a RemoteException gives fail. The api callback fires from
 * inside the host's callback, whenever the host delivers it.
 */
package com.bytedance.ee.larkbrand.extensionapi.location;

import android.os.RemoteException;

import com.bytedance.ee.larkbrand.service.extension.LocationWrapper;
import com.ss.android.lark.littleapp.HostDependPlugin;
import com.ss.android.lark.littleapp.ILittleAppCallback;
import com.ss.android.lark.littleapp.LocationInfoCallbackImpl;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;

import org.json.JSONObject;

/**
 * The "getLocation" api: asks the host for the device's location and answers with latitude,
 * longitude and accuracy; fails when the host has no callback or no location.
 */
public class LarkApiGetLocationCtrl extends ApiHandler {

    public LarkApiGetLocationCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        ILittleAppCallback callback = new HostDependPlugin().getCallback();
        if (callback == null) {
            answer(null);
            return;
        }
        try {
            callback.getLocationInfo(new LocationInfoCallbackImpl(new LocationWrapper.Callback() {
                @Override
                public void onLocationReceived(double latitude, double longitude, double accuracy) {
                    answer(new double[]{latitude, longitude, accuracy});
                }

                @Override
                public void onCancel() {
                    answer(null);
                }
            }));
        } catch (RemoteException e) {
            answer(null);
        }
    }

    /**
     * A null array means failure; a non-null array must hold latitude, longitude and accuracy in
     * that order, as onLocationReceived builds it. For example, {30.5, 114.3, 20.0} gives those
     * three keys plus an ok errMsg.
     */
    private void answer(double[] location) {
        JSONObject result = new JSONObject();
        try {
            if (location != null) {
                result.put("latitude", location[0]);
                result.put("longitude", location[1]);
                result.put("accuracy", location[2]);
            }
            result.put("errMsg", buildErrorMsg(getActionName(), location != null ? "ok" : "fail"));
        } catch (Exception ignored) {
        }
        mApiHandlerCallback.callback(mCallBackId, result.toString());
    }

    @Override
    public String getActionName() {
        return "getLocation";
    }
}
