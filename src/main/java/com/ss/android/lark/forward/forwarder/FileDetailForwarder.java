/*
 * Forwards a single message, opened from a file detail page, to the chats the user picks. The
 * confirm dialog previews that message. Confirming stores the comment, runs the base
 * forwardMessage and reports a confirm hit point. forwardToChatIds passes the message ID and
 * comment to the message service, then closes the activity at once. If the base chat lookup fails,
 * onForwardFailed shows a toast and logs the error.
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

public class FileDetailForwarder extends ForwardBase {

    /**
     * The message to forward; canForward is false when it is null, and getChatId and
     * forwardToChatIds dereference it.
     */
    private Message message;

    IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    /**
     * Set in the confirm callback before forwardMessage runs; forwardToChatIds passes it to
     * forwardMessages, and sendComments reads it after success.
     */
    private String comment;

    protected FileDetailForwarder(Activity activity, Message message) {
        super(activity);
        this.message = message;
    }


    @Override
    public boolean canForward() {
        return message != null;
    }

    @Override
    public void forwardToPickedTargets(List<CommonPickBean> picks) {
        // With no picks the dialog is never shown and nothing is reported.
        if (picks.isEmpty()) return;
        ForwardUtil.showForwardConfirmDialog(activity, picks, new ForwardUtil.OnConfirmForwardListener() {
            @Override
            public void onConfirm(String comment) {
                FileDetailForwarder.this.comment = comment;
                forwardMessage(picks);
                // Reported after forwardMessage has only started, so it records the confirmation,
                // not a completed forward.
                ForwardHitPoint.Companion.sendForwardConfirm(comment, "in_file_page");
            }
        }, new ISetupForwardContentListener() {
            @Override
            public void setupContent(View contentView) {
                fillConfirmView(activity, contentView, message, null);
            }
        });
    }

    @Override
    public void forwardToChatIds(Map<String, String> mTargetIds) {
        // The map's UUID values are not used; only its keys become the target chat IDs.
        final List<String> targetIds = new ArrayList<>(mTargetIds.size());
        targetIds.addAll(mTargetIds.keySet());

        // Sends the source message to the target chats. Comments are sent only on success, and a
        // calendar-share hit point is sent only for SHARE_CALENDAR_EVENT messages.
        messageService.forwardMessages(targetIds, Collections.singletonList(message.getId()), comment, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (message.getType() == Message.Type.SHARE_CALENDAR_EVENT) {
                    CalendarHitPoint.sendForwardShareEvent();
                }
                sendComments(targetIds);
            }

            @Override
            public void onError(final ErrorResult errorResult) {
                Runnable errorRunnable = new Runnable() {
                    @Override
                    public void run() {
                        UIToast.showToastRes(activity, R.string.Lark_Legacy_ChatViewForwardingFailed);
                        Log.e("转发信息失败, 发送失败：" + errorResult);
                    }
                };
                UICallbackExecutor.post(errorRunnable);
            }
        });
        // Despite its name this runnable closes the screen; it is posted right after the request,
        // so the activity finishes before the forward result is known and no activity result is
        // set.
        Runnable errorRunnable = new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard((Context) activity);
                activity.finish();
            }
        };
        UICallbackExecutor.post(errorRunnable);
    }

    /**
     * 发送评论
     * @param targetIds
     */
    private void sendComments(List<String> targetIds) {
        // A null or empty comment means no text messages are sent; empty chat IDs are skipped one
        // by one.
        if (TextUtils.isEmpty(comment)) {
            return;
        }

        for (String id : targetIds) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            // Each target's member count is used as the position of its comment message.
            int memberNum = chatService.getChatMemberCount(id);
            messageService.sendMessageRequest(TextMessageParams.validate()
                    .withChatId(id)
                    .withPosition(memberNum)
                    .setContent(RichTextCreator.createFromText(comment)).build());
        }
    }

    @Override
    public String getChatId() {
        // Returns the chat the source message came from, replacing the base default of an empty
        // string.
        return message.getChatId();
    }

    @Override
    protected void onForwardFailed(ErrorResult errorResult) {
        // Reached when the base chat lookup for picked chatters fails; forwardToChatIds is then
        // never called, so this class does not close the activity on that path.
        super.onForwardFailed(errorResult);
        UIToast.showToastRes(activity, R.string.Lark_Legacy_ChatViewForwardingFailed);
        Log.e("转发信息失败, 会话建立失败：" + errorResult);
    }

    @Override
    public boolean isSupportedType(int selectedCount) {
        // Same 10-target limit as the base: 10 or more picks show the max-selection toast and
        // return true.
        if (selectedCount >= 10) {
            UIToast.showToastRes(activity, R.string.Lark_Legacy_SelectMax);
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        return 11;
    }
}
