/*
 * Bootstraps the SDK runtime for DocEditor and blocks later calls until that bootstrap has
 * finished. init resets the ready flag, sets static SDK parameters, and creates and attaches a new
 * DocSdkApplication. It then logs in with the app key on the executor scheduler, and the flag
 * turns true when that login ends, whether it succeeds or fails. login, updateTenantInfo,
 * onConfigurationChanged and setHistoryDomains return early until then, and login refreshes list
 * and document data after each attempt. setFlavor does not check the flag and tracks the current
 * flavor in SdkFlavorChecker.
 */
package com.bytedance.ee.bear.editor;

import android.app.Application;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.DocsDataService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.editor.config.SdkFlavorChecker;
import com.bytedance.ee.bear.editor.services.SdkInfoProvideServiceImp;
import com.bytedance.ee.bear.editor.services.SdkParamServiceImp;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Publisher;

class DocInit {

    /**
     * Replaced on every init; all service lookups below go through the current instance.
     */
    private DocSdkApplication sdkApplication;
    /**
     * False from the start of each init until that init's login attempt ends.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    public boolean isInitialized() {
        return initialized.get();
    }


    public void init(@NonNull Application application, @NonNull String env,
                     @NonNull DocEditor.GetAppKey getAppKey, DocEditor.TenantInfo tenantInfo) {
        Log.logInfo("DocInit", "init called. begin");
        // Reset first so that calls arriving during a re-init are ignored until the new login
        // ends.
        initialized.set(false);
        // The key is read once here, while the provider itself is also handed to
        // SdkParamServiceImp.
        String appKey = getAppKey.getAppKey();

        SdkInfoProvideServiceImp.setFlavor(env);
        SdkParamServiceImp.setAppKeyProvider(getAppKey);
        SdkParamServiceImp.setAppKey(tenantInfo.domain);
        SdkParamServiceImp.setDebugEnabled(tenantInfo.isOversea);

        sdkApplication = new DocSdkApplication();
        sdkApplication.attachApplication(application);
        // Snapshot of this call's application; the callbacks compare against it so that a login
        // finishing after a newer init does not mark the newer setup ready.
        final DocSdkApplication app = sdkApplication;

        Flowable.just("")
                .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(s -> sdkApplication.getService(AccountService.class))
                .flatMap((Function<AccountService, Publisher<Boolean>>) accountService ->
                        accountService.checkAndLogin(appKey))
                .subscribe(bool -> {
                    if (sdkApplication == app) {
                        initialized.set(true);
                    }
                    Log.logInfo("DocInit", "accept: register result = " + bool);
                }, throwable -> {
                    if (sdkApplication == app) {
                        initialized.set(true);
                    }
                    Log.logWarn("DocInit", "accept: register error", throwable);
                });
    }

    static final void onRegisterResult(Boolean bool) throws Exception {
        Log.logDebug("DocInit", "accept: register result = " + bool);
    }

    static final void onRegisterError(Throwable throwable) throws Exception {
        Log.logWarn("DocInit", "accept: register error", throwable);
    }

    private void refreshData() {
        // Clears and reloads the home list, then clears document data; each step is skipped if its
        // service is missing.
        ListDataService listDataService = sdkApplication.getService(ListDataService.class);
        if (listDataService != null) {
            listDataService.clearUserData();
            listDataService.refreshHomePage();
        }
        DocsDataService docsDataService = sdkApplication.getService(DocsDataService.class);
        if (docsDataService != null) {
            docsDataService.clearUserData();
        }
    }

    public void login(String account) {
        // Ignored before setup completes; the account is not queued for later.
        if (!initialized.get()) {
            return;
        }
        sdkApplication.getService(AccountService.class)
                .checkAndLogin(account)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(bool -> {
                    Log.logDebug("DocInit", "accept: register result = " + bool);
                    refreshData();
                }, throwable -> {
                    Log.logWarn("DocInit", "accept: register error", throwable);
                    refreshData();
                });
    }

    /**
     * 更新租户信息
     *
     * @param tenantInfo 租户信息
     */
    public void updateTenantInfo(DocEditor.TenantInfo tenantInfo) {
        Log.logInfo("DocInit", "onUpdateTenantInfo()..." + "tenantInfo = " + tenantInfo);
        // Tenant updates made before setup are dropped; only afterwards does DomainService get the
        // new domain and overseas flag.
        if (sdkApplication == null || !initialized.get()) {
            return;
        }
        DomainService domainService = sdkApplication.getService(DomainService.class);
        if (domainService != null) {
            domainService.updateDomain(tenantInfo.domain);
            domainService.setOversea(tenantInfo.isOversea);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkApplication == null || !initialized.get()) {
            return;
        }
        sdkApplication.onConfigurationChanged(newConfig);
    }

    /**
     * 设置当前环境
     *
     * @param flavor 待切换环境
     */
    public void setFlavor(@DocEditor.ENV int flavor) {
        // Setting the current flavor again does nothing.
        if (SdkFlavorChecker.flavor == flavor) {
            return;
        }
        // The lookup goes through a new Services instance, and the flavor is recorded in
        // SdkFlavorChecker even when NetService is null.
        NetService netService = new Services().getService(NetService.class);
        if (netService != null) {
            netService.setFlavor(flavor);
        }
        SdkFlavorChecker.flavor = flavor;
    }

    public void setHistoryDomains(List<String> domainList) {
        // Domains passed before setup completes are dropped.
        if (sdkApplication == null || !initialized.get()) {
            return;
        }
        DomainService domainService = sdkApplication.getService(DomainService.class);
        if (domainService != null) {
            domainService.addDomains(domainList);
        }
    }


}
