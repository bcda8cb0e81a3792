/*
 * Supplies the host-side services a mini-app runtime calls through IHostDepend and LarkHostDepend:
 * opening web views, schemes, image previews and profiles, loading images with Glide, and
 * reporting language, versions and user agent. It also routes activities, services, animations and
 * resources through the plugin environment, syncs login cookies for trusted hosts and requests app
 * metadata. The injected pluginDepend is the state most methods share, giving the plugin context,
 * the application context, config lookups and the remote callback. Cookie sync and the metadata
 * request fetch the user's session through AcrossProcessBridge on each call. Several overrides are
 * empty or return fixed values.
 */
package com.ss.android.lark.littleapp;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.larkbrand.AppBrandHelper;
import com.bytedance.ee.larkbrand.LarkCookieManager;
import com.bytedance.ee.larkbrand.LarkExtensionManager;
import com.bytedance.ee.larkbrand.LarkHostDepend;
import com.bytedance.ee.larkbrand.R;
import com.bytedance.ee.larkbrand.WebViewActivity;
import com.bytedance.ee.larkbrand.business.update.SafeDomainChecker;
import com.bytedance.ee.larkbrand.business.update.UpdateInfoUtils;
import com.bytedance.ee.larkbrand.extensionapi.LarkAppbrandConstant;
import com.bytedance.ee.larkbrand.nativeMoudule.LarkModalDialog;
import com.bytedance.ee.larkbrand.nativeMoudule.LarkToastManager;
import com.bytedance.ee.larkbrand.nativeMoudule.PreviewImageImpl;
import com.bytedance.ee.larkbrand.nativeMoudule.photo.PhotoPreviewActivity;
import com.bytedance.ee.larkbrand.utils.DebugHelper;
import com.ss.android.lark.profile.ContactsProfileLauncher;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.msg.ApiGetUserInfoCtrl;
import com.tt.miniapp.net.download.RequestUtil;
import com.tt.miniapp.util.DevicesUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.NativeModule;
import com.tt.miniapphost.dynamic.BaseBundleManager;
import com.tt.miniapphost.entity.TmaShareContent;
import com.tt.miniapphost.host.AppLaunchInfo;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.host.IHostDepend;
import com.tt.miniapphost.host.OnOpenPublishEventListener;
import com.tt.miniapphost.host.OnShareDialogEventListener;
import com.tt.miniapphost.host.PublishInfoModel;
import com.tt.miniapphost.image.ImageConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ss.android.tma.AppbrandUtil;

public final class HostDependImpl extends IHostDepend implements LarkHostDepend {
    private static final String TAG = "HostDependImpl";
    @NonNull
    private PluginDepend pluginDepend;
    /**
     * Hosts that may receive the session cookie; isTrustedHost matches them exactly apart from
     * letter case.
     */
    private static String[] trustedHosts = {
            "api.open-platform.example", "oapi.open-platform.example",
            "portal.corp.example", "file.open-platform.example",
            "docs.corp.example", "test-api.open-platform.example",
            "test.corp.example", "open.open-platform.example"
    };

    public HostDependImpl(@NonNull PluginDepend pluginDepend) {
        this.pluginDepend = pluginDepend;
    }

    @Override
    public void jumpToWebView(Context context, String url) {
        //noop
    }

