/*
 * Implements the mini-app runtime's extension hooks, mostly by forwarding them across binder to
 * the host. Per-user calls (session, user id, events, logs, location, language, URL checks) go to
 * the ILittleAppCallback from depend. App-wide ones (QR decode, chat window, metrics) go to the
 * ILittleAppGlobalCallback. Navigation and sharing go straight to LarkNativeRouter without binder.
 * Domain bookkeeping stays local in an in-memory map. Several web and scheme checks all reduce to
 * canOpenUrl, so when the binder is missing they all deny.
 */
package com.ss.android.lark.littleapp;

import android.content.Context;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bytedance.ee.larkbrand.service.ExtensionWrapper;
import com.bytedance.ee.larkbrand.service.extension.LocationWrapper;
import com.tt.frontendapiinterface.IJsBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppBrandLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Every method reads the binder from depend on each call. If it is null, the call is logged and
 * returns null, false or nothing (requestLocation cancels its callback). A RemoteException is logged
 * and swallowed, so callers get the same fallback as with no binder.
 */
public class MiniAppImpl implements ExtensionWrapper {

    @NonNull
    private PluginDepend depend;
    /**
     * Maps an app id to the domains saved for it, and is guarded by synchronizing on the map
     * itself. Entries only grow: removeValue can empty a set but never drops the key.
     */
    private final Map<String, Set<String>> domains = new HashMap<>();

    public MiniAppImpl(@NonNull PluginDepend depend) {
        this.depend = depend;
    }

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

