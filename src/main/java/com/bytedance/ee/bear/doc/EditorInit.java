/*
 * Keeps the editor ready for the signed-in account. Preload runs once when listening starts and
 * again for every login with a new token, and each such login also schedules the offline sync
 * service to start eight seconds later. The token of the last handled login is kept in
 * latestToken, so repeated callbacks for the same session do nothing.
 */
package com.bytedance.ee.bear.doc;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.doc.offline.sync.SyncOfflineDataService;
import com.bytedance.ee.bear.persistence.PersistenceSharedPreference;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.log.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class EditorInit {

    private static final String TAG = "EditorInit";

    private final DocWebService docWebService;
    private final AccountService accountService;

    public EditorInit(Context application,
                      AccountService accountService,
                      DocWebService docWebService,
                      ServiceContext serviceContext) {
        this.docWebService = docWebService;
        this.accountService = accountService;
    }

    /**
     * Written only after a login with a new token has been handled; logging out leaves it
     * unchanged, so logging back in with the same token skips both preload and sync.
     */
    private String latestToken;

    public void listenAccountChanges(Application application) {
        preload(application);

        accountService.registerChangeCallback(new AccountService.AccountChangeUICallback() {
            @Override
            public void onChangeInUi(AccountService.Account src) {

                Log.logInfo(TAG, "onChanged().... src = " + src);

                // Example: callbacks with token A, then A again, then B run preload and schedule
                // sync twice, once for A and once for B, on top of the preload done when listening
                // started.
                if (src != null && src.isLoggedIn()) {
                    final String currentToken = src.token;
                    Log.logInfo(TAG, ".puff start doc preload service.");
                    if (TextUtils.equals(latestToken, currentToken)) {
                        Log.logInfo(TAG, ".puff preload same token , return");
                        return;
                    }
                    preload(application);
                    scheduleSyncService(application);
                    latestToken = currentToken;
                } else {
                    Log.logInfo(TAG, ".puff start doc preload  src = " + src);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void preload(Context application) {
        // Each result is only logged; the returned disposable is not kept, hence the CheckResult
        // suppression.
        docWebService.observeRenderState()
                .subscribe((Consumer<Boolean>) result -> Log.logInfo(TAG, "preload: result = " + result),
                        throwable -> Log.logError(TAG, throwable));
    }

    private void scheduleSyncService(Context application) {
        // The debug flag syncDocs defaults to true, so the service starts unless it has been
        // turned off; the 8000 ms timer runs on RxJava's computation scheduler, the default for
        // timer.
        boolean openSyncServiceFlow = new PersistenceSharedPreference("debug_config").get("syncDocs", true);
        if (openSyncServiceFlow) {
            Observable.timer(8000L, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Log.logInfo(TAG, "preload()... start syncService");
                            startServiceSafely(application, new Intent(application, SyncOfflineDataService.class));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.logError(TAG, "preloadFlow()... start syncService error ", throwable);
                        }
                    });
        }
    }

    private void startServiceSafely(Context application, Intent intent) {
        // Any exception from startService is logged instead of reaching the timer's subscriber.
        try {
            application.startService(intent);
        } catch (Exception e) {
            Log.logError(TAG, e);
        }
    }
}
