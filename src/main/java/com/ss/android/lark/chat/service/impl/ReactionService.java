/*
 * Wraps the server's create-reaction and delete-reaction commands as lazy Observables that send a
 * synchronous request when subscribed and emit 1 once it returns.
 */
package com.ss.android.lark.chat.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateReactionRequest;
import com.bytedance.lark.pb.DeleteReactionRequest;
import com.ss.android.lark.chat.service.IReactionService;
import com.ss.android.lark.sdk.SdkSender;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

/**
 * A single instance is shared through the holder idiom; it holds no state, so every call depends
 * only on its arguments.
 */
public class ReactionService implements IReactionService {
    static final class HOLDER {
        private static final ReactionService INSTANCE = new ReactionService();

        private HOLDER() {
        }
    }

    private ReactionService() {
    }

    public static IReactionService getInstance() {
        return ReactionService.HOLDER.INSTANCE;
    }

    @Override
    public Observable<Integer> createReaction(final String messageId, final String reactionKey) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter observableEmitter) throws Exception {
                CreateReactionRequest.Builder builder = new CreateReactionRequest.Builder()
                        .setMessageId(messageId)
                        .setReactionKey(reactionKey);
                // Anything thrown here reaches the subscriber through onError, because
                // Observable.create passes it on.
                Integer result = SdkSender.sendRequestSync(Command.CREATE_REACTION, builder, new SdkSender.IParser<Integer>() {
                    @Override
                    public Integer parse(byte[] bytes) throws IOException {
                        return parseResponse(bytes);
                    }

                    public Integer parseResponse(byte[] bytes) throws IOException {
                        // The response body is never read; 1 only means the request came back
                        // without the parser being skipped.
                        return 1;
                    }
                });
                observableEmitter.onNext(result);
            }
        });
    }

    @Override
    public Observable<Integer> deleteReaction(final String messageId, final String reactionKey) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                DeleteReactionRequest.Builder builder = new DeleteReactionRequest.Builder()
                        .setMessageId(messageId)
                        .setReactionKey(reactionKey);
                Integer result = SdkSender.sendRequestSync(Command.DELETE_REACTION, builder, new SdkSender.IParser<Integer>() {
                    @Override
                    public Integer parse(byte[] bytes) throws IOException {
                        return parseResponse(bytes);
                    }

                    public Integer parseResponse(byte[] bytes) throws IOException {
                        return 1;
                    }
                });
                observableEmitter.onNext(result);
            }
        });
    }
}
