/*
 * Packs UrgentModelData into UrgentNotificationData and sends it to display; the Object-typed
 * interface methods cast and hand off to the typed overloads.
 */
package com.ss.android.lark.push.rust.urgent;

import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.UrgentModelData;
import com.ss.android.lark.push.rust.entity.packdata.UrgentNotificationData;
import com.ss.android.lark.push.rust.manager.NotificationThrottler;
import com.ss.android.lark.push.rust.manager.display.UrgentNotificationDisplay;

public class UrgentNotificationShowUnit implements IPushNotificationShowUnit {
    @Override
    public void show(Object packData) {
        show((UrgentNotificationData) packData);
    }

    @Override
    public Object pack(Object modelData) {
        return packData((UrgentModelData) modelData);
    }

    public UrgentNotificationData packData(UrgentModelData urgent) {
        return new UrgentShowUnitDataPacker(urgent).build();
    }

    public void show(UrgentNotificationData data) {
        // Null data from the packer, which includes email messages with no chat, is skipped
        // silently, and so is data without a pendingIntent.
        if (data == null || data.pendingIntent == null) {
            return;
        }
        // Mode 0 is queued on the shared NotificationThrottler; other modes are shown right away
        // by a new UrgentNotificationDisplay.
        if (data.notifyMode == 0) {
            NotificationThrottler.getInstance().submit(data);
        } else {
            UrgentNotificationDisplay display = new UrgentNotificationDisplay();
            display.show(data);
        }
    }
}
