package com.ss.android.lark.pin.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chatpin.statistics.ChatPinHitPoint;
import com.ss.android.lark.pin.impl.entity.Pin;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.pin.impl.service.PinService;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.dialog.DialogUtils;

/**
 * The pin actions of a message: the dialog that pins it (or unpins it when it is pinned), the
 * menu of a pin in the list (unpin, open, forward, show in chat), the unpin confirmation, which
 * messages can be pinned, and the events of these actions.
 */
public class ChatPinController {

    public interface IPinActionListener {
        /** After the SDK pinned (true) or unpinned (false) the message. */
        void onPinAction(boolean isPin);
    }

    public interface IPinListActionListener {
        void onUnpin(PinInfo info);

        void onOpen(PinInfo info);

        void onForward(PinInfo info);

        void onShowInChat(PinInfo info);
    }

    /**
     * Asks whether to pin the message (or to unpin it when the info carries its pin); on confirm
     * the SDK pins it for the user (selfId, shown as selfName) and the info takes the new pin, or
     * unpins it and the info loses its pin; the listener hears which. A failure is shown as a toast.
     */
    public static void showPinDialog(final Context context, final PinInfo info, String chatId, String chatOwnerId,
                                     final String selfName, final String selfId, String msgSenderName,
                                     final IPinActionListener listener) {
        final boolean isPinned = info.getPin() != null;
        String content = context.getString(isPinned ? R.string.Lark_Pin_UnpinConfirm : R.string.Lark_Pin_PinConfirm);
        if (!isPinned && !TextUtils.isEmpty(msgSenderName)) {
            content = msgSenderName + ": " + content;
        }
        DialogUtils.generateWhiteNormalDialog(context, "", content,
                context.getString(isPinned ? R.string.Lark_Pin_UnpinButton : R.string.Lark_Pin_PinButton),
                context.getString(R.string.Lark_Legacy_CancelTip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isPinned) {
                            unpin(context, info, listener);
                        } else {
                            pin(context, info, selfId, selfName, listener);
                        }
                    }
                });
    }

    private static void pin(final Context context, final PinInfo info, String selfId, String selfName,
                            final IPinActionListener listener) {
        PinService.pinMessage(info.getMessage().getId(), selfId, selfName, new UIGetDataCallback<>(new IGetDataCallback<Pin>() {
            @Override
            public void onSuccess(Pin pin) {
                info.setPin(pin);
                if (listener != null) {
                    listener.onPinAction(true);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                UIToast.showToast(context, context.getString(R.string.Lark_Pin_PinFailed));
            }
        }));
    }

    private static void unpin(final Context context, final PinInfo info, final IPinActionListener listener) {
        PinService.unpinMessage(info.getMessage().getId(), new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                info.setPin(null);
                if (listener != null) {
                    listener.onPinAction(false);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                UIToast.showToast(context, context.getString(R.string.Lark_Pin_PinFailed));
            }
        }));
    }

    /**
     * The unpin confirmation of a pin in the list; on confirm the listener is told (it unpins).
     */
    public static void showConfirmDialog(Context context, PinInfo pin, String chatId, String messageId, String selfName,
                                         String selfId, String msgSenderName, final IPinActionListener listener) {
        DialogUtils.generateWhiteNormalDialog(context, "", context.getString(R.string.Lark_Pin_UnpinConfirm),
                context.getString(R.string.Lark_Pin_UnpinButton),
                context.getString(R.string.Lark_Legacy_CancelTip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onPinAction(false);
                    }
                });
    }

    /** The menu of a pin in the list. */
    public static void showPinListActions(Context context, final PinInfo pin, final IPinListActionListener listener) {
        String[] actions = {context.getString(R.string.Lark_Pin_UnpinButton), context.getString(R.string.Lark_Pin_Open),
                context.getString(R.string.Lark_Pin_Forward), context.getString(R.string.Lark_Pin_ShowInChat)};
        new AlertDialog.Builder(context)
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                listener.onUnpin(pin);
                                break;
                            case 1:
                                listener.onOpen(pin);
                                break;
                            case 2:
                                listener.onForward(pin);
                                break;
                            default:
                                listener.onShowInChat(pin);
                                break;
                        }
                    }
                })
                .show();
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

    /** The event of a pin or unpin (messageType: the type's number). */
    public static void reportPinAction(String messageId, String messageType, String chatId, String chatOwnerId,
                                       String selfId, boolean isPin) {
        ChatPinHitPoint.reportPinAction(messageType, isPin, selfId != null && selfId.equals(chatOwnerId));
    }
}
