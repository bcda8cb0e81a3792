/*
 * Produces a logged-in account through a single-step Rx pipeline. It looks up the current account
 * on the legacy context scheduler. When nobody is logged in, it falls back to logging in with an
 * app id. The result is delivered on the default scheduler. A failure at any step arrives as
 * onError, carrying either a RuntimeException or the error from the login call.
 */
package com.bytedance.ee.bitable.common;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.LarkParamService;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class BitableCookieManager {

    private ServiceContext serviceContext;
    private AccountService accountService;

    public BitableCookieManager(Context context, ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
        accountService = this.serviceContext.getService(AccountService.class);
    }

    /**
     * Flowable.just("") only triggers the work, and its value is discarded. A logged-in account is
     * emitted at once. With no login and ConfigService disabled, or with an empty app id, the
     * mapper throws and flatMap turns that into onError. Otherwise the outcome of checkAndLogin
     * decides.
     */
    public Flowable<AccountService.Account> syncCookie() {
        return Flowable.just("")
                .observeOn(BearSchedulers.getLegacyContextScheduler())
                .flatMap((Function<String, Publisher<AccountService.Account>>) (v) -> {
                    // This lookup blocks, which is why it runs after observeOn on the legacy
                    // context scheduler instead of on the caller's thread.
                    AccountService.Account account = accountService.findLoginUserBlocked();
                    String token;
                    if (account != null && account.isLogin()) {
                        token = account.token;
                    } else {
                        Log.e("BearCookieManager", "syncCookieFlowable()... account is empty or account has not login");
                        if (!serviceContext.getService(ConfigService.class).isEnabled()) {
                            Log.e("BearCookieManager", "syncCookieFlowable()... token is empty");
                            throw new RuntimeException("Account is not login");
                        }
                        // The app id from the parameter service is passed to checkAndLogin as the
                        // login token.
                        String inLarkToken = serviceContext.getService(LarkParamService.class).getAppId();
                        if (TextUtils.isEmpty(inLarkToken)) {
                            Log.e("BearCookieManager", "syncCookieFlowable()... in lark token is empty");
                            throw new RuntimeException("lark token is null");
                        }
                        final String larkToken = inLarkToken;
                        // The inner Flowable wraps the checkAndLogin callback. setDisposable ties
                        // the login subscription to the emitter, so cancelling downstream disposes
                        // the login call.
                        return Flowable.create((FlowableOnSubscribe<AccountService.Account>) emitter -> {
                            emitter.setDisposable(serviceContext.getService(AccountService.class)
                                    .checkAndLogin(larkToken)
                                    .subscribe((Consumer<Boolean>) success -> {
                                        if (!emitter.isCancelled()) {
                                            AccountService.Account loggedIn = accountService.findLoginUserBlocked();
                                            // A true result alone is not enough. The account is
                                            // looked up again and must report isLogin(), otherwise
                                            // the subscriber gets an error.
                                            if (Boolean.TRUE.equals(success) && loggedIn != null && loggedIn.isLogin()) {
                                                emitter.onNext(loggedIn);
                                            } else {
                                                emitter.onError(new RuntimeException("Account is not login"));
                                            }
                                        }
                                        Log.i("BearCookieManager", "accept: register success: " + success);
                                    }, throwable -> {
                                        // After cancellation the error is not delivered, only
                                        // logged.
                                        if (!emitter.isCancelled()) {
                                            emitter.onError(throwable);
                                        }
                                        Log.e("BearCookieManager", "checkAndLogin", throwable);
                                    }));
                        }, BackpressureStrategy.BUFFER);
                    }
                    // Reached only on the logged-in path, so account is non-null here.
                    return Flowable.just(account);
                })
                .observeOn(BearSchedulers.getDefaultScheduler());
    }
}
