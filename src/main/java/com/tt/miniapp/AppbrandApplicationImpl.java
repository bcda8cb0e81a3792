package com.tt.miniapp;

import android.os.Handler;
import android.support.v4.util.ArrayMap;

import com.tt.miniapphost.AppbrandContext;

/**
 * The running mini app with what only the runtime itself touches: its pages' web views, the
 * app config, whether the JS core is ready and why the app stopped.
 */
public class AppbrandApplicationImpl extends AppbrandApplication {
    private static final AppbrandApplicationImpl INST = new AppbrandApplicationImpl();

    private final WebViewManager webViewManager = new WebViewManager();
    private AppConfig appConfig;
    private boolean jsCoreReady;
    private boolean openedSchema;
    private boolean background;
    private String stopReason;
    private final ArrayMap<String, Boolean> hideShareMenuPages = new ArrayMap<>();

    public static AppbrandApplicationImpl getInst() {
        return INST;
    }

    public Handler getMainHandler() {
        return AppbrandContext.mainHandler;
    }

    public WebViewManager getWebViewManager() {
        return webViewManager;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public boolean isJsCoreReady() {
        return jsCoreReady;
    }

    public void setJsCoreReady(boolean jsCoreReady) {
        this.jsCoreReady = jsCoreReady;
    }

    /** The JS core has loaded: the app is told it launched. */
    public void onJsCoreReady() {
        jsCoreReady = true;
        if (getV8JsBridge() != null) {
            getV8JsBridge().onAppLaunch();
        }
    }

    public boolean isOpenedSchema() {
        return openedSchema;
    }

    public void setOpenedSchema(boolean openedSchema) {
        this.openedSchema = openedSchema;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    /** The path of the page in front. */
    public String getCurrentPage() {
        return getCurrentPagePath();
    }

    /** Per page path, whether the page hid its share menu. */
    public ArrayMap<String, Boolean> getCurrentPageHideShareMenuArrayMap() {
        return hideShareMenuPages;
    }

    public String getStopReason() {
        return stopReason;
    }

    public void setStopReason(String stopReason) {
        this.stopReason = stopReason;
    }
}
