/*
 * Packs urgent-ack model data into UrgentNotificationData and sends it for display. pack builds a
 * new UrgentAckShowUnitDataPacker for each model and returns its result. show drops data that is
 * null or has no pending intent, sends notifyMode 0 to the shared NotificationThrottler, and
 * displays any other mode right away.
 */
package com.ss.android.lark.push.rust.urgentack;

import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.UrgentAckModelData;
import com.ss.android.lark.push.rust.entity.packdata.UrgentNotificationData;
import com.ss.android.lark.push.rust.manager.NotificationThrottler;
import com.ss.android.lark.push.rust.manager.display.BaseNotificationDisplay;

public class UrgentAckNotificationShowUnit implements IPushNotificationShowUnit {

    @Override
    public void show(Object data) {
        this.dispatchNotification((UrgentNotificationData)data);
    }

    @Override
    public Object pack(Object modelData) {
        return this.toNotificationData((UrgentAckModelData)modelData) ;
    }

    public UrgentNotificationData toNotificationData(UrgentAckModelData modelData) {
        UrgentAckShowUnitDataPacker sutdp = new UrgentAckShowUnitDataPacker(modelData);
        // A new packer is made per call, so no state carries over between notifications.
        return sutdp.buildData();
    }

    public void dispatchNotification(UrgentNotificationData showUnitData) {
        // Null arrives here when the packer found no message; a missing pending intent also ends
        // the call with no notification.
        if (showUnitData == null || showUnitData.pendingIntent == null) {
            return;
        }
        // Mode 0 goes through the shared throttler; any other mode shows at once through a new
        // BaseNotificationDisplay.
        if (showUnitData.notifyMode == 0) {
            NotificationThrottler.getInstance().submit(showUnitData);
        } else {
            new BaseNotificationDisplay().display(showUnitData);
        }
    }


}
