/*
 * Forwards several messages from one chat as a single merged message to each picked chat. On
 * confirm it stores the leave message and hands the picks to forwardMessage. Both the dialog
 * preview and the content sent are built by buildMergeMessage from the source chat.
 * forwardToChatIds sends everything in one merge-forward call and, after success, posts the leave
 * message to each target. It closes the activity with RESULT_OK as soon as the call is started.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.IMergeForwardService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.utils.ForwardUtil;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.multiselect.MultiSelectHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转发合并消息
 */

public class MergeForwarder extends ForwardBase {
    /**
     * Set on confirm and read later by reportPickBeans; it is null until the user confirms.
     */
    private String leaveMessage;
    private List<String> messageIds;
    private Chat chat;
    /**
     * These services are looked up once per instance from the chat module.
     */
    IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    IMergeForwardService mergeForwardService =
            LarkModuleManager.getModule(IChatModule.class).getMergeForwardService();
    protected MergeForwarder(Activity activity, Chat chat, List<String> messageIds) {
        super(activity);
        this.chat = chat;
        this.messageIds = messageIds;
    }

    @Override
    public boolean canForward() {
        // Both are needed: chat supplies the title data of the merged content, and messageIds is
        // what gets forwarded.
        return chat != null && CollectionUtils.isNotEmpty(messageIds);
    }

    @Override
    public void forwardToPickedTargets(List<CommonPickBean> pickBeans) {
        if (pickBeans.isEmpty()) {
            return;
        }
        // The returned dialog also gets a cancel button, which reports a multi-forward cancel from
        // the forward list.
        ForwardUtil.showForwardConfirmDialog(
                activity,
                pickBeans,
                new ForwardUtil.OnConfirmForwardListener() {
                    @Override
                    public void onConfirm(String message) {
                        leaveMessage = message;
                        forwardMessage(pickBeans);
                        MultiSelectHitPoint.Companion.sendMergeForward();
                    }
                },
                new ISetupForwardContentListener() {
                    @Override
                    public void setupContent(View view) {
                        // A fresh message is built for the preview only; forwardToChatIds builds
                        // its own copy again.
                        Message message = buildMergeMessage();
                        fillConfirmView(activity, view, message, null);
                    }
                }
        ).setNegativeButton(UIHelper.getString(R.string.Lark_Legacy_Cancel), view -> MessageHitPoint.Companion.reportMultiforwardCancel("forward_list"));
    }

    /**
     * Builds a local, unsent Message whose MergeForwardContent carries the title data. For a P2P
     * chat that is your own display name plus the partner's; for any other chat type it is the
     * group name.
     */
    private Message buildMergeMessage() {
        Message message = new Message();
        message.setType(Message.Type.MERGE_FORWARD);
        MergeForwardContent c = new MergeForwardContent();
        c.setType(chat.getType());
        IChatterNameService chatterNameService =
                LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        if (chat.getType() == Chat.Type.P2P) {
            c.setP2pCreatorName(chatterNameService.getDisplayName(chatterService.getSelfChatter(),
                    IChatterNameService.NameDisplayRule.NICKNAME_NAME));
            // In a chat with yourself, the partner name is left empty so your own name does not
            // appear twice. Otherwise the partner is read with peekChatter and passed to
            // ChatterNameUtil as returned.
            if (chatterService.getSelfChatter().getId().equals(chat.getP2pChatterId())) {
                c.setP2pPartnerName("");
            } else {
                c.setP2pPartnerName(
                        ChatterNameUtil.getDisplayName(
                                chatterService.peekChatter(chat.getP2pChatterId()),
                                IChatterNameService.NameDisplayRule.NICKNAME_NAME));
            }
        }
        else {
            c.setGroupChatName(chat.getName());
        }
        message.setMessageContent(c);
        return message;
    }

    @Override
    public void forwardToChatIds(Map<String, String> chatIdMap) {
        // Only the map keys are used as chat ids; the values are ignored.
        final List<String> chatIds = new ArrayList<>(chatIdMap.size());
        chatIds.addAll(chatIdMap.keySet());

        // All targets go in one call with one callback (one merge-forward message per chat), so the
        // failure toast appears at most once however many chats were picked.
        messageService.mergeForwardMessages(chatIds, messageIds,
                (MergeForwardContent) buildMergeMessage().getMessageContent(),
                new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(final String data) {
                        reportPickBeans(chatIds);
                    }

                    @Override
                    public void onError(final ErrorResult error) {
                        UICallbackExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                UIToast.showToastRes(activity,  R.string.Lark_Legacy_ChatViewForwardingFailed);
                                Log.e("转发信息失败, 发送失败：" + String.valueOf(error));
                            }
                        });
                    }
                });

        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard((Context) activity);
                // The caller gets RESULT_OK before the send result is known, so it only means the
                // forward was started.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        });
    }

    private void reportPickBeans(List<String> chatIds) {
        // No note was typed, so there is nothing extra to send.
        if (TextUtils.isEmpty(leaveMessage)) {
            return;
        }
        for (String id : chatIds) {
            // Blank ids are skipped rather than sent.
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            final String chatId = id;
            int rootMessagePosition = chatService.getChatMemberCount(chatId);
            messageService
                    .sendMessageRequest(
                            TextMessageParams.validate().withChatId(chatId).withPosition(rootMessagePosition)
                                    .setContent(RichTextCreator.createRichText(leaveMessage))
                                    .build());
        }
    }

    @Override
    public String getChatId() {
        // Returns an empty string instead of null when no chat was passed.
        return chat == null ? "" : chat.getId();
    }

    @Override
    public boolean isSupportedType(int type) {
        // Reports no type as supported, whatever the argument.
        return false;
    }

    @Override
    public int getType() {
        // Matches the factory key 6 that builds this forwarder.
        return 6;
    }
}
