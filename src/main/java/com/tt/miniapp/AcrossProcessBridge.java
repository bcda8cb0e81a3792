package com.tt.miniapp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tt.miniapp.msg.ApiGetUserInfoCtrl;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.AppbrandHostConstants;
import com.tt.miniapphost.host_bridge.CrossProcessHostDataProvider;
import com.tt.miniapphost.host_bridge.HostCallActionHelper;
import com.tt.miniapphost.util.StorageUtil;

import org.json.JSONObject;

/**
 * What the mini app process asks of the host process: each call is a query to the host's data
 * provider, handled there by the host data handler of its type.
 */
public class AcrossProcessBridge {
    private static final String TAG = "tma_AcrossProcessBridge";

    /** An analytics event, to the host's "actionLog" handler. */
    public static void logEvent(String eventName, JSONObject params) {
        query(AppbrandHostConstants.HostDataHandlerType.TYPE_ACTION_LOG, eventName,
                params == null ? "{}" : params.toString());
    }

    /** A monitor event with its status code, to the host's "appBrandMonitor" handler. */
    public static void mpMonitor(String serviceName, String status, JSONObject data) {
        query(AppbrandHostConstants.HostDataHandlerType.TYPE_APPBRAND_MONITOR, serviceName, status,
                data == null ? "{}" : data.toString());
    }

    /** The host user's session and id, or null when the host has none. */
    public static ApiGetUserInfoCtrl.UserInfo getUserInfo(Context context) {
        Cursor cursor = query(context, AppbrandHostConstants.HostDataHandlerType.TYPE_GET_USER_INFO);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ApiGetUserInfoCtrl.UserInfo userInfo = new ApiGetUserInfoCtrl.UserInfo();
            userInfo.sessionId = cursor.getString(cursor.getColumnIndex("sessionId"));
            userInfo.userId = cursor.getString(cursor.getColumnIndex("userId"));
            return userInfo;
        } finally {
            cursor.close();
        }
    }

    /** The session the open platform gave this mini app at login. */
    public static String getPlatformSession(Context context, String appId) {
        return StorageUtil.getSessionByAppid(context, appId);
    }

    /** An action for the host ("restart_app", "navigateToMiniProgram", ...), answered under callbackId. */
    public static void hostAction(String type, String param, int callbackId) {
        query(AppbrandHostConstants.HostDataHandlerType.TYPE_HOST_ACTION, type, param,
                HostCallActionHelper.getProcessFlag(), String.valueOf(callbackId));
    }

    /** The host's handler of the type, asked at once with the JSON param: the first column of its first row, or null. */
    public static String callHostMethodSync(String type, String param) {
        Cursor cursor = query(AppbrandContext.getInst().getApplicationContext(), type, param);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void setTmaLaunchFlag(String appId) {
        try {
            JSONObject param = new JSONObject();
            param.put("processName", AppbrandContext.getInst().getProcessName());
            param.put("appId", appId);
            hostAction("tmaLaunchFlag", param.toString(), 0);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "setTmaLaunchFlag", e);
        }
    }

    public static void requestGiftToken(long currentRPRainTime, int totalCount, String appId, int callbackId) {
        query(AppbrandHostConstants.HostDataHandlerType.TYPE_GIFTTOKENREQUEST_ACTION, String.valueOf(currentRPRainTime),
                String.valueOf(totalCount), appId, String.valueOf(callbackId));
    }

    public static void onOpenGiftHandler(String token, long currentRPRainTime, String appId, int callbackId) {
        query(AppbrandHostConstants.HostDataHandlerType.TYPE_OPEN_GIFT_ACTION, token, String.valueOf(currentRPRainTime),
                appId, String.valueOf(callbackId));
    }

    public static void onTrialEndViewShow(String appId, int callbackId) {
        query(AppbrandHostConstants.HostDataHandlerType.TYPE_TRIALENDVIEW_ACTION, appId, String.valueOf(callbackId));
    }

    private static void query(String type, String... args) {
        Cursor cursor = query(AppbrandContext.getInst().getApplicationContext(), type, args);
        if (cursor != null) {
            cursor.close();
        }
    }

    private static Cursor query(Context context, String type, String... args) {
        if (context == null) {
            return null;
        }
        try {
            Uri uri = CrossProcessHostDataProvider.getContentUri(context, type, args.length, args);
            if (uri == null) {
                return null;
            }
            return context.getContentResolver().query(uri, null, null, null, null);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "host query failed", type, e);
            return null;
        }
    }
}
