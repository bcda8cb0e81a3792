/*
 * Turns a Notice into MessageModelData for failed-message notifications and reports zero as both
 * the badge count and the action type.
 */
package com.ss.android.lark.push.rust.failed;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.entity.modeldata.MessageModelData;

public class FailedNotificationModel implements IPushNotificationModel<MessageModelData> {

    @Override
    public int getActionType(MessageModelData modelData) {
        // The badge count is always 0, so the action type is always 0 too.
        return getBadgeCount((MessageModelData) modelData);
    }

    @Override
    public MessageModelData toModelData(Notice notice) {
        return convertNotice(notice);
    }

    public MessageModelData convertNotice(Notice notice) {
        // Returns null when the notice or its extra is missing; otherwise the notice's read flag
        // is passed along.
        if (notice != null && notice.extra != null) {
            return new MessageModelData(notice, notice.isRead);
        } else {
            return null;
        }
    }

    /**
     * 角标数，始终为 0
     */
    public int getBadgeCount(MessageModelData modelData) {
        // Failed notices never add to the badge.
        return 0;
    }
}
