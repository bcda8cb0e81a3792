/*
 * Fetches messages by id as an RxJava source: each subscription sends an MGET_MESSAGES request for
 * messageIds through SdkSender.asyncSend. The callback forwards the parsed DocsResult to the
 * emitter and completes, or emits a LarkNetException on failure.
 */
package com.ss.android.lark.doc.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.MGetMessagesRequest;
import com.bytedance.lark.pb.MGetMessagesResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.doc.entity.DocsResult;
import com.ss.android.lark.exception.LarkNetException;
import com.ss.android.lark.sdk.SdkSender;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.List;

class MGetMessagesSubscriber implements ObservableOnSubscribe<DocsResult> {
    /**
     * A raw List passed straight into setMessageIds; it is read at each subscription, so its
     * contents at that moment decide which messages are requested.
     */
    List messageIds;

    @Override
    public void subscribe(final ObservableEmitter<DocsResult> emitter) throws Exception {
        IGetDataCallback<DocsResult> readyCallback = new IGetDataCallback<DocsResult>() {
            @Override
            public void onSuccess(DocsResult result) {
                emitter.onNext(result);
                emitter.onComplete();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Failures are wrapped in LarkNetException so subscribers receive a Throwable.
                emitter.onError(new LarkNetException(errorResult));
            }
        };
        MGetMessagesRequest.Builder builder = new MGetMessagesRequest.Builder()
                .setMessageIds(messageIds);
        SdkSender.asyncSend(Command.MGET_MESSAGES, builder,
                readyCallback,
                new SdkSender.IParser() {
                    @Override
                    public DocsResult parse(byte[] bytes) throws IOException {
                        return ModelParserDoc.toDocsResult(
                                MGetMessagesResponse.ADAPTER.decode(bytes).entity);
                    }
                });
    }
}
