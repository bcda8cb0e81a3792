/*
 * Wraps an IFetchDataCallback so every fetch result or error is posted through UICallbackExecutor,
 * then handed to the wrapped callback from there instead of on the calling thread. The three
 * methods differ only in which callback method they forward to.
 */
package com.ss.android.lark.chatwindow;

import com.ss.android.callback.CancelableCallback;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chatwindow.model.data.NewMessageCountTipData;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.log.Log;

import java.util.List;

public class UIFetchDataCallback extends CancelableCallback<IFetchDataCallback> implements IFetchDataCallback {
    public UIFetchDataCallback(IFetchDataCallback callback) {
        // The wrapped callback is handed to CancelableCallback, which holds it in the callback
        // field read below.
        super(callback);
    }

    @Override
    public void onFetchLocalData(final List<AbsUIItem> list, final boolean isAdd) {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                // callback is read when the Runnable runs, not when it was posted. If it is null
                // by then, the result is dropped and only a warning is logged.
                if (callback != null) {
                    callback.onFetchLocalData(list, isAdd);
                } else {
                    Log.w("ChatWindow", "onFetchLocalData callback 为空");
                }
            }
        });
    }

    @Override
    public void onFetchNetData(final List<AbsUIItem> list, final NewMessageCountTipData tipData) {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFetchNetData(list, tipData);
                } else {
                    Log.w("ChatWindow", "onFetchNetData callback 为空");
                }
            }
        });
    }

    @Override
    public void onFetchMessagesError(final ErrorResult errorResult) {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFetchMessagesError(errorResult);
                } else {
                    Log.w("ChatWindow", "onFetchMessagesError callback 为空");
                }
            }
        });
    }
}