    public void sendEventInLark(@NonNull String eventName, @NonNull JSONObject args) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("sendEventInLark", false);
            return;
        }
        try {
            // The JSON arguments cross the binder in their string form.
            callback.sendEvent(eventName, args.toString());
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "sendEventInLark error :" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void logMessage(String tag, String msg) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            // This method and logError report failures through android.util.Log rather than
            // AppBrandLogger. The name they log is the binder method, logI or logE.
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
    public void logError(String tag, String msg) {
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
    public void requestLocation(Context context, LocationWrapper.Callback locationcb) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("getLocation", false);
            locationcb.onCancel();
            return;
        }
        try {
            // The result arrives asynchronously through the stub. If the binder is missing or the
            // call throws, locationcb is told the request is cancelled.
            callback.getLocationInfo(new LocationInfoCallbackImpl(locationcb));
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "getLocation error :" + e.getMessage());
            e.printStackTrace();
            locationcb.onCancel();
        }
    }

    /**
     * No binder is involved, so this works even when depend has no callback.
     */
    public void openMiniApp(@NonNull String appId, @NonNull String path, @NonNull String query) {
        LarkNativeRouter.openMiniApp(appId, path, query);
    }

    /**
     * Expects a language code and a region joined by a single underscore: "zh_CN" gives
     * Locale("zh", "CN"). "en" splits into one part and "zh_Hans_CN" into three, and both give
     * null. A null string, a missing binder or a RemoteException also give null.
     */
    @Override
    public Locale getLanguage() {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("getLanguage", false);
            return null;
        }
        Locale locale = null;
        try {
            String language = callback.getLanguage();
            if (language != null) {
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

    /**
     * Returns true only when the host approves the URL and LarkNativeRouter then opens it. A
     * refused URL is never passed to the router.
     */
    @Override
    public boolean interceptOpenWebUrl(String url) {
        ILittleAppCallback callback = getCallback();
        if (callback == null) {
            logBinderNull("openUrl", false);
            return false;
        }
        try {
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

    /**
     * Shared check behind canInterceptOpenWebUrl, isAvailable, isWebAllowed and so isWebBlocked. A
     * missing binder or a RemoteException reads as false.
     */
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

    public boolean routeUrl(@NonNull String url) {
        return LarkNativeRouter.routeUrl(url);
    }

    /**
     * Goes to the global callback rather than the per-user one, and the url is passed on
     * unchanged.
     */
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

    /**
     * Forwards both ids unchanged to the global callback's chat-window call.
     */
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

    public void jumpToApp(String fromApp, String toApp) {
        LarkNativeRouter.jumpToApp(fromApp, toApp);
    }

    public boolean openAppLink(@NonNull String appId, @Nullable String applink) {
        return LarkNativeRouter.openAppLink(appId, applink);
    }

    /**
     * Sent as the host's monitorStatusRate. Null params become an empty string, so the binder call
     * never receives a null string.
     */
    @Override
    public void reportMetric(String key, int value, JSONObject params) {
        ILittleAppGlobalCallback globalCallback = getGlobalCallback();
        if (globalCallback == null) {
            logBinderNull("monitorStatusRate", false);
            return;
        }
        try {
            globalCallback.monitorStatusRate(key, value, params == null ? "" : params.toString());
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "monitorStatusRate error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sent as the host's monitorDuration. values must be non-null because it is serialized
     * directly, while null params become an empty string.
     */
    @Override
    public void reportEvent(String key, @NonNull JSONObject values, JSONObject params) {
        ILittleAppGlobalCallback globalCallback = getGlobalCallback();
        if (globalCallback == null) {
            logBinderNull("monitorDuration", false);
            return;
        }
        try {
            globalCallback.monitorDuration(key, values.toString(), params == null ? "" : params.toString());
        } catch (RemoteException e) {
            AppBrandLogger.e("MiniAppImpl", "monitorDuration error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports only the host's approval. interceptOpenWebUrl can still return false when the router
     * fails to open an approved URL.
     */
    @Override
    public boolean canInterceptOpenWebUrl(String url) {
        return canOpenUrl(url);
    }

    /** The host's callbacks offer no scanner to a mini app: its scans are refused. */
    @Override
    public boolean isScanCodeAllowed(String appKey) {
        return false;
    }

    /** The host's callbacks give the user's id, not a name. */
    @Override
    public String getUserName() {
        return null;
    }

    /**
     * json must be non-null. The text goes through logMessage, so it shares that method's binder
     * and fallback.
     */
    @Override
    public void logJson(String tag, JSONObject json) {
        logMessage(tag, json.toString());
    }

    @Override
    public boolean isAvailable(String scheme) {
        return canOpenUrl(scheme);
    }

    /**
     * Creates the app's set on first save, and saving the same domain twice keeps one copy. For
     * example, saving "a" twice and removing it once leaves the set empty.
     */
    @Override
    public void saveValue(String appId, String domain) {
        synchronized (domains) {
            Set<String> saved = domains.get(appId);
            if (saved == null) {
                saved = new HashSet<>();
                domains.put(appId, saved);
            }
            saved.add(domain);
        }
    }

    @Override
    public void removeValue(String appId, String domain) {
        synchronized (domains) {
            Set<String> saved = domains.get(appId);
            if (saved != null) {
                saved.remove(domain);
            }
        }
    }

    /** With a null domain: whether the app has any domain saved. */
    @Override
    public boolean checkValue(String appId, @Nullable String domain) {
        synchronized (domains) {
            Set<String> saved = domains.get(appId);
            // An unknown app gives false either way. Otherwise a given domain must be present in
            // the app's set.
            return saved != null && (domain == null ? !saved.isEmpty() : saved.contains(domain));
        }
    }

    @Override
    public boolean isWebAllowed(String url) {
        return canOpenUrl(url);
    }

    /**
     * Exact complement of isWebAllowed, so a missing binder or a RemoteException makes every URL
     * count as blocked.
     */
    @Override
    public boolean isWebBlocked(String url) {
        return !isWebAllowed(url);
    }

    @Override
    public void shareToLark(String scheme, String mediaUrl, String title) {
        LarkNativeRouter.shareToLark(scheme, mediaUrl, title);
    }

    /** The event goes to the running app's JS core, if one runs. */
    @Override
    public void dispatchEvent(String eventName) {
        IJsBridge bridge = AppbrandApplication.getInst().getV8JsBridge();
        if (bridge != null) {
            // The event carries an empty JSON object as its payload.
            bridge.sendMsgToJsCore(eventName, "{}");
        }
    }

    /**
     * logByLog chooses android.util.Log over AppBrandLogger. The message is the method name
     * followed by " binder null".
     */
    private void logBinderNull(String method, boolean logByLog) {
        if (logByLog){
            Log.e("MiniAppImpl", method + " binder null");
        } else {
            AppBrandLogger.e("MiniAppImpl", method + " binder null");
        }
    }

    private ILittleAppCallback getCallback() {
        return depend.getCallback();
    }

    private ILittleAppGlobalCallback getGlobalCallback() {
        return depend.getGlobalCallback();
    }
}
