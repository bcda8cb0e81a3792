package com.ss.android.lark.pin.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chatpin.statistics.ChatPinHitPoint;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.pin.impl.service.PinService;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;

/**
 * Pinning a message: who may, the pin / unpin confirmation and its report.
 */
public class ChatPinController {

    /** Told once the message was pinned (true) or unpinned (false). */
    public interface IPinActionListener {
        void onPinAction(boolean isPin);
    }

    private ChatPinController() {
    }

    /**
     * Pins are kept out of secret chats. With a message: only one that was sent and still stands
     * (not recalled, burned or removed) and is not a system message.
     */
    public static boolean canPinMessage(Chat chat, Message message) {
        if (chat == null || chat.isSecret()) {
            return false;
        }
        if (message == null) {
            return true;
        }
        return !message.isPreMessage() && !message.isMessageDisable() && message.getType() != Message.Type.SYSTEM;
    }

    /**
     * Asks to pin the message (or to unpin it when it has a pin); on yes the pin is changed and the
     * listener told.
     */
    public static void showPinDialog(final Context context, final PinInfo info, String chatId, String chatOwnerId,
                                     String selfName, String selfId, String msgSenderName,
                                     final IPinActionListener listener) {
        final boolean isPin = info.getPin() == null;
        final String messageId = info.getMessage().getId();
        CommonDialog dialog = new CommonDialog(context);
        dialog.setDialogTitle(UIHelper.getString(isPin ? R.string.Lark_Pin_ConfirmPin : R.string.Lark_Pin_ConfirmUnpin));
        if (!TextUtils.isEmpty(msgSenderName)) {
            dialog.setContentText(msgSenderName);
        }
        dialog.setNegativeButton(UIHelper.getString(R.string.Lark_Legacy_Cancel), null);
        dialog.setPositiveButton(UIHelper.getString(isPin ? R.string.Lark_Chat_MenuPin : R.string.Lark_Pin_Unpin), v ->
                PinService.updatePin(messageId, isPin, new UIGetDataCallback<>(new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (listener != null) {
                            listener.onPinAction(isPin);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        UIToast.showToast(context, UIHelper.getString(R.string.Lark_Pin_Failed));
                    }
                })));
        dialog.show();
    }

    /** Reports a pin or unpin of the message, by the chat's owner or another member. */
    public static void reportPinAction(String messageId, String messageType, String chatId, String chatOwnerId,
                                       String selfId, boolean isPin) {
        ChatPinHitPoint.reportPinAction(messageType, isPin, selfId != null && selfId.equals(chatOwnerId));
    }
}
