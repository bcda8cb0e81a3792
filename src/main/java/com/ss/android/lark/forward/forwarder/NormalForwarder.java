/*
 * Forwards one existing message to each picked chat. The confirm dialog previews the message; on
 * confirm the typed leave message is stored and the picks go to forwardMessage. forwardToChatIds
 * forwards the message by id in a single call. On success it records a calendar statistic for
 * shared calendar events and posts the leave message to each chat as its own text message. The
 * activity closes as soon as the call starts, and onForwardFailed adds a toast and log to the base
 * handling.
 */
package com.ss.android.lark.forward.forwarder;

import android.app.Activity;
import android.content.Context;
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
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.lark.statistics.forward.ForwardHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 普通的转发，具体请看onConfirm
 */

public class NormalForwarder extends ForwardBase {
    private String leaveMessage;
    private Message message;
    IMessageService messageService =
            LarkModuleManager.getModule(IChatModule.class).getMessageService();

    protected NormalForwarder(Activity activity, Message message) {
        super(activity);
        this.message = message;
    }

    @Override
    public boolean canForward() {
        // Only the message is needed. getChatId and forwardToChatIds dereference it, so they rely
        // on this check having passed.
        return message != null;
    }

    @Override
    public void forwardToPickedTargets(List<CommonPickBean> pickBeans) {
        if (pickBeans.isEmpty()) {
            return;
        }
        ForwardUtil.showForwardConfirmDialog(
                activity,
                pickBeans,
                new ForwardUtil.OnConfirmForwardListener() {
                    @Override
                    public void onConfirm(String message) {
                        // Stored before forwardMessage runs, because forwardToChatIds and
                        // reportPickBeans read this field rather than the dialog argument.
                        leaveMessage = message;
                        forwardMessage(pickBeans);
                        ForwardHitPoint.Companion.sendForwardConfirm(message, "");
                    }
                },
                new ISetupForwardContentListener() {
                    @Override
                    public void setupContent(View view) {
                        fillConfirmView(activity, view, message, null);
                    }
                });
    }

    @Override
    public int getType() {
        // Matches the factory key 0 that builds this forwarder.
        return 0;
    }

    @Override
    public void forwardToChatIds(Map<String, String> chatIdMap) {
        final List<String> chatIds = new ArrayList<>(chatIdMap.size());
        chatIds.addAll(chatIdMap.keySet());
        // One forward call covers all targets and passes the note along; only the map keys are
        // used as chat ids.
        messageService.forwardMessages(chatIds, Collections.singletonList(message.getId()), leaveMessage,
                new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // This extra statistic is only for shared calendar events and is sent once
                        // per successful forward call, not once per chat.
                        if (message.getType() == Message.Type.SHARE_CALENDAR_EVENT) {
                            CalendarHitPoint.sendShareEventForward();
                        }
                        reportPickBeans(chatIds);
                    }

                    @Override
                    public void onError(final ErrorResult error) {
                        // The callback thread is set by the message service, so the toast is
                        // posted to the UI executor.
                        UICallbackExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                UIToast.showToastRes(activity,
                                        R.string.Lark_Legacy_ChatViewForwardingFailed);
                                Log.e("转发信息失败, 发送失败：" + String.valueOf(error));
                            }
                        });
                    }
                });

        // Posted without waiting for the forward result, so the screen closes while the send is in
        // flight.
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard((Context) activity);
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
        // Returns the source chat of the forwarded message; this needs message to be non-null.
        return message.getChatId();
    }

    @Override
    protected void onForwardFailed(ErrorResult error) {
        // Base handling runs first. The toast here is shown directly rather than posted to the UI
        // executor, and the log text differs from the send-failure path.
        super.onForwardFailed(error);
        UIToast.showToastRes(activity, R.string.Lark_Legacy_ChatViewForwardingFailed);
        Log.e("转发信息失败, 会话建立失败：" + error);
    }
}
