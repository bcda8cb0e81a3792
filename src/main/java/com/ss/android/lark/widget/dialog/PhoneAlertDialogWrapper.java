/*
 * Shows the phone alert dialog and, on confirm, runs a two-step send. It first checks that a chat
 * with the chatter is available and posts a fixed text message into that chat. It then creates a
 * phone-type urgent for that message, aimed only at the chatter. The steps run on the io scheduler
 * through an RxJava chain whose emitters adapt the services' callbacks; any failure is logged and
 * stops the chain, and no result reaches the dialog or its listeners. The chat and ding services
 * are looked up once into static fields.
 */
package com.ss.android.lark.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.ding.service.UrgentType;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.lark.widgets.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.List;

public class PhoneAlertDialogWrapper {

    private static IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    private static IDingService dingService = LarkModuleManager.getModule(IDingModule.class).getDingService();

    /**
     * 发送电话提醒类型的加急消息
     */
    static void sendPhoneAlertDing(Chatter chatter){
        sendDingTextToChat(chatter);
    }

    static void sendPhoneAlertDingTo(String chatterID, String messageID){
        sendUrgentPhoneDing(chatterID, messageID);
    }

    /**
     * Listeners may be null. Confirm runs the caller's listener before starting the send, and
     * cancel only forwards the tap. The dialog is returned already shown so the caller can dismiss
     * it.
     */
    public static Dialog show(Context context, final Chatter chatter, View.OnClickListener moreClickListener, 
            final View.OnClickListener onCanceledListener, final View.OnClickListener onConfirmedListener) {
        IChatterNameService nameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();

        PhoneAlertDialog dialog = new PhoneAlertDialog(context);
        // The title uses the chatter's display name under the alias rule; addMoreLink fills the
        // content before show is called.
        dialog.setTitleText(UIHelper.mustacheFormat(R.string.Lark_Legacy_PhoneAlertDialogTitleTemplet, "call_name",
                nameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME)))
                .addMoreLink(chatter, moreClickListener)
                .setNegativeButton(context.getResources().getString(R.string.Lark_Legacy_PhoneAlertDialogCancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onCanceledListener != null) {
                                    onCanceledListener.onClick(view);
                                }
                            }
                        })
                .setPositiveButton(context.getResources().getString(R.string.Lark_Legacy_PhoneAlertDialogConfirm),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onConfirmedListener != null) {
                                    onConfirmedListener.onClick(view);
                                }
                                sendPhoneAlertDing(chatter);
                            }
                        })
                .setCancelable(false);
        // getWindow can be null, so the 0.3 dim is applied only when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.3f);
        }
        dialog.show();
        return dialog;
    }

    /**
     * 向会话发送 发起加急的 @附带消息
     */
    private static void sendDingTextToChat(final Chatter chatter) {
        // Step one turns checkChatPermission's callback into a single Chat item, or into an error
        // carrying the service's message.
        Observable.create(new ObservableOnSubscribe<Chat>() {
            @Override
            public void subscribe(final ObservableEmitter<Chat> emitter) throws Exception {
                chatService.checkChatPermission(chatter.getId(), new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat data) {
                        emitter.onNext(data);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(ErrorResult error) {
                        emitter.onError(new Throwable(error.getErrorMsg()));
                    }
                });
            }
        }).flatMap(new Function<Chat, Observable<String>>() {
            @Override
            public Observable<String> apply(final Chat chat) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        // The message text is the fixed PhoneAlertDingMessage string; the returned
                        // String is used as the message ID for the urgent.
                        LarkModuleManager.getModule(IChatModule.class).getMessageService().
                            sendMessageRequestAsync(TextMessageParams.builder().withChatId(chat.getId())
                                .withRichText(RichTextCreator.createFromText(UIHelper.getString(R.string.Lark_Legacy_PhoneAlertDingMessage)))
                                .build(), new IGetDataCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                emitter.onNext(data);
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(ErrorResult error) {
                                emitter.onError(new Throwable(error.getErrorMsg()));
                            }
                        });
                    }
                });
            }
        }).subscribeOn(LarkRxSchedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String messageID) throws Exception {
                sendPhoneAlertDingTo(chatter.getId(), messageID);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from either step end here with only a log entry.
                Log.e("send ding text failed: " + throwable.getMessage());
            }
        });
    }

    /**
     * 执行发送电话类型加急消息的请求
     */
    private static void sendUrgentPhoneDing(String chatterID, String messageID){
        // The urgent targets exactly one user, the chatter.
        List<String> userIDs = Collections.singletonList(chatterID);

        // Success needs no action; errors are only logged.
        IGetDataCallback<DingStatus> callback = new IGetDataCallback<DingStatus>() {
            @Override
            public void onSuccess(DingStatus dingStatus) {
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e("send ding text failed: " + errorResult.getErrorMsg());
            }
        };
        // UrgentType.PHONE marks the urgent as a phone alert, and the service takes its number.
        dingService.createUrgent(messageID, userIDs, UrgentType.PHONE.getNumber(), callback);
    }
}
