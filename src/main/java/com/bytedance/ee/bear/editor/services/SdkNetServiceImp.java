/*
 * Gives the network service a login checker that reads a token from LarkParamService's getAppId,
 * logs in with it through AccountService, and reports the outcome to a CheckLoginCallback. Control
 * runs checkAndLogin, then findLoginUser when that emits true, then one of the two subscribe
 * consumers. An empty token, a false login result, a null or invalid account, and any error in the
 * chain all report false with null token and id.
 */
package com.bytedance.ee.bear.editor.services;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bytedance.ee.bear.commonservices.config.FlavorChecker;
import com.bytedance.ee.bear.commonservices.services.NetServiceImp;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.LarkParamService;
import com.bytedance.ee.bear.net.CheckLoginCallback;
import com.bytedance.ee.bear.net.LoginChecker;
import com.bytedance.ee.deviceId.PersistenceSharedPreference;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class SdkNetServiceImp extends NetServiceImp {
    public SdkNetServiceImp(FlavorChecker flavorChecker) {
        super(flavorChecker);
    }

    @Override
    public LoginChecker createLoginChecker() {
        // Each call returns a fresh checker.
        return new SdkLoginCheckerImp();
    }

    /**
     * 使用LarkParamService提供的token检查登录
     */
    class SdkLoginCheckerImp implements LoginChecker {
        private SdkLoginCheckerImp() {
        }

        @SuppressLint("CheckResult")
        @Override
        public void checkLogin(CheckLoginCallback callback) {
            // The token is read again on every check, so a value set later is picked up by the
            // next check.
            String token = getService(LarkParamService.class).getAppId();
            // Null and empty tokens take the same path, which reports failure without touching
            // AccountService.
            if (TextUtils.isEmpty(token)) {
                Log.logWarn("SdkNetServiceImp", "token is null for check login.");
                callback.onResult(false, null, null);
                return;
            }
            getService(AccountService.class).checkAndLogin(token)
                    .flatMap(new Function<Boolean, Flowable<AccountService.Account>>() {
                        @Override
                        public Flowable<AccountService.Account> apply(Boolean isRegister) throws Exception {
                            Log.logInfo("SdkNetServiceImp", "accept: register success: " + isRegister);
                            // A false result becomes an error so that it reaches the Throwable
                            // consumer below rather than the account consumer.
                            return isRegister ?
                                    getService(AccountService.class).findLoginUser()
                                    : Flowable.error(new Exception("check and login error"));
                        }
                    })
                    .subscribe(new Consumer<AccountService.Account>() {
                        @Override
                        public void accept(AccountService.Account account) throws Exception {
                            if (null != account && account.isValid()) {
                                PersistenceSharedPreference debugPreference = new PersistenceSharedPreference("debug_config");
                                // The default is empty, so with nothing stored the reported id is
                                // just the user id; with userId 42 and a stored value 7, the id
                                // passed on is "427".
                                String requestId = debugPreference.get("http_request_id", "");
                                callback.onResult(true, token, account.userId + requestId);
                                return;
                            }
                            // Reached for a null account or one whose isValid returns false.
                            callback.onResult(false, null, null);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from checkAndLogin, from findLoginUser, or from the
                            // false-result path above all end here.
                            callback.onResult(false, null, null);
                            Log.logWarn("SdkNetServiceImp", "accept: register error: ", throwable);
                        }
                    });

        }
    }
}
