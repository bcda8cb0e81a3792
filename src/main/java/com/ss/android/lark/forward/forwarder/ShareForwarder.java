/*
 * Posts a copy of a text message's content into picked chats as new messages that keep the
 * original root and parent ids, then optionally sends a typed note. The confirm dialog previews
 * the message and stores the note before calling forwardMessage. forwardToChatIds builds one rich
 * text per chat from the message's TextContent and sends nothing to a chat when the message has
 * neither rich text nor plain text. It then sends the notes and finishes the activity directly.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.utils.ForwardUtil;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.entity.ShareModel;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareForwarder extends ForwardBase {
    /**
     * Message whose content is copied. canForward checks only for null, while forwardToChatIds
     * casts its content to TextContent.
     */
    private Message message;
    /**
     * The same object as the activity, kept as a Context and cast back to Activity to finish it.
     */
    private Context context;

    IChatService chatService2 = LarkModuleManager.getModule(IChatModule.class).getChatService();
    IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    private String leaveMessage;
    private ShareModel shareModel;


    protected ShareForwarder(Activity activity, Message message, ShareModel shareModel) {
        super(activity);
        this.message = message;
        this.context = activity;
        this.shareModel = shareModel;
    }

    @Override
    public boolean canForward() {
        return message != null;
    }

    @Override
    public void forwardToPickedTargets(final List<CommonPickBean> pickBeans) {
        if (pickBeans.isEmpty()) {
            return;
        }
        ForwardUtil.showForwardConfirmDialog(this.activity, pickBeans, new ForwardUtil.OnConfirmForwardListener() {
            @Override
            public void onConfirm(String message) {
                // The note is stored before forwarding so reportPickBeans can send it afterwards.
                ShareForwarder.this.leaveMessage = message;
                ShareForwarder.this.forwardMessage(pickBeans);
            }
        }, new ISetupForwardContentListener() {
            @Override
            public void setupContent(View forwardContentView) {
                fillConfirmView(activity, forwardContentView, message, null);
            }
        });
    }

    @Override
    public void forwardToChatIds(Map<String, String> chatIds) {

        List<String> chatIdList = new ArrayList<>(chatIds.size());
        chatIdList.addAll(chatIds.keySet());
        Message message = this.message;
        for (String chatId : chatIdList) {
            if (TextUtils.isEmpty(chatId)) {
                continue;
            }
            // Position is the target chat's member count from chatService2.
            int position = chatService2.getChatMemberCount(chatId);
            // The content is read again for each chat. A fallback rich text built from plain text
            // is therefore created once per chat.
            TextContent contentModel = (TextContent) message.getMessageContent();
            RichText content = contentModel.getRichText();
            //有些富文本文本在Content中，所以需要用text生成一个富文本
            if (content == null && !TextUtils.isEmpty(contentModel.getText())) {
                content = RichTextCreator.createRichText(contentModel.getText());
            }
            // When the message has no rich text and its text is empty, this chat gets no copy,
            // though the note below may still be sent.
            if (content != null) {
                messageService.sendMessageRequest(TextMessageParams.validate()
                        .withChatId(chatId)
                        .withRootId(message.getRootId())
                        .withParentId(message.getParentId())
                        .withPosition(position)
                        .setContent(content)
                        .build());
            }
        }
        // Notes go out only after every copy has been requested. The activity is then finished
        // right here, not through a posted runnable.
        reportPickBeans(chatIdList);
        ((Activity) this.context).finish();
    }

    /**
     * Sends leaveMessage as text to each non-empty chat id, at that chat's member count. It
     * returns at once when no note was typed.
     */
    private void reportPickBeans(List<String> chatIdList) {
        if (TextUtils.isEmpty(leaveMessage)) {
            return;
        }
        for (String chatId : chatIdList) {
            if (TextUtils.isEmpty(chatId)) {
                continue;
            }
            int position = chatService2.getChatMemberCount(chatId);
            messageService.sendMessageRequest(TextMessageParams.validate()
                    .withChatId(chatId)
                    .withPosition(position)
                    .setContent(RichTextCreator.createRichText(leaveMessage))
                    .build());
        }
    }

    @Override
    public int getType() {
        // Fixed type code for this forwarder.
        return 3;
    }
}
