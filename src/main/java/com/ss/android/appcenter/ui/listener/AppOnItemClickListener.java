package com.ss.android.appcenter.ui.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.appcenter.provider.IRustSDKProvider;
import com.ss.android.appcenter.provider.Providers;
import com.ss.android.appcenter.statistics.Statistics;
import com.ss.android.appcenter.ui.adapter.BaseAdapter;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.easyrouter.EasyRouter;

/**
 * Opens the app that was tapped in an app list of the page `from` (page_appcenter, page_all_app):
 * its url in the host's browser (route /web), reported to the statistics and to the server, which
 * makes it one of the user's recent apps.
 */
public class AppOnItemClickListener implements OnItemClickListener {

    private static final String TAG = "AppOnItemClickListener";

    private final Context context;
    private final String from;

    public AppOnItemClickListener(Context context, String from) {
        this.context = context;
        this.from = from;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position) {
        if (adapter == null || position < 0 || position >= adapter.getData().size()) {
            return;
        }
        Object item = adapter.getData().get(position);
        if (!(item instanceof AppInfo)) {
            return;
        }
        AppInfo appInfo = (AppInfo) item;
        String url = appInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "app " + appInfo.getId() + " has no url");
            return;
        }
        EasyRouter.a("/web").a("url", url).a(context);
        Statistics.reportStartPage(from, url, appInfo.getId());
        IRustSDKProvider sdkProvider = Providers.getInstance().getRustSDKProvider();
        if (sdkProvider != null) {
            sdkProvider.loadAppListByType(appInfo.getId(), appInfo.getAppType());
        }
    }
}
