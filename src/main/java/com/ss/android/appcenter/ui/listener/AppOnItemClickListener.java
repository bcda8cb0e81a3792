package com.ss.android.appcenter.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.appcenter.AppCenter;
import com.ss.android.appcenter.provider.IRustSDKProvider;
import com.ss.android.appcenter.provider.Providers;
import com.ss.android.appcenter.statistics.Statistics;
import com.ss.android.appcenter.ui.adapter.BaseAdapter;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.bean.AppInfo;
import com.ss.android.appcenter.ui.bean.FeedItem;
import com.ss.android.appcenter.ui.bean.ModuleType;
import com.ss.android.appcenter.ui.bean.SpecialAppInfo;
import com.ss.android.appcenter.ui.category.CategoryActivity;
import com.ss.android.appcenter.util.Logger;
import com.ss.android.easyrouter.EasyRouter;

import java.util.ArrayList;

/**
 * Opens what was tapped in an app grid of the page `from` (page_appcenter, page_all_app; on the
 * home's recent pages, `page` is the 1-based page): an app's url in the host's browser (route /web),
 * reported to the statistics and to the server, which makes it one of the user's recent apps; the
 * "more apps" tile opens the categories (setCategoryUnits); the "create an app" tile the address
 * where apps are created.
 */
public class AppOnItemClickListener implements OnItemClickListener {

    private static final String TAG = "AppOnItemClickListener";

    private final Context context;
    private final String from;
    private final int page;
    private ArrayList<AppCategoryUnit> categoryUnits;
    private boolean fromBanner;

    public AppOnItemClickListener(Context context, String from) {
        this(context, from, 0);
    }

    public AppOnItemClickListener(Context context, String from, int page) {
        this.context = context;
        this.from = from;
        this.page = page;
    }

    /** The categories the "more apps" tile opens. */
    public void setCategoryUnits(ArrayList<AppCategoryUnit> categoryUnits) {
        this.categoryUnits = categoryUnits;
    }

    /** Taps of the home's banner are reported as from the banner. */
    public void setFromBanner(boolean fromBanner) {
        this.fromBanner = fromBanner;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position) {
        if (adapter == null || position < 0 || position >= adapter.getData().size()) {
            return;
        }
        Object item = adapter.getData().get(position);
        if (item instanceof AppCategoryUnit) {
            onBlockClick((AppCategoryUnit) item);
            return;
        }
        if (item instanceof FeedItem) {
            // a moment card opens the app the card is for
            item = ((FeedItem) item).getAppInfo();
        }
        if (item instanceof SpecialAppInfo) {
            onSpecialClick((SpecialAppInfo) item);
            return;
        }
        if (!(item instanceof AppInfo)) {
            return;
        }
        AppInfo appInfo = (AppInfo) item;
        String url = appInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "app " + appInfo.getId() + " has no url");
            return;
        }
        Logger.info(TAG, "open app " + appInfo.getId() + " from " + from + (page > 0 ? " page " + page : ""));
        EasyRouter.a("/web").a("url", url).a(context);
        Statistics.reportStartPage(fromBanner ? "banner" : from, url, appInfo.getId());
        IRustSDKProvider sdkProvider = Providers.getInstance().getRustSDKProvider();
        if (sdkProvider != null) {
            sdkProvider.loadAppListByType(appInfo.getId(), appInfo.getAppType());
        }
    }

    /**
     * A home block, tappable when it shows "more": the recent block opens the categories, another
     * block its category's more url.
     */
    private void onBlockClick(AppCategoryUnit unit) {
        if (unit.getCategory().getModuleType() == ModuleType.RECENT) {
            if (categoryUnits != null && context instanceof Activity) {
                CategoryActivity.enterCategory((Activity) context, categoryUnits);
            }
        } else if (!TextUtils.isEmpty(unit.getCategory().getMoreUrl())) {
            EasyRouter.a("/web").a("url", unit.getCategory().getMoreUrl()).a(context);
        }
    }

    private void onSpecialClick(SpecialAppInfo info) {
        if (info.getType() == SpecialAppInfo.APP_MORE_APPS) {
            if (categoryUnits != null && context instanceof Activity) {
                CategoryActivity.enterCategory((Activity) context, categoryUnits);
            }
        } else if (info.getType() == SpecialAppInfo.APP_CREATE_APPS) {
            // as the create link of the category screens
            String url = AppCenter.getCreateAppUrl(context);
            if (!TextUtils.isEmpty(url)) {
                EasyRouter.a("/web").a("url", url).a(context);
                Statistics.reportStartPage(from, url, "");
            }
        }
    }
}
