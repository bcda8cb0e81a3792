/*
 * Starts the editor when the application is created. It wires account changes into EditorInit,
 * reads the debug and network flags that decide whether RN sync runs, starts RnSyncManager either
 * right away or once it is requested, and sets up the media picker once. Static fields hold the
 * application, the service context and two atomic flags, so the public static initRnSyncManager
 * can be called at any time, even before onCreate has finished; such early calls are parked and
 * replayed once onCreate sets initialized. A change of language reruns the editor preload.
 */
package com.bytedance.ee.bear.doc;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.doc.imageviewer.PickerImageLoader;
import com.bytedance.ee.bear.doc.imageviewer.PickerLogger;
import com.bytedance.ee.bear.doc.rnsync.RnSyncManager;
import com.bytedance.ee.bear.facade.common.BaseApplication;
import com.bytedance.ee.bear.persistence.PersistenceSharedPreference;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.ss.android.lark.mediapicker.MediaPicker;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Editor initializer and configurator.
 */
public class EditorApplication extends BaseApplication {

    private static Application application;
    private static ServiceContext serviceContext2;
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static AtomicBoolean rnSyncPending = new AtomicBoolean(false);

    private PersistenceSharedPreference debugConfig;

    private EditorInit editorInit;
    /**
     * Stays false unless the debug flag doc_rn_enabled (default true) is on; in that case the
     * network config value, which also defaults to true, decides it.
     */
    public static boolean rnSyncEnabled;

    private String mLastLanguage;

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;
        serviceContext2 = getServiceContext();

        Log.logDebug("EditorApplication", "onCreate()...");

        final AccountService accountService = getService(AccountService.class);
        final DocWebService docWebService = getService(DocWebService.class);
        Log.logDebug("EditorApplication", "onCreate: account service = " + accountService);
        editorInit = new EditorInit(application, accountService, docWebService, serviceContext2);
        editorInit.listenAccountChanges(getWrappedApplication());

        mLastLanguage = getService(LocaleService.class).getLanguageTag();
        Log.logDebug("EditorApplication","mLastLanguage : " + mLastLanguage);
        debugConfig = new PersistenceSharedPreference("debug_config");
        if (debugConfig.get("doc_rn_enabled", true)) {
            rnSyncEnabled = serviceContext2.getService(NetConfigService.class).getBooleanConfig("doc_rn_enabled", true);
        }
        // With resourceIntercept off, RN sync starts here without waiting for an outside request;
        // with it on, which is the default, initialization waits for a call to initRnSyncManager.
        if (!debugConfig.get("resourceIntercept", true)) {
            // 未开启资源拦截时直接初始化
            initRnSyncManager(false);
        }
        // Initialized has to be set before the pending flag is checked. A request that arrives
        // between these two steps either sees initialized as true or leaves pending set for the
        // check below, so it is never lost.
        initialized.set(true);
        if (rnSyncPending.compareAndSet(true, false)) {
            // 初始化完成前已有请求时补做初始化
            initRnSyncManager(false);
        }
        initMediaPicker();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mLastLanguage starts as the LocaleService tag and afterwards holds the locale's language
        // code; the preload runs only when the two strings differ.
        if (!TextUtils.equals(mLastLanguage, newConfig.locale.getLanguage())) {
            editorInit.preload(getApplicationContext());
        }
        mLastLanguage = newConfig.locale.getLanguage();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 初始化 RnSyncManager，应用尚未初始化完成时标记为待处理
     */
    public static void initRnSyncManager(boolean installErrorThrow) {

        // The work moves onto the default scheduler. If onCreate has already set initialized, init
        // runs at once; otherwise the request sets pending and checks initialized again, and
        // compareAndSet lets only one side, this one or onCreate, run the deferred init. Errors
        // are logged, not thrown.
        Flowable.just("")
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe((Consumer<String>) s -> {
                    Log.logDebug("EditorApplication", "initRnSyncManager======   isInit.get()  " + initialized.get());
                    if (initialized.get()) {
                        RnSyncManager.Companion.getInstance().init(application, serviceContext2, installErrorThrow, rnSyncEnabled);
                    } else {
                        rnSyncPending.set(true);
                        if (initialized.get() && rnSyncPending.compareAndSet(true, false)) {
                            RnSyncManager.Companion.getInstance().init(application, serviceContext2, installErrorThrow, rnSyncEnabled);
                        }
                    }
                }, e -> Log.logError("EditorApplication", "initRnSyncManager e: ", e));
    }

    private void initMediaPicker() {
        Log.logDebug("EditorApplication", "initMediaPicker");

        if (!MediaPicker.isInitialized()) {
            MediaPicker.init(new PickerLogger(), new PickerImageLoader());
        }
    }
}