    @Override
    public void jumpToWebView(Context context, String url, String options, boolean minimal) {
        // A fixed unsupported-feature URL is swapped for a static page that carries the device
        // language and the current time, so each call builds a different URL.
        if ("https://developer.miniapp.example/unsupported".equals(url)) {
            url = "https://static.cdn.example/html/unsupport.html?language="
                    + DevicesUtil.getLanguage() + "&r=" + System.currentTimeMillis();
        }
        context.startActivity(WebViewActivity.genIntent(context, url, options, minimal));
    }

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri, ImageConfig imageConfig) {
        // Only the scale types "centerCrop" and "fitCenter" are mapped; any other value, including
        // null, loads with no transform.
        if ("centerCrop".equals(imageConfig.scaleType)) {
            Glide.with(context).load(uri).centerCrop().into(imageView);
        } else if ("fitCenter".equals(imageConfig.scaleType)) {
            Glide.with(context).load(uri).fitCenter().into(imageView);
        } else {
            Glide.with(context).load(uri).into(imageView);
        }
    }

    @Override
    public void showShareDialog(@NonNull Activity activity, OnShareDialogEventListener listener) {
        //noop
    }

    @Override
    public boolean openShema(@NonNull Context context, @NonNull String url) {
        // 只启动需要确定的scheme，小程序也可能启动非https的其他scheme
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);

        // An empty URL has already returned false. An extension interceptor comes first and its
        // answer is returned as is; otherwise the URL must pass UrlOpenHelper.canOpenUrl and is
        // sent with ACTION_VIEW from the current mini-app activity, and a missing handler activity
        // is logged and gives false.
        if (LarkExtensionManager.getInstance().getExtension().canInterceptOpenWebUrl(uri.toString())) {
            return LarkExtensionManager.getInstance().getExtension().interceptOpenWebUrl(uri.toString());
        } else if (UrlOpenHelper.canOpenUrl(uri.toString())) {
            Activity activity = AppbrandContext.getInst().getCurrentActivity();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);

            try {
                activity.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                AppBrandLogger.e(TAG, "openShema Activity not found", e);
            }
        }
        return false;
    }

    @Override
    public boolean startImagePreviewActivity(@NonNull Activity activity, @Nullable String source, @Nullable List<String> urls, int current) {
        JSONObject jsonObject = null;
        // source must be a JSON object whose "originUrls" and "placeholderUrls" lists go to the
        // preview screen with urls and the start index; null or invalid JSON gives false and
        // starts nothing.
        if (source == null) {
            return false;
        }
        try {
            jsonObject = new JSONObject(source);
            activity.startActivity(PhotoPreviewActivity.genIntent(activity,
                    urls, PreviewImageImpl.getStringList(jsonObject, "originUrls"),
                    PreviewImageImpl.getStringList(jsonObject, "placeholderUrls"), current));
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void openPublish(@NonNull Activity activity, PublishInfoModel publishInfo, OnOpenPublishEventListener listener) {
        //noop
    }

    /** The profile of the user of that id, fetched by the profile screen. */
    @Override
    public boolean openProfile(@NonNull Activity activity, @Nullable String userInfo) {
        ContactsProfileLauncher.launch(activity, userInfo);
        // Returns true whatever the launcher does.
        return true;
    }

    @Override
    public List<AppLaunchInfo> getAppLaunchInfo() {
        return null;
    }

    @Override
    public void shareDirectly(@NonNull Activity activity, @NonNull TmaShareContent shareContent, ShareCallback callback) {
        //noop
    }

    @Override
    public Boolean updateBaseBundle(Context context) {
        return AppBrandHelper.resolveBaseBundle(context, true);
    }

    @Override
    public Locale getLanguage() {
        return LarkExtensionManager.getInstance().getExtension().getLanguage();
    }

    @Override
    public String getAppVersion() {
        // Uses the versionName of the application package; any failure gives an empty string.
        try {
            Context context = pluginDepend.getContext().getApplicationContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getUserAgent() {
        Application mContext = AppbrandContext.getInst().getApplicationContext();
        // The default WebView agent followed by two name/version tokens, the second being the SDK
        // update version or "-1" when none is recorded.
        StringBuilder ua = new StringBuilder(WebSettings.getDefaultUserAgent(pluginDepend.getContext()));
        ua.append(" Lark/").append(DevicesUtil.getVersion(mContext));
        String version = AppbrandUtil.getSdkUpdateVersion(mContext);
        if (TextUtils.isEmpty(version)) {
            version = "-1";
        }
        ua.append(" EEMicroApp/").append(version);
        return ua.toString();
    }

    @Override
    public String getSdkVersion(Context context) {
        return UpdateInfoUtils.getVersion(context);
    }

    @Override
    public boolean interceptOpenWebUrl(String url) {
       return LarkExtensionManager.getInstance().getExtension().interceptOpenWebUrl(url);

    }

    @Override
    public boolean canInterceptOpenWebUrl(String url) {
        return LarkExtensionManager.getInstance().getExtension().canInterceptOpenWebUrl(url);
    }

    @Override
    public String replaceProcessName(String originProcessName) {
        // The process name is used as a config key on the plugin side.
        return pluginDepend.getConfig(originProcessName);
    }

    @Override
    public boolean isBrandProcess(String processName) {
        return AppBrandHelper.isMiniappProcess(processName);
    }

    @Override
    public void startPluginActivity(Context context, Intent intent) {
        pluginDepend.startActivity(context, intent);
    }

    @Override
    public void startPluginService(Context context, Intent intent) {
        pluginDepend.startService(context, intent);
    }

    @Override
    public void overridePendingTransition(Activity activity, int enter, int exit) {
        // Both animation ids are translated from the host's resources to the plugin's through
        // getAnimationResId.
        activity.overridePendingTransition(
                getAnimationResId(enter),
                getAnimationResId(exit));
    }

    @Override
    public Boolean shouldUpdateBaseBundle(Context context) {
        int baseBundleVersion = BaseBundleManager.getCurrentBaseVersion(context);
        int builtInBaseBundleVersion = BaseBundleManager.getBuildInBaseBundleVersion(context);
        int sdkVersion = UpdateInfoUtils.getSdkVersion(context);
        // An update is needed when no SDK version is recorded (-1) or the current base bundle is
        // older than the built-in one or the SDK version; example: current 5 with built-in 6 gives
        // true, current 7 with built-in 6 and SDK 7 gives false.
        return sdkVersion == -1 || baseBundleVersion < builtInBaseBundleVersion || baseBundleVersion < sdkVersion;
    }

    @Override
    public void updateResMap(SparseIntArray iRes) {
        iRes.put(102, R.string.lark_brand_complete_app_name);
        iRes.put(101, R.string.lark_brand_simple_app_name);
    }

    @Override
    public void updateHostValueMap(SparseArray<String> valueMap) {
        valueMap.put(1002, "miniapp_public1024.der");
        // requestMetaInfo reads this key back through getHostValue and posts its request there.
        valueMap.put(1001, LarkAppbrandConstant.HttpApi.getOpenApiHost() + "/getAppMeta");
    }

    /**
     * 解析 url 中的 Host
     */
    private String parseHost(@NonNull String url) {
        // Null for a malformed URL, which makes syncWebViewLoginCookie leave cookies untouched.
        String host;
        try {
            URL targetUrl = new URL(url);
            host = targetUrl.getHost();
        } catch (MalformedURLException e) {
            return null;
        }
        return host;
    }

    @Override
    public void syncWebViewLoginCookie(String url) {
        // Empty or unparsable URLs return before any cookie change, including the flush at the
        // end.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 获取 host
        String host = parseHost(url);
        if (host == null) {
            return;
        }

        LarkCookieManager cookieManager = LarkCookieManager.getInstance();

        cookieManager.setAcceptCookies(true);

        // 使用可信域名来获取登录信息
        if (isTrustedHost(host)) {

            ApiGetUserInfoCtrl.UserInfo userInfo = AcrossProcessBridge.getUserInfo(AppbrandContext.getInst().getApplicationContext());
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.sessionId)) {
                    // Two hosts get the session under the cookie name "osession", every other
                    // trusted host under "session"; no cookie is written without user info or with
                    // an empty session id.
                    if (!"open.open-platform.example".equals(host) && !"open.workspace.example".equals(host)) {
                        setSessionCookie(url, host, "session", userInfo.sessionId);
                    } else {
                        setSessionCookie(url, host, "osession", userInfo.sessionId);
                    }
                }
            }
        }
        // 主动将 cookieManager 里的会话同步到本地
        cookieManager.flushCookies();

    }

    /**
     * 设置登录Cookie
     */
    private void setSessionCookie(@NonNull String url, @NonNull String host, @NonNull String cookieKey, @NonNull String sessionId) {
        LarkCookieManager cookieManager = LarkCookieManager.getInstance();
        // The session is written twice for the same URL: first with no domain, then with the host
        // as domain and a path, so both a host-only cookie and a domain cookie carry it.
        cookieManager.setCookie(url, cookieKey + "=" + sessionId + ";max-age=-1");
        cookieManager.setCookie(url, cookieKey + "=" + sessionId + ";max-age=2534023007;domain=" + host + ";path = /");
    }

    private boolean isTrustedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Example: a listed host in other letter case matches, but a subdomain of a listed host
        // does not.
        for (String trustedHost : trustedHosts) {
            if (host.equalsIgnoreCase(trustedHost)) {
                return true;
            }
        }

        return false;
    }

    private String getVersionTag(String appId) {
        Application context = AppbrandContext.getInst().getApplicationContext();
        // Debug mode gives "current" even for apps marked as test apps.
        if (DebugHelper.isDebugEnabled(context)) {
            return "current";
        }
        if (UpdateInfoUtils.isTestApp(context, appId)) {
            return "test";
        }
        return "current";
    }

    @Override
    public String requestMetaInfo(@NonNull Map<String, String> options, long flag) {
        // Changes the caller's map: adds the version tag, replaces "ttcode" with its URL-decoded
        // form and, when a session exists, adds "sessionid" before posting the whole map as a JSON
        // body; without a session id no request is sent and null is returned.
        options.put("version", getVersionTag(options.get("appid")));
        options.put("ttcode", URLDecoder.decode(options.get("ttcode")));
        ApiGetUserInfoCtrl.UserInfo userInfo = AcrossProcessBridge.getUserInfo(AppbrandContext.getInst().getApplicationContext());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.sessionId)) {
            options.put("sessionid", userInfo.sessionId);
            return RequestUtil.post(HostDependManager.getInst().getHostValue(1001), new JSONObject(options).toString());
        }
        return null;
    }

    private int getAnimationResId(int defaultHostId) {
        // A host animation id means something only in the application resources, so its entry name
        // is read there and looked up again as an "anim" resource in the plugin; 0 passes through
        // unchanged.
        Resources pluginMasterRes = pluginDepend.getAppContext().getResources();
        int animationResId = defaultHostId;
        if (defaultHostId != 0) {
            animationResId = getResourceId("anim", pluginMasterRes.getResourceEntryName(defaultHostId));
        }
        return animationResId;
    }

    private int getResourceId(String type, String name) {
        Context pluginSlaveContext = pluginDepend.getContext();
        Resources pluginSlaveRes = pluginSlaveContext.getResources();
        // getIdentifier returns 0 when the plugin package has no resource of that name and type.
        return pluginSlaveRes.getIdentifier(name, type,
                pluginSlaveContext.getPackageName());
    }

    @Override
    public int compareVersions(@NonNull String type, @NonNull String name) {
        // Returns the plugin resource id for the given type and name.
        return getResourceId(type, name);
    }

    @NonNull
    @Override
    public Drawable loadDrawable(@NonNull Context context, int resId) {
        // resId is resolved against the plugin's resources rather than those of the given context.
        Context pluginContext = pluginDepend.getContext();
        Resources pluginRes = pluginContext.getResources();
        return pluginRes.getDrawable(resId);
    }

    @Override
    public void onTabbarDoubleClicked(String pagePath, int pageId, String text) {
        // Forwards the double tap to the JS core as an "onTabbarDoubleTap" event with index,
        // pagePath and text; any failure is only logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", pageId);
            jsonObject.put("pagePath", pagePath);
            jsonObject.put("text", text);
            AppBrandLogger.d("onTabbarDoubleClicked", jsonObject.toString());
            AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onTabbarDoubleTap", jsonObject.toString());
        } catch (Exception e) {
            AppBrandLogger.e("onTabbarDoubleClicked", "send msg to jscore: onTabbarDoubleTap", e);
        }
    }

    @Override
    public EnvInfo getEnvInfo() {
        // Null when there is no remote callback or the cross-process call throws RemoteException.
        ILittleAppCallback callback = pluginDepend.getCallback();
        EnvInfo envInfo = null;
        if (callback != null) {
            try {
                envInfo = callback.getEnvInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return envInfo;
    }

    @Override
    public boolean showModal(@NonNull Context context, @Nullable String title, @Nullable String content, @Nullable String confirmText, boolean showCancel, @Nullable String cancelText, @Nullable String confirmColor, @Nullable String cancelColor, @Nullable String textColor, @NonNull NativeModule.NativeModuleCallback<Integer> callback) {
        // The callback is handed to the dialog, and this method always reports true.
        LarkModalDialog.show(context, null, title, content, showCancel, cancelText, cancelColor, confirmText, confirmColor, callback);
        return true;
    }

    @Override
    public boolean showToast(@NonNull Context context, @Nullable String title, @Nullable String message, long duration, @Nullable String options) {
        // Shows the message with its duration and options and reports true.
        LarkToastManager.show(context, message, duration, options);
        return true;
    }

    @Override
    public boolean hideToast() {
        LarkToastManager.dismissAll();
        return true;
    }

    @Override
    public boolean isCheckSafeDomain(String appId, String url) {
        return SafeDomainChecker.getInstance().isSafeDomain(appId, url);
    }
}
