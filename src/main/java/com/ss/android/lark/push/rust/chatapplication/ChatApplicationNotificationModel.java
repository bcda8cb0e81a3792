/*
 * Turns a notice that carries a chat application into model data and always asks for it to be
 * shown.
 */
package com.ss.android.lark.push.rust.chatapplication;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.push.rust.common.BaseNotification.ActionType;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.entity.modeldata.ChatApplicationModelData;

public class ChatApplicationNotificationModel implements IPushNotificationModel<ChatApplicationModelData> {
    @Override
    public ChatApplicationModelData toModelData(Notice notice) {
        // Returning null makes handleNotice stop before anything is packed or shown.
        if (notice == null || notice.chatApplication == null) {
            return null;
        }
        // The notice's offlinePush flag is handed to the model data alongside the notice.
        ChatApplicationModelData notificationData = new ChatApplicationModelData(notice, notice.offlinePush);
        return notificationData;
    }

    @Override
    public int getActionType(ChatApplicationModelData notificationData) {
        return ActionType.SHOW;
    }

}
