/*
 * Adapts a callback that expects one message so it can receive a list of messages. On success it
 * forwards only the first message and turns an empty list, as CollectionUtils judges it, into an
 * error. Errors pass straight through. The package-visible target field must be set before results
 * arrive, or every outcome is dropped.
 */
package com.ss.android.lark.search.search_entrance.search_result.mvp;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.util.CollectionUtils;

import java.util.List;

/**
 * Description:FirstMessageCallback
 */
class FirstMessageCallback implements IGetDataCallback<List<Message>> {
    /**
     * Raw-typed target for the single message; while it is null, both success and error are
     * silently discarded.
     */
    IGetDataCallback callback;

    @Override
    public void onSuccess(List<Message> data) {
        if (CollectionUtils.isEmpty(data)) {
            if (callback != null) {
                callback.onError(new ErrorResult("can not find message"));
            }
        } else {
            // Any later messages are ignored, so a list of three messages yields only element 0.
            Message message = data.get(0);
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }

    @Override
    public void onError(ErrorResult errorResult) {
        if (callback != null) {
            callback.onError(errorResult);
        }
    }
}
