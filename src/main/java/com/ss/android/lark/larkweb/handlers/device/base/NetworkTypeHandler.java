/*
 * Answers the page with the kind of network that is active, read from the system's connectivity
 * service. handle wraps the label from getNetworkType in a one-field JSON string.
 */
package com.ss.android.lark.larkweb.handlers.device.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.setting.CommonConstants;

/**
 * The "device.connection.getNetworkType" api: {"result": "wifi" | "2g" | "3g" | "4g" | "unknown" |
 * "none"}, from the device's active network.
 */
public class NetworkTypeHandler extends AbstractJSApiHandler<Object> {

    @Override
    public void handle(Object object, CallBackFunction function) {
        function.onCallBack("{\"result\":\"" + getNetworkType(CommonConstants.getAppContext()) + "\"}");
    }

    /**
     * Checks run in order: no connection, then wifi, then any other non-mobile type, then the
     * mobile subtype. For example, a connected mobile network with subtype LTE gives "4g".
     */
    static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so the answer
        // is "none" rather than an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            // Any mobile subtype not listed above, such as UMTS or HSPA, falls through to here and
            // counts as 3g.
            default:
                return "3g";
        }
    }
}
