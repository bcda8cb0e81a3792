/*
 * Supplies the app center tab to the main tab host: a lazily created AppCenterTabView for the tab
 * bar and a lazily created AppCenterFragment for the page. The constructor subscribes two push
 * listeners that forward app-list timestamps and moment updates to the fragment, and destroy
 * unsubscribes them. The page-switch listener ties these together, reloading, tracking and
 * toggling the tab view when the user moves to or away from this page.
 */
package com.ss.android.lark.appcenter.wrapper.impl.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.appcenter.AppCenter;
import com.ss.android.appcenter.ui.AppCenterFragment;
import com.ss.android.appcenter.ui.bean.MomentPushInfo;
import com.ss.android.lark.appcenter.wrapper.IAppCenter;
import com.ss.android.lark.appcenter.wrapper.IAppCenterModule;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.statistics.Statistics;

public class AppCenterTabPageSpec implements TabPageSpec {

    IPushService pushService;

    private Context context;     // context for initialize view
    private IMenuController menuController;
    /**
     * Null until getPageContent or reload first runs; both push listeners drop updates while it is
     * null.
     */
    AppCenterFragment fragment;

    /**
     * Created on first getTabContent; until then page switches only affect the fragment, not the
     * tab icon.
     */
    private AppCenterTabView tabView;

    private int pageLoadStrategy;

    /**
     * Field initializers run before the constructor body, so both modules are looked up at
     * construction time.
     */
    ILittleAppService littleAppService = LarkModuleManager.getModule(ILittleAppModule.class).getService();
    IAppCenter appCenter = LarkModuleManager.getModule(IAppCenterModule.class).getAppCenter();
    /**
     * Kept so that destroy can remove exactly the listener instances that were added.
     */
    private IPushListener appsUpdateListener;
    private IPushListener momentUpdateListener;


    public AppCenterTabPageSpec(Context context, IMenuController menuController) {
        this.context = context;
        this.menuController = menuController;

        this.pageLoadStrategy = 1;

        // Must be assigned before initListeners, which adds both listeners through it.
        pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
        initListeners();
    }

    protected AppCenterTabView createTabView() {
        return new AppCenterTabView(context);
    }

    @Override
    public <T extends View> T getTabContent() {
        if (tabView == null) {
            tabView = createTabView();
        }
        return (T) tabView;
    }

    @Override
    public void preloadPage() {
    }

    @Override
    public int getDrawerMenuLockMode() {
        return 1;
    }

    @Override
    public int getPageLoadStrategy() {
        return pageLoadStrategy;
    }

    @Override
    public Fragment getPageContent() {
        if (fragment == null) {
            fragment = new AppCenterFragment();
        }
        return fragment;
    }

    @Override
    public void reload() {
        // When no fragment exists yet, one is only created; an existing fragment is asked to
        // reload its content.
        if (fragment == null) {
            fragment = new AppCenterFragment();
        } else {
            fragment.reload();
        }
    }

    @Override
    public OnTabDoubleClickedListener getTabDoubleClickedListener() {
        return null;
    }

    @Override
    public void execCommand(Bundle bundle) {

    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public String getName() {
        // pageSwitchListener compares page names against this same string, so the two must stay
        // identical.
        return "AppCenterTabPageSpec";
    }

    @Override
    public OnPageSwitchListener getPageSwitchListener() {
        return pageSwitchListener;
    }

    private TabPageSpec.OnPageSwitchListener pageSwitchListener = new TabPageSpec.OnPageSwitchListener() {
        @Override
        public void onPageSwitched(String pageFrom, String pageTo) {
            // Example: moving from another tab to this one gives isFromMe false and isToMe true,
            // so the statistics event fires, the little-app service is destroyed and the tab view
            // is shown; moving from this tab to itself reloads the fragment and leaves the tab
            // view unchanged.
            boolean isFromMe = TextUtils.equals("AppCenterTabPageSpec", pageFrom);
            boolean isToMe = TextUtils.equals("AppCenterTabPageSpec", pageTo);

            if (isToMe) {
                // Called for its side effect of creating the fragment, so the reload below never
                // runs on null.
                getPageContent();
                if (TextUtils.equals(pageFrom, pageTo)) {
                    fragment.reload();
                } else {
                    Statistics.trackAppcenterView(AppCenter.getEnterParams());
                    if (littleAppService != null) {
                        littleAppService.destroy();
                    }
                }
            }


            // Showing and hiding only happen once the tab view exists; the fragment handling above
            // does not depend on it.
            if (tabView == null) {
                return;
            }

            if (isFromMe && !isToMe) {
                tabView.hide();
            }

            if (!isFromMe && isToMe) {
                tabView.show();
            }

        }
    };

    @Override
    public void destroy() {
        removeListeners();
    }

    private void initListeners() {
        registerAppsUpdateListener();
        registerMomentUpdateListener();
    }

    private void registerAppsUpdateListener() {
        appsUpdateListener = new IPushListener() {
            @Override
            public void onPush(JSONObject data) {
                if (fragment == null) {
                    return;
                }
                // Reads the timestamp that AppCenterPush stores under "appsTimeStamp" and passes
                // it on as a string.
                String appsTimeStamp = data.getString("appsTimeStamp");
                fragment.updateAppListIfNeed(appsTimeStamp);
            }
        };
        pushService.addListener("pushAppsUpdate", appsUpdateListener);
    }

    private void registerMomentUpdateListener() {
        momentUpdateListener = new IPushListener() {
            @Override
            public void onPush(JSONObject data) {
                if (fragment == null) {
                    return;
                }
                // The cast relies on AppCenterPush storing a MomentPushInfo object under
                // "momentInfo".
                fragment.updateMomentIfNeed((MomentPushInfo) data.get("momentInfo"));
            }
        };
        pushService.addListener("pushMomentUpdate", momentUpdateListener);
    }

    private void removeListeners() {
        removeAppsUpdateListener();
        removeMomentUpdateListener();
    }

    private void removeAppsUpdateListener() {
        // The null checks keep destroy harmless if registration never happened.
        if (pushService != null && appsUpdateListener != null) {
            pushService.removeListener("pushAppsUpdate", appsUpdateListener);
        }
    }

    private void removeMomentUpdateListener() {
        if (pushService != null && momentUpdateListener != null) {
            pushService.removeListener("pushMomentUpdate", momentUpdateListener);
        }
    }
}
