package com.ss.android.lark.littleapp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.navigator.UrlOpenHelper;
import com.ss.android.lark.openapi.jsapi.entity.ShareModel;
import com.ss.android.lark.share.util.ShareUtils;
import com.tt.miniapphost.AppbrandHostConstants;
import com.tt.miniapphost.MiniappOpenTool;

/**
 * What a mini app asks the host to open: other mini apps by their schema, links through the host's
 * url navigator (docs, mini apps, web) and routes, shares through the forward picker. From the
 * mini app's current page, else the application.
 */
final class LarkNativeRouter {
    /** Scene of an app opened from a host link (as LittleAppService opens them). */
    private static final int SCENE_LINK = 1011;

    private LarkNativeRouter() {
    }

    private static Context context() {
        return new HostDependPlugin().getContext();
    }

    static void openMiniApp(String appId, String path, String query) {
        Uri.Builder schema = new Uri.Builder().scheme("sslocal")
                .authority(AppbrandHostConstants.Schema_Host.HOST_MICROAPP)
                .appendQueryParameter("app_id", appId);
        if (!TextUtils.isEmpty(path)) {
            schema.appendQueryParameter("start_page", path);
        }
        if (!TextUtils.isEmpty(query)) {
            schema.appendQueryParameter("query", query);
        }
        MiniappOpenTool.openAppbrand(context(), schema.build().toString(), true, SCENE_LINK);
    }

    static boolean openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        new UrlOpenHelper().navigate(context(), url);
        return true;
    }

    static boolean routeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        EasyRouter.build(url).open(context());
        return true;
    }

    static void jumpToApp(String fromApp, String toApp) {
        openMiniApp(toApp, null, "from=" + fromApp);
    }

    /** The app link when there is one, else the app's start page. */
    static boolean openAppLink(String appId, String applink) {
        if (!TextUtils.isEmpty(applink)) {
            return openUrl(applink);
        }
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        openMiniApp(appId, null, null);
        return true;
    }

    static void shareToLark(String scheme, String mediaUrl, String title) {
        ShareModel model = new ShareModel();
        model.setUrl(scheme);
        model.setTitle(title);
        model.setContent(mediaUrl);
        ShareUtils.share(context(), model);
    }
}
