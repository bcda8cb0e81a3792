/*
 * Forwards one existing message to chats the user picks, optionally followed by a typed note.
 * forwardToPickedTargets shows a confirm dialog that previews the message; on confirm it stores
 * the typed note in leaveMessage and hands the picks to the inherited forwardMessage.
 * forwardToChatIds forwards the message id to a map of chat ids through the message service, sends
 * the note as separate text in each chat only after that forward succeeds, and closes the page
 * without waiting. leaveMessage is the state shared between the dialog callback and the send step,
 * so it must be set before forwardToChatIds runs or no note goes out.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.utils.ForwardUtil;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.pin.IPinModule;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PinForwarder extends ForwardBase {

    /**
     * The message being forwarded. canForward reports false when it is null, and the preview, the
     * forward call and getChatId all read it.
     */
    private Message message;
    /**
     * Note typed in the confirm dialog. It stays null until a confirm happens, and a null or empty
     * value means no extra text is sent.
     */
    private String leaveMessage;

    private IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();

    public PinForwarder(Activity activity, Message message) {
        super(activity);
        this.message = message;
    }

    @Override
    public boolean canForward() {
        return message != null;
    }

    @Override
    public void forwardToPickedTargets(final List<CommonPickBean> pickBeans) {
        // An empty pick list returns at once, with no dialog shown.
        if (pickBeans.isEmpty()) {
            return;
        }
        ForwardUtil.showForwardConfirmDialog(this.activity, pickBeans, new ForwardUtil.OnConfirmForwardListener() {
            @Override
            public void onConfirm(String message) {
                // Stored before forwarding starts, so the later send step can add it as a text
                // message.
                PinForwarder.this.leaveMessage = message;
                PinForwarder.this.forwardMessage(pickBeans);

                // Reported on every confirm, once forwardMessage has returned.
                LarkModuleManager.getModule(IPinModule.class).reportHitPoint();
            }
        }, new ISetupForwardContentListener() {
            @Override
            public void setupContent(View forwardContentView) {
                // The preview shows the message itself, passed with a null final argument.
                fillConfirmView(activity, forwardContentView, message, null);
            }
        });

    }

    @Override
    public void forwardToChatIds(Map<String, String> chatIds) {
        // Only the map's keys are used; its values are ignored. The list follows the key set's
        // iteration order.
        final List<String> chatIdList = new ArrayList<>(chatIds.size());
        chatIdList.addAll(chatIds.keySet());
        // The extra text is sent only when the forward succeeds. The returned text itself is not
        // read.
        messageService.forwardMessages(chatIdList, Collections.singletonList(message.getId()), leaveMessage, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                reportPickBeans(chatIdList);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // A failure only shows a toast through UICallbackExecutor. No note is sent and
                // nothing is retried.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        UIToast.showToastRes(activity, R.string.Lark_Legacy_ChatViewForwardingFailed);
                    }
                });

            }
        });
        // The page closes right away, without waiting for the forward result.
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(PinForwarder.this.activity);
                PinForwarder.this.activity.finish();
            }
        });
    }

    @Override
    public String getChatId() {
        // Reports the chat the forwarded message belongs to, not any of the target chats.
        return this.message.getChatId();
    }

    @Override
    protected void onForwardFailed(ErrorResult errorResult) {
        // Base failure handling runs first, then the same failure toast used by forwardToChatIds.
        super.onForwardFailed(errorResult);
        UIToast.showToastRes(this.activity, R.string.Lark_Legacy_ChatViewForwardingFailed);
    }

    /**
     * Sends leaveMessage as a plain rich-text message to each chat id, skipping null or empty ids.
     * Each message's position is that chat's member count from chatService, so a chat with 12
     * members gets position 12. It returns without sending anything when there is no note.
     */
    private void reportPickBeans(List<String> chatIdList) {
        if (TextUtils.isEmpty(leaveMessage)) {
            return;
        }
        for (String chatId : chatIdList) {
            if (TextUtils.isEmpty(chatId)) {
                continue;
            }
            int position = chatService.getChatMemberCount(chatId);
            messageService.sendMessageRequest(TextMessageParams.validate()
                    .withChatId(chatId)
                    .withPosition(position)
                    .setContent(RichTextCreator.createRichText(leaveMessage))
                    .build());
        }
    }

    @Override
    public int getType() {
        // Fixed type code for this forwarder. The other forwarders here return 8, 3, 1 and 2.
        return 9;
    }
}
