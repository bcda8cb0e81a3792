package com.ss.android.lark.larkweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * Links the web view does not load itself (tel:, mailto:, sms:, other apps' schemes) go to the app
 * that handles them.
 */
public class UrlIntercepter {
    private static final String TAG = "UrlIntercepter";

    /** True for a link whose scheme is not one of the web's own. */
    public static boolean canIntercept(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        scheme = scheme.toLowerCase();
        return !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("about")
                && !scheme.equals("javascript") && !scheme.equals("file") && !scheme.equals("data")
                && !scheme.equals("blob");
    }

    /**
     * Opens the link in the app that views it (a mini app's schema in the mini app runtime); the
     * web view leaves it alone either way, since it could not load it.
     */
    public static boolean intercept(Context context, String url) {
        ILittleAppService littleApps = LarkModuleManager.getModule(ILittleAppModule.class).getService();
        if (littleApps != null && littleApps.openLink(context, url)) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app opens " + url);
        }
        return true;
    }
}
