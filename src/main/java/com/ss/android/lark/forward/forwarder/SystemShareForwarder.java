/*
 * Forwards content from a system share, held as a ShareData, to one or more chats.
 * forwardToPickedTargets checks the picks and the data, then shows the confirm dialog with its
 * confirm layout hidden; confirming stores the typed text in leaveMessage before calling
 * forwardMessage. forwardToChatIds starts an asynchronous share to each chat, sends leaveMessage
 * as a text message to each id, then posts closing of the keyboard and the activity. The finish is
 * posted on its own and is not chained to the share observable, so it does not wait for the share
 * to complete.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.utils.ForwardUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.share.entity.ShareData;
import com.ss.android.lark.share.helper.ShareHelper;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.KeyboardUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 处理系统分享逻辑，需要直接使用分享Activity中的数据对象
 */

public class SystemShareForwarder extends ForwardBase {

    private ShareData shareData;
    private Activity activity;
    /**
     * Both services are fetched once per instance, when the fields are initialised during
     * construction.
     */
    IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();

    protected SystemShareForwarder(Activity activity, ShareData shareData) {
        super(activity);
        this.activity = activity;
        this.shareData = shareData;
    }

    @Override
    public boolean canForward() {
        // Only the presence of shareData is checked here; empty share data is caught later, in
        // forwardToPickedTargets.
        return shareData != null;
    }

    @Override
    public void forwardToPickedTargets(final List<CommonPickBean> picks) {
        // An empty pick list, a null shareData or empty share data all end in the same
        // unsupported-type toast, and no dialog is shown.
        if (picks.isEmpty() || shareData == null || shareData.isEmpty()) {
            UIToast.showToastRes(activity, R.string.Lark_Legacy_ShareUnsupportTypeError);
            return;
        }
        ForwardUtil.showForwardConfirmDialog(activity, picks, new ForwardUtil.OnConfirmForwardListener() {
            @Override
            public void onConfirm(String forwardText) {
                // leaveMessage must be set before forwardMessage runs, because reportPickBeans
                // reads it when the chats are sent to.
                SystemShareForwarder.this.leaveMessage = forwardText;
                SystemShareForwarder.this.forwardMessage(picks);
            }
        }, new ISetupForwardContentListener() {
            @Override
            public void setupContent(View view) {
                // Hides the confirm layout inside the dialog's content view for this share flow.
                view.findViewById(R.id.confirm_layout).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stays null until the dialog is confirmed, and in that case reportPickBeans sends no text
     * message.
     */
    private String leaveMessage;

    @Override
    public void forwardToChatIds(Map<String, String> targetChatBeans) {
        // Only the map keys are used, as chat ids; the values are ignored and the order follows
        // the map's key iteration.
        List<String> chatIds = new ArrayList<>(targetChatBeans.size());
        chatIds.addAll(targetChatBeans.keySet());

        // The share starts asynchronously, so the text messages below are sent without waiting for
        // it.
        shareDataToChats(this.shareData, chatIds);

        reportPickBeans(chatIds);

        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(activity);
                activity.finish();
            }
        });
    }

    @Override
    public int getType() {
        return 4;
    }

    /**
     * Looks up the chats on the io scheduler and handles the result on the main thread, sharing
     * the data once for each chat in the returned map; if the lookup throws, a share-failed toast
     * is shown and the error is logged.
     */
    private void shareDataToChats(final ShareData data, final List<String> chatIds) {
        Observable.create(new ObservableOnSubscribe<Map<String, Chat>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, Chat>> e) throws Exception {
                e.onNext(chatService.findChats(chatIds));
            }
        }).subscribeOn(LarkRxSchedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Chat>>() {
                       @Override
                       public void accept(Map<String, Chat> chats) throws Exception {
                           for (Chat chat : chats.values()) {
                               ShareHelper.share(data, chat);
                           }
                       }
                   },
                        new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        UIToast.showToastRes(activity, R.string.Lark_Legacy_ShareFailed);
                        Log.e("Get chats by ids failed: " + e.getMessage());
                    }
                }
        );
    }

    // Sends the message typed in the confirm dialog to every target chat.
    private void reportPickBeans(List<String> chatIds) {
        // Nothing is sent when the dialog text is null or empty.
        if (TextUtils.isEmpty(leaveMessage)) return;

        for (String chatId : chatIds) {
            if (TextUtils.isEmpty(chatId)) continue;

            // The chat's member count is passed as the message position.
            int memberCount = chatService.getChatMemberCount(chatId);
            messageService.sendMessageRequest(
                    TextMessageParams
                            .validate()
                            .withChatId(chatId)
                            .withPosition(memberCount)
                            .setContent(RichTextCreator.createRichText(leaveMessage))
                            .build()
            );
        }
    }
}
