package com.ss.android.lark.littleapp.service.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ee.larkbrand.LarkExtensionManager;
import com.ss.android.lark.littleapp.MiniAppInitor;
import com.ss.android.lark.littleapp.entity.RouteFileDetailModel;
import com.ss.android.lark.littleapp.entity.RouteProfileModel;
import com.ss.android.lark.littleapp.entity.RouteQRModel;
import com.ss.android.lark.littleapp.entity.RouteShareModel;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapphost.AppProcessManager;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.AppbrandHostConstants;
import com.tt.miniapphost.MiniappOpenTool;
import com.tt.miniapphost.util.StorageCleaner;
import com.tt.miniapphost.util.TMAAppLaunchInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 小程序服务: hands the host's callbacks to the mini app side (LittleAppHostProvider), starts the
 * mini app runtime with the host's hooks, and opens mini apps by id or by their
 * sslocal://microapp schema.
 */
public class LittleAppService implements ILittleAppService {
    /** Scene of an app opened from a host link. */
    private static final int SCENE_LINK = 1011;
    private static final String SCHEMA = "sslocal";

    private Context mContext;
    private Dependency mDependency;
    private volatile boolean mInitialized;
    private final Map<String, String> mConfig = new HashMap<>();

    @Override
    public synchronized void initialize(Context context, Dependency dependency) {
        mContext = context.getApplicationContext();
        mDependency = dependency;
        LittleAppHostImpl host = LittleAppHostProvider.getInstance();
        host.setLittleAppCallback(new LittleAppCallbackImpl(mContext, dependency));
        host.setLittleAppGlobalCallback(new LittleAppGlobalCallbackImpl(mContext, dependency));
        if (AppbrandContext.getInst().getApplicationContext() != mContext) {
            MiniAppInitor.init((Application) mContext);
        }
        mInitialized = true;
    }

    @Override
    public boolean isInitialized() {
        return mInitialized;
    }

    /** Drops what the mini apps kept for the signed-in user: sessions and cookies. */
    @Override
    public void prepare() {
        if (mContext != null) {
            StorageCleaner.cleanAllSession(mContext);
            StorageCleaner.cleanCookie(mContext);
        }
    }

    @Override
    public boolean openFileDetail(Context context, RouteFileDetailModel model) {
        return openConfiguredApp(context, "file_detail", "path=" + Uri.encode(model.getFilePath())
                + "&name=" + Uri.encode(model.getFileName()));
    }

    @Override
    public boolean openProfile(Context context, RouteProfileModel model) {
        return openConfiguredApp(context, "profile", "name=" + Uri.encode(model.getName())
                + "&avatar=" + Uri.encode(model.getAvatarUrl()));
    }

    @Override
    public boolean openQRCode(Context context, RouteQRModel model) {
        String code = model.getQrCode();
        if (canOpenUrl(code)) {
            return openLink(context, code);
        }
        return openConfiguredApp(context, "qrcode", "code=" + Uri.encode(code));
    }

    @Override
    public boolean openShare(Context context, RouteShareModel model) {
        if (TextUtils.isEmpty(model.getAppId())) {
            return false;
        }
        return openSchema(context, buildSchema(model.getAppId(), "title=" + Uri.encode(model.getTitle())
                + "&content=" + Uri.encode(model.getContent())));
    }

    /** The app the config names for this kind of route, opened with the query; false when none. */
    private boolean openConfiguredApp(Context context, String key, String query) {
        String appId = mConfig.get(key);
        return !TextUtils.isEmpty(appId) && openSchema(context, buildSchema(appId, query));
    }

    @Override
    public boolean openApp(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        if (canOpenUrl(appId)) {
            return openLink(context, appId);
        }
        return openSchema(context, buildSchema(appId, null));
    }

    private String buildSchema(String appId, String query) {
        String schema = SCHEMA + "://" + AppbrandHostConstants.Schema_Host.HOST_MICROAPP + "?app_id=" + Uri.encode(appId);
        return TextUtils.isEmpty(query) ? schema : schema + "&query=" + Uri.encode(query);
    }

    private boolean openSchema(Context context, String schema) {
        if (!mInitialized) {
            return false;
        }
        MiniappOpenTool.openAppbrand(context, schema, true, SCENE_LINK);
        return true;
    }

    /** sslocal://microapp?... and sslocal://microgame?... with an app id or an app url. */
    @Override
    public boolean canOpenUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return SCHEMA.equals(uri.getScheme())
                && (AppbrandHostConstants.Schema_Host.HOST_MICROAPP.equals(host) || AppbrandHostConstants.Schema_Host.HOST_MICROGAME.equals(host))
                && (!TextUtils.isEmpty(uri.getQueryParameter("app_id")) || !TextUtils.isEmpty(uri.getQueryParameter("url")));
    }

    @Override
    public void reset() {
        AppProcessManager.killAllProcess();
    }

    /** Closes the app and deletes its installed packages. */
    @Override
    public void removeApp(String appId) {
        if (TextUtils.isEmpty(appId) || mContext == null) {
            return;
        }
        AppProcessManager.killProcess(appId);
        File appDir = new File(AppbrandConstant.getAppbrandFilesDir(mContext), appId);
        com.tt.miniapphost.util.FileUtil.delete(appDir);
    }

    @Override
    public boolean openLink(Context context, String url) {
        return canOpenUrl(url) && openSchema(context, url);
    }

    /** Whether the app the url names has been opened on this device (its launch is on record). */
    @Override
    public boolean isAppInstalled(String url) {
        if (!canOpenUrl(url) || mContext == null) {
            return false;
        }
        String appId = Uri.parse(url).getQueryParameter("app_id");
        return !TextUtils.isEmpty(appId) && (TMAAppLaunchInfo.getLaunchClassFlag(appId) != null
                || new File(AppbrandConstant.getAppbrandFilesDir(mContext), appId).exists());
    }

    /** Opens the url when it is a mini app schema, else the app named by "extra_key_app_id" with it as query. */
    @Override
    public void openMiniApp(Activity activity, Bundle bundle, String url) {
        if (canOpenUrl(url)) {
            openLink(activity, url);
        } else if (bundle != null && !TextUtils.isEmpty(bundle.getString("extra_key_app_id"))) {
            openSchema(activity, buildSchema(bundle.getString("extra_key_app_id"), url));
        }
    }

    /**
     * Frees what the running mini apps hold (their processes); the host's start set the service up
     * once, and entering the app centre (which calls this) must leave its apps openable.
     */
    @Override
    public void destroy() {
        reset();
    }

    @Override
    public void openPage(Context context, String url, int action) {
        openLink(context, url);
    }

    @Override
    public Map<String, String> getConfig() {
        return mConfig;
    }

    /** The running mini apps are told the host's language changed. */
    @Override
    public void onLanguageChanged() {
        if (LarkExtensionManager.getInstance().getExtension() != null) {
            LarkExtensionManager.getInstance().getExtension().dispatchEvent("onLanguageChange");
        }
    }
}
