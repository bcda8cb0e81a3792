/*
 * Fetches unconfirmed dings through the ding service and reports them to a callback. load first
 * asks the DataLoader base to start; if that refuses, the call returns and the callback never
 * fires. On success or error it notifies the callback, then marks the base succeeded or failed, so
 * the base state changes only after the callback returns.
 */
package com.ss.android.lark.ding;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.ding.service.UnConfirmDingInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.List;

public class UrgentLoader extends DataLoader {
    /**
     * Looked up once when the class loads and shared by every loader.
     */
    static IDingService dingService = LarkModuleManager.getModule(IDingModule.class).getDingService();

    public interface UrgentLoadCallback {
        void onLoaded(List<UnConfirmDingInfo> unConfirmDingInfos);

        void onError(ErrorResult errorResult);
    }

    public void load(final UrgentLoadCallback callback){
        if(!startLoading()){
            return;
        }

        IGetDataCallback<List<UnConfirmDingInfo>> getDataCallback = new IGetDataCallback<List<UnConfirmDingInfo>>() {
            @Override
            public void onSuccess(List<UnConfirmDingInfo> dingInfos) {
                if (callback != null) {
                    callback.onLoaded(dingInfos);
                }
                markSucceeded();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Logs even when errorResult is null, passing no exception in that case.
                Log.e("UrgentLoader", "UrgentLoader onError: " + errorResult,
                        errorResult == null ? null : errorResult.getException(), true);
                if (callback != null) {
                    callback.onError(errorResult);
                }
                markFailed();
            }
        };
        dingService.getUnConfirmedDings(getDataCallback);
    }
}
