/*
 * Holds SDK parameters in static fields set through static setters, so every instance sees the
 * same values, namely the last ones set. getAppId asks the registered provider on each call and
 * returns null while none is set; getAppSecret returns whatever was given to setExtraParam.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsLarkParamService;
import com.bytedance.ee.bear.editor.DocEditor;

public class SdkParamServiceImp extends AbsLarkParamService {
    public static String appKey;
    public static boolean debugEnabled;
    private static String extraParam;
    private static DocEditor.GetAppKey appKeyProvider;

    public static void setAppKeyProvider(DocEditor.GetAppKey appKey) {
        appKeyProvider = appKey;
    }

    public static void setAppKey(String appKey) {
        SdkParamServiceImp.appKey = appKey;
    }

    /**
     * The value passed as appSecret is stored as extraParam and is what getAppSecret hands back.
     */
    public static void setExtraParam(String appSecret) {
        extraParam = appSecret;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    @Override
    public void init(Application context) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getAppId() {
        return appKeyProvider != null ? appKeyProvider.getAppKey() : null;
    }

    @Override
    public String getAppSecret() {
        return extraParam;
    }
}
