package com.ss.android.appcenter;

import android.content.Context;

import com.ss.android.appcenter.netproxy.IAppCenterFetcher;
import com.ss.android.appcenter.provider.Providers;
import com.ss.android.appcenter.ui.bean.GlobalInfo;
import com.ss.android.appcenter.util.Logger;

/**
 * The app centre's entry: the host hands it its providers (init) and its log (setLogger); it keeps
 * the global info of the last app list (where apps are created) until the account changes or it is
 * released.
 */
public class AppCenter {

    private static volatile Context sContext;
    private static volatile GlobalInfo sGlobalInfo;
    private static volatile String sEnterParams = "";

    public static void init(Context context, IAppCenterFetcher fetcher) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Providers.getInstance().setFetcher(fetcher);
    }

    public static void setLogger(Logger.ILogger logger) {
        Logger.setLogger(logger);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setGlobalInfo(GlobalInfo globalInfo) {
        sGlobalInfo = globalInfo;
    }

    /**
     * Where an app is created, in the language of the pages; "" before an app list has told it.
     */
    public static String getCreateAppUrl(Context context) {
        GlobalInfo globalInfo = sGlobalInfo;
        if (globalInfo == null) {
            return "";
        }
        return globalInfo.buildUrl(context);
    }

    /** When the last app list was made (its global info's ts); 0 before an app list has told it. */
    public static long getAppListTimestamp() {
        GlobalInfo globalInfo = sGlobalInfo;
        return globalInfo == null ? 0 : globalInfo.getTimestamp();
    }

    /** What the home shows, reported when the tab is entered: the blocks of its last list, e.g. "CATEGORY,MOMENT". */
    public static String getEnterParams() {
        return sEnterParams;
    }

    public static void setEnterParams(String enterParams) {
        sEnterParams = enterParams == null ? "" : enterParams;
    }

    /** The last account's app list no longer holds. */
    public static void onAccountChanged() {
        sGlobalInfo = null;
        sEnterParams = "";
    }

    public static void release() {
        sGlobalInfo = null;
        Providers.getInstance().setFetcher(null);
    }
}
