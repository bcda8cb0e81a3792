/*
 * Sends a card action for a message to the SDK and returns the parsed result as an RxJava stream.
 * Each subscription builds a PutActionRequest and hands it to SdkSender with a callback that
 * forwards success or failure to the emitter. It also passes a parser that decodes the response
 * bytes into a PutVoteActionResult. The service is a singleton created lazily through the nested
 * holder class.
 */
package com.ss.android.lark.chat.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.PutActionRequest;
import com.bytedance.lark.pb.PutActionResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.service.ICardService;
import com.ss.android.lark.chat.service.dto.card.CardActionMethodType;
import com.ss.android.lark.chat.service.dto.card.PutVoteActionResult;
import com.ss.android.lark.exception.LarkNetException;
import com.ss.android.lark.parser.internal.ModelParserCard;
import com.ss.android.lark.sdk.SdkSender;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.Map;

/**
 * 卡片服务相关的实现类
 *
 * @see ICardService
 */
public class CardService implements ICardService {

    public static CardService getInstance() {
        return HOLDER.instance;
    }

    /**
     * Cold observable: nothing is sent until subscribe, and every subscriber triggers its own
     * PUT_ACTION request; SDK errors surface as LarkNetException through onError.
     */
    @Override
    public Observable<PutVoteActionResult> putVoteAction(final String actionId, final String messageId, final Map<String, String> params) {
        return Observable.create(new ObservableOnSubscribe<PutVoteActionResult>() {
            @Override
            public void subscribe(final ObservableEmitter<PutVoteActionResult> emitter) throws Exception {
                final IGetDataCallback callback = new IGetDataCallback<PutVoteActionResult>() {
                    @Override
                    public void onSuccess(PutVoteActionResult action) {
                        // Emits the single parsed result, then completes the stream.
                        emitter.onNext(action);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        emitter.onError(new LarkNetException(errorResult));
                    }
                };
                PutActionRequest.Builder builder = new PutActionRequest.Builder();
                builder.actionId(actionId).messageId(messageId);
                // A null or empty map leaves params unset on the builder instead of sending an
                // empty map.
                if (params != null && params.size() > 0) {
                    builder.params(params);
                }
                SdkSender.sendRequest(Command.PUT_ACTION, builder, callback, new SdkSender.IParser() {
                    @Override
                    public Object parse(byte[] bytes) throws IOException {
                        return parsePutVoteActionResult(bytes);
                    }

                    public PutVoteActionResult parsePutVoteActionResult(byte[] bytes) throws IOException {
                        PutActionResponse response = PutActionResponse.ADAPTER.decode(bytes);
                        // A missing method field maps to UNKNOWN; otherwise the wire value's
                        // number is converted through forNumber.
                        return new PutVoteActionResult(ModelParserCard.parseOpenUrl(response.open_url),
                                response.method != null ? CardActionMethodType.forNumber(response.method.getValue()) : CardActionMethodType.UNKNOWN);
                    }
                });
            }

        });
    }

    private CardService() {
    }

    /**
     * Holder idiom: the JVM initializes HOLDER, and so the instance, on the first getInstance
     * call, and class initialization runs only once even under concurrent calls.
     */
    static final class HOLDER {
        private static final CardService instance = new CardService();

        private HOLDER() {
        }
    }

}
