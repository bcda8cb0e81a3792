/*
 * Builds the JSON header, added by DeviceIdService to its device id JSON, that describes the app
 * and device: package, version name and code, Android release and API level, model, brand,
 * language, and screen size and density. Each call reads the current locale and display metrics
 * afresh.
 */
package com.ss.android.lark.device.service.impl.deviceid;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ss.android.util.ApkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The device's description that the device id request carries ("header"): the app, its version, the
 * system and the device.
 */
public class DeviceHelper {
    /**
     * A JSONException from any put reaches the caller; getDeviceIdJson catches it.
     */
    public static JSONObject buildHeader(Context context) throws JSONException {
        JSONObject header = new JSONObject();
        header.put("package", context.getPackageName());
        header.put("app_version", ApkUtil.getVersionName(context));
        header.put("version_code", ApkUtil.getVersionCode(context));
        header.put("os", "Android");
        header.put("os_version", Build.VERSION.RELEASE);
        header.put("os_api", Build.VERSION.SDK_INT);
        header.put("device_model", Build.MODEL);
        header.put("device_brand", Build.BRAND);
        header.put("language", Locale.getDefault().getLanguage());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Height comes first: a screen 1080 pixels wide and 1920 tall gives "1920*1080".
        header.put("resolution", metrics.heightPixels + "*" + metrics.widthPixels);
        header.put("density_dpi", metrics.densityDpi);
        return header;
    }
}
