/*
 * Converts a notice to model data and decides whether it is shown or cancelled.
 */
package com.ss.android.lark.push.rust.common;

import com.ss.android.lark.chat.service.entity.Notice;

public interface IPushNotificationModel<T> {
    T toModelData(Notice notice);
    int getActionType(T modelData);
}
