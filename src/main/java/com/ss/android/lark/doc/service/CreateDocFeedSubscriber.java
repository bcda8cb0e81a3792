/*
 * Requests a doc feed for one document as an RxJava source: each subscription builds a
 * CREATE_DOC_FEED request from val$docType and val$id and sends it through SdkSender.asyncSend.
 * The callback bridges to the emitter, which either emits one result and completes or emits a
 * LarkNetException on failure.
 */
package com.ss.android.lark.doc.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateDocFeedRequest;
import com.bytedance.lark.pb.CreateDocFeedResponse;
import com.bytedance.lark.pb.Doc;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.doc.IDocService;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.exception.LarkNetException;
import com.ss.android.lark.sdk.SdkSender;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

class CreateDocFeedSubscriber implements ObservableOnSubscribe<IDocService.DocFeedsResult> {
    /**
     * A null value is allowed and makes the request use Doc.Type.DOC.
     */
    DocType val$docType;
    String val$id;

    @Override

    public void subscribe(final ObservableEmitter<IDocService.DocFeedsResult> emitter) throws Exception {
        IGetDataCallback<IDocService.DocFeedsResult> readyCallback = new IGetDataCallback<IDocService.DocFeedsResult>() {
            @Override
            public void onSuccess(IDocService.DocFeedsResult result) {
                // Emits a fresh DocFeedsResult holding the same feeds and messages and then
                // completes, so each subscriber sees at most one item.
                emitter.onNext(new IDocService.DocFeedsResult(result.getFeeds(), result.getMessages()));
                emitter.onComplete();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                emitter.onError(new LarkNetException(errorResult));
            }
        };
        // A non-null type is mapped across by its numeric value, so DocType and Doc.Type numbers
        // must line up; val$id is sent as the URL.
        CreateDocFeedRequest.Builder builder = new CreateDocFeedRequest.Builder().setDocType(val$docType == null ? Doc.Type.DOC : Doc.Type.fromValue(val$docType.getNumber()))
                .setUrl(val$id);
        SdkSender.asyncSend(Command.CREATE_DOC_FEED, builder, readyCallback, new SdkSender.IParser() {
            @Override
            public IDocService.DocFeedsResult parse(byte[] bytes) throws IOException {
                return ModelParserDoc.toDocFeedsResult(
                        CreateDocFeedResponse.ADAPTER.decode(bytes).entity);
            }
        });
    }
}
