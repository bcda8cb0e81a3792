/*
 * Reports fixed SDK and host identity strings, the device brand and model, and a flavor set
 * through a static setter. The device id comes from the param service's getAppSecret value when it
 * is non-empty; otherwise the superclass provides it, both as a Single and as a blocking call.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ee.bear.commonservices.services.AbsInfoProvideServiceImp;
import com.bytedance.ee.bear.contract.LarkParamService;
import com.bytedance.ee.log.Log;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class SdkInfoProvideServiceImp extends AbsInfoProvideServiceImp {
    @Override
    public void init(Application application) {
        super.init(application);
    }

    @Override
    public String getHostAppName() {
        return "Lark";
    }

    @Override
    public String getSdkVersion() {
        return "1.3.575";
    }

    @Override
    public String getSdkName() {
        return "DocsSDK";
    }

    @Override
    public String getFlavor() {
        // The flavor is lowercased on each call, so "Beta" becomes "beta". The default empty
        // string stays empty, and the flavor must not be set to null.
        return flavor.toLowerCase();
    }

    /**
     * Static, so the flavor applies to all instances and should be set before getFlavor is read.
     */
    private static String flavor = "";
    public static void setFlavor(String flavor) {
        SdkInfoProvideServiceImp.flavor = flavor;
    }

    @Override
    public String getChannel() {
        return "Lark";
    }

    @Override
    public String getDeviceModel() {
        // For example, brand X and model Y give "X Y".
        return android.os.Build.BRAND + " " + android.os.Build.MODEL;
    }

    @Override
    public String getBuildNumber() {
        // Always returns the one-character string "0".
        return String.valueOf('0');
    }

    @Override
    public void destroy() {

    }

    @Override
    protected Map<String, String> getDeviceIdParams() {
        // A new map with the same three fixed entries is built on every call, so callers may
        // change it.
        Map<String, String> result = new HashMap<>();
        result.put("appkey", "docs");
        result.put("package", "com.bytedance.ee.bear");
        result.put("display_name", "docs");
        return result;
    }

    @Override
    public Single<String> fetchDeviceId() {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the superclass lookup.
        String deviceId = getService(LarkParamService.class).getAppSecret();
        if (TextUtils.isEmpty(deviceId)) {
            Log.logInfo("SdkInfoProvideServiceImp", "fetchDeviceIdFlow() deviceId is null");
            return super.fetchDeviceId();
        }
        // A value that is already known is wrapped in a Single that succeeds immediately, without
        // further lookup.
        return Single.just(deviceId);
    }

    @Override
    public String getDeviceIdBlocking() {
        // Uses the same source and fallback rule as fetchDeviceId, but returns synchronously.
        String deviceId = getService(LarkParamService.class).getAppSecret();
        if (TextUtils.isEmpty(deviceId)) {
            Log.logInfo("SdkInfoProvideServiceImp", "getDeviceIdBlock deviceId is null");
            return super.getDeviceIdBlocking();
        }
        return deviceId;
    }
}
