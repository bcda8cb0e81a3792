/*
 * Sets up the domain service at startup: it records the overseas flag, applies a given domain
 * right away, and then, on a background executor, registers an account-change callback so each
 * later login reapplies that account's domain. The rx chain only moves the registration off the
 * calling thread; its outcome is logged.
 */
package com.bytedance.ee.bear.doc.domain;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;

/**
 * Initialize domain service
 */
public class DomainInit {

    @SuppressLint("CheckResult")
    public void init(Application application, ServiceContext serviceContext, String domain, boolean isOversea) {
        // The flag is set before any domain is applied so that the domain update sees it.
        serviceContext.getService(DomainService.class).setOversea(isOversea);
        if (!TextUtils.isEmpty(domain)) {
            applyDomain(serviceContext, domain);
        }
        // Registration is asynchronous, so an account change that happens before the scheduler
        // runs this chain reaches no callback from here.
        Flowable.just(serviceContext)
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(context -> context.getService(AccountService.class))
                .map(accountService -> {
                    accountService.registerChangeCallback(new AccountService.AccountChangeUICallback() {
                        @Override
                        public void onChangeInUi(AccountService.Account account) {
                            // A null or logged-out account leaves the current domain untouched.
                            if (account != null && account.isLogin()) {
                                applyDomain(serviceContext, account.domain);
                            }
                        }
                    });
                    return true;
                })
                .subscribe(result -> {
                    Log.logInfo("DomainInit", "accept: domain init " + result);
                }, e -> {
                    Log.logError("DomainInit", "accept: domain int fail", e);
                });
    }

    private void applyDomain(ServiceContext serviceContext, String domain) {
        serviceContext.getService(DomainService.class).updateDomain(domain);
    }

}
