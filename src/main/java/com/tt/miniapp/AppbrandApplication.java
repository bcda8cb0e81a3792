package com.tt.miniapp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tt.frontendapiinterface.IJsBridge;
import com.tt.frontendapiinterface.IRuntime;
import com.tt.miniapphost.AppInfo;

/**
 * The mini app running in this process: its info, the schema it was opened with, the page in
 * front, and the JS runtime and bridge its service code runs in.
 */
public class AppbrandApplication {
    protected AppInfo appInfo;
    private AppInfo updateAppInfo;
    private String appInstallPath;
    private String schema;
    private int scene;
    private String currentPagePath;
    private IRuntime runtime;
    private IJsBridge jsBridge;
    private Handler jsHandler;

    public static AppbrandApplication getInst() {
        return AppbrandApplicationImpl.getInst();
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getUpdateAppInfo() {
        return updateAppInfo;
    }

    public void setUpdateAppInfo(AppInfo updateAppInfo) {
        this.updateAppInfo = updateAppInfo;
    }

    public String getAppInstallPath() {
        return appInstallPath;
    }

    public void setAppInstallPath(String appInstallPath) {
        this.appInstallPath = appInstallPath;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getCurrentPagePath() {
        return currentPagePath;
    }

    public void setCurrentPagePath(String currentPagePath) {
        this.currentPagePath = currentPagePath;
    }

    public IRuntime getRuntime() {
        return runtime;
    }

    public IJsBridge getV8JsBridge() {
        return jsBridge;
    }

    /** The JS runtime and its bridge, set when the app's service code starts. */
    public void setRuntime(IRuntime runtime, IJsBridge jsBridge) {
        this.runtime = runtime;
        this.jsBridge = jsBridge;
    }

    /** Runs on the JS thread, the one thread the service code runs on. */
    public synchronized void executeInJsThread(Runnable runnable) {
        if (jsHandler == null || !jsHandler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("tma_js");
            thread.start();
            jsHandler = new Handler(thread.getLooper());
        }
        if (Looper.myLooper() == jsHandler.getLooper()) {
            runnable.run();
        } else {
            jsHandler.post(runnable);
        }
    }

    /** A game's engine and its JS share one thread, so this is the JS thread too. */
    public void executeInGLThread(Runnable runnable) {
        executeInJsThread(runnable);
    }
}
