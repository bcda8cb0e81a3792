/*
 * Converts a Notice into MessageModelData and reports the notice's push flag as the action type.
 */
package com.ss.android.lark.push.rust.message;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.entity.modeldata.MessageModelData;

public class MessageNotificationModel implements IPushNotificationModel<MessageModelData> {

    @Override
    public int getActionType(MessageModelData modelData) {
        return getPushFlagFromData(modelData);
    }

    /**
     * Returns null when the notice or its extra is missing, so toModelData also yields null for
     * such notices; otherwise the read state is taken from notice.isRead.
     */
    public MessageModelData createModelData(Notice notice) {
        if (notice == null || notice.extra == null) {
            return null;
        }
        return new MessageModelData(notice, notice.isRead);
    }

    @Override
    public MessageModelData toModelData(Notice notice) {
        return createModelData(notice);
    }


    /**
     * Returns 1 only when notice, extra and extraValue are all non-null and pushFlag is true.
     * Every other case yields 0, and getActionType passes the value through unchanged.
     */
    public int getPushFlagFromData(MessageModelData data) {
        Notice notice = data.getNotice();
        if (notice == null || notice.extra == null) {
            return 0;
        }
        return notice.extra.extraValue == null ? 0 : (notice.extra.pushFlag ? 1 : 0);
    }

}
