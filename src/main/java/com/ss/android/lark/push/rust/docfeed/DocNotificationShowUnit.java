/*
 * Show unit for doc notifications: pack turns a DocModelData into BaseNotificationData through
 * DocShowUnitDataPacker, and show hands packed data to NotificationThrottler. Both take Object and
 * cast it, so callers must pass exactly those types.
 */
package com.ss.android.lark.push.rust.docfeed;

import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.DocModelData;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;
import com.ss.android.lark.push.rust.manager.NotificationThrottler;

/**
 * 展示 Doc 通知的入口
 */

public class DocNotificationShowUnit implements IPushNotificationShowUnit {
    @Override
    public void show(Object t) {
        showNotification((BaseNotificationData) t);
    }

    @Override
    public Object pack(Object t) {
        return buildData((DocModelData) t);
    }

    public BaseNotificationData buildData(DocModelData data) {
        return new DocShowUnitDataPacker(data).build();
    }

    public void showNotification(BaseNotificationData data) {
        // Data without a pendingIntent is dropped instead of being submitted.
        if (data != null && data.pendingIntent != null) {
            NotificationThrottler.getInstance().submit(data);
        }
    }
}
