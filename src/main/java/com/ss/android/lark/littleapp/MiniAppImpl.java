package com.ss.android.lark.littleapp;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bytedance.ee.larkbrand.service.ExtensionWrapper;
import com.bytedance.ee.larkbrand.service.extension.LocationWrapper;
import com.tt.miniapphost.AppBrandLogger;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Every method reads the binder from depend on each call. If it is null, the call is logged and
 * returns null, false or nothing. A RemoteException is logged and swallowed, so callers get the
 * same fallback as with no binder.
 */
public class MiniAppImpl implements ExtensionWrapper {

    @NonNull
    private PluginDepend depend;

    public MiniAppImpl(@NonNull PluginDepend depend) {
        this.depend = depend;
    }

    @Override
    public String getSession() {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("getSession", false);
            return null;
        }
        try {
            return callback.getSession();
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "getSession error :" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getUserId() {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("getUserId", false);
            return null;
        }
        try {
            return callback.getUserId();
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "getUserId error :" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void sendEventInLark(@NonNull String eventName, @NonNull JSONObject args) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("sendEventInLark", false);
            return;
        }
        try {
            callback.sendEvent(eventName, args.toString());
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "sendEventInLark error :" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void logI(String tag, String msg) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            // The log forwarders report through android Log, not AppBrandLogger; keep logByLog
            // true here.
            logBinderNull("logI", true);
            return;
        }
        try {
            callback.logI(tag, msg);
        } catch (RemoteException e) {
            Log.e("MiniAppImpl", "logI error :" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void logE(String tag, String msg) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("logE", true);
            return;
        }
        try {
            callback.logE(tag, msg);
        } catch (RemoteException e) {
            Log.e("MiniAppImpl", "logE error :" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void getLocation(Context context, LocationWrapper.Callback locationcb) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("getLocation", false);
            return;
        }
        try {
            // The result arrives asynchronously through the stub. If the binder is missing or the
            // call throws, locationcb is never invoked.
            callback.getLocationInfo(new LocationInfoCallbackImpl(locationcb));
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "getLocation error :" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void openMiniApp(@NonNull String appId, @NonNull String path, @NonNull String query) {
        LarkNativeRouter.openMiniApp(appId, path, query);
    }

    @Override
    public Locale getLocale() {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            // Logged under "getLanguage", the name of the remote call, not "getLocale".
            logBinderNull("getLanguage", false);
            return null;
        }
        Locale locale = null;
        try {
            String language = callback.getLanguage();
            if (language != null) {
                // Only "lang_COUNTRY" with exactly one underscore gives a Locale, e.g. "zh_CN"
                // gives Locale("zh", "CN"). "en" or "zh_Hans_CN" gives null.
                String[] temp = language.split("_");
                if (temp.length == 2) {
                    locale = new Locale(temp[0], temp[1]);
                }
            }
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "getLanguage error :" + e.getMessage());
            e.printStackTrace();
        }
        return locale;
    }

    @Override
    public boolean openUrl(String url) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("openUrl", false);
            return false;
        }
        try {
            // The host must approve the url before LarkNativeRouter opens it. A remote failure
            // here counts as not opened.
            boolean valid = callback.canOpenUrl(url);
            if (valid) {
                return LarkNativeRouter.openUrl(url);
            } else {
                return false;
            }
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "openUrl error :" + e.getMessage());
            e.printStackTrace();
       }
        return false;
    }

    @Override
    public boolean canOpenUrl(String url) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("canOpenUrl", false);
            return false;
        }
        try {
            return callback.canOpenUrl(url);
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "canOpenUrl error :" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean routeUrl(@NonNull String url) {
        return LarkNativeRouter.routeUrl(url);
    }

    @Override
    public void decodeQRCodeActivity(String url) {
        ILittleAppGlobalCallback globalCallback = getGlobalCallback();
        if (globalCallback == null) {
            logBinderNull("decodeQRCodeActivity", false);
            return;
        }
        try {
            globalCallback.decodeQRCodeActivity(url);
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "decodeQRCodeActivity error :" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void startChatWindowActivityByChatterId(String chatId, String userId) {
        ILittleAppGlobalCallback globalCallback = getGlobalCallback();
        if (globalCallback == null) {
            logBinderNull("startChatWindowActivityByChatterId", false);
            return;
        }
        try {
            globalCallback.startChatWindowActivityByChatId(chatId, userId);
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "startChatWindowActivityByChatterId error :" + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void jumpToApp(String fromApp, String toApp) {
        LarkNativeRouter.jumpToApp(fromApp, toApp);
    }

    @Override
    public boolean openAppLink(@NonNull String appId, @Nullable String applink) {
        return LarkNativeRouter.openAppLink(appId, applink);
    }

    @Override
    public void monitorStatusRate(String key, int value, JSONObject params) {
        ILittleAppGlobalCallback globalCallback = getGlobalCallback();
        if (globalCallback == null) {
            logBinderNull("monitorStatusRate", false);
            return;
        }
        try {
            // A null params is sent as an empty string, not "null" or "{}".
            globalCallback.monitorStatusRate(key, value, params == null ? "" : params.toString());
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "monitorStatusRate error " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void monitorDuration(String key, @NonNull JSONObject values, JSONObject params) {
        ILittleAppGlobalCallback globalCallback = getGlobalCallback();
        if (globalCallback == null) {
            logBinderNull("monitorDuration", false);
            return;
        }
        try {
            // values must be non-null because it is serialized unguarded. A null params is sent as
            // "".
            globalCallback.monitorDuration(key, values.toString(), params == null ? "" : params.toString());
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "monitorDuration error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * logByLog true selects android Log; false selects AppBrandLogger.
     */
    private void logBinderNull(String method, boolean logByLog) {
        if (logByLog){
            Log.e("MiniAppImpl", method + " binder null");
        } else {
            AppBrandLogger.e("MiniAppImpl", method + " binder null");
        }
    }

    /**
     * Not cached, so a binder that attaches later is picked up on the next call.
     */
    private ILittleAppCallback getCallback() {
        return depend.getCallback();
    }

    private ILittleAppGlobalCallback getGlobalCallback() {
        return depend.getGlobalCallback();
    }
}
