/*
 * Builds the parameter builder for the pin dialog from a message, its chat and the current user.
 * Pin-specific fields are filled only when the message info already carries a pin. The builder is
 * returned unbuilt, so callers can still add or override fields before building.
 */
package com.ss.android.lark.chatbase.utils;

import android.content.Context;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.pin.IPinModule;

public class ShowPinDialogUtil {
    public static IPinModule.ShowPinDialogParam.Builder buildShowPinDialogParam(Context context, MessageInfo messageInfo, Chat chat, Chatter self) {
        // Both the sender and self names use the nickname display rule; chat and self must be
        // non-null since they are dereferenced directly.
        final IPinModule.ShowPinDialogParam.Builder builder = new IPinModule.ShowPinDialogParam.Builder(context)
                .setChatId(chat.getId())
                .setChatOwnerId(chat.getOwnerId())
                .setDocResult(messageInfo.getDocResult())
                .setMsg(messageInfo.getMessage())
                .setMsgSenderName(ChatterNameUtil.getDisplayName(messageInfo.getMessageSender(), IChatterNameService.NameDisplayRule.NICKNAME_NAME))
                .setSelfId(self.getId())
                .setSelfName(ChatterNameUtil.getDisplayName(self, IChatterNameService.NameDisplayRule.NICKNAME_NAME));

        // Without a pin, the pin id, operator and timestamp stay at whatever defaults the builder
        // has.
        if (messageInfo.getPin() != null) {
            builder.setPinId(messageInfo.getPin().getId())
                    .setPinOperatorId(messageInfo.getPin().getOperatorId())
                    .setPinOperatorName(messageInfo.getPin().getOperatorDisplayName())
                    .setPinTimeStamp(messageInfo.getPin().getTimeStamp());
        }
        return builder;
    }
}
