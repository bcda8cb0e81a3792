/*
 * Bridge handler that returns the device ID from the sign-in config to the page as JSON. An empty
 * ID goes to onError with an error code and a localized message; otherwise onResult gets an object
 * holding the ID.
 */
package com.ss.lark.signinsdk.web.handlers.signin;

import android.text.TextUtils;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.entity.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息
 */
public class GetDeviceIdHandler extends AbstractJSApiHandler<BaseJSModel> {

    /**
     * 返回设备ID
     */
    public static final String DEVICE_ID_KEY = "deviceId";
    /**
     * 错误码
     */
    public static final String CODE_KEY = "code";
    /**
     * 错误信息
     */
    public static final String ERROR_KEY = "error";
    /**
     * 错误码
     */
    public static final String CODE_ERROR_VALUE = "1";

    @Override
    public void handle(BaseJSModel data, CallBackFunction function) {
        // The config and its device info must be non-null here.
        DeviceInfo deviceInfo = SigninManager.getInstance().getSignInConfig().getDeviceInfo();

        // A null or empty ID is the error case, giving {"code":"1","error":"<localized text>"}; if
        // building that JSON throws, the callback gets nothing.
        if (TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(CODE_KEY, CODE_ERROR_VALUE);
                jsonObject.put(ERROR_KEY, SigninManager.getInstance().getContext()
                        .getResources().getString(R.string.Lark_Login_ErrorMessageOfOtherStatus));
                function.onError(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            // The success payload has the form {"deviceId":"<id>"}; any exception here is only
            // printed, and the page gets no reply.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DEVICE_ID_KEY, deviceInfo.getDeviceId());
            function.onResult(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
