/*
 * Packs ReactionModelData into ReactionNotificationData and routes it to display. pack and show
 * are the untyped interface methods; they cast and then delegate to the typed overloads.
 */
package com.ss.android.lark.push.rust.reaction;

import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.ReactionModelData;
import com.ss.android.lark.push.rust.entity.packdata.ReactionNotificationData;
import com.ss.android.lark.push.rust.manager.NotificationThrottler;
import com.ss.android.lark.push.rust.manager.display.ReactionNotificationDisplay;

public class ReactionNotificationShowUnit implements IPushNotificationShowUnit {
    @Override
    public void show(Object packData) {
        show((ReactionNotificationData) packData);
    }

    @Override
    public Object pack(Object modelData) {
        return packData((ReactionModelData) modelData);
    }

    public ReactionNotificationData packData(ReactionModelData reactionModelData) {
        return new ReactionShowUnitDataPacker(reactionModelData).build();
    }

    public void show(ReactionNotificationData data) {
        // Data without a pendingIntent is dropped, and so is the null the packer returns when the
        // message is missing.
        if (data == null || data.pendingIntent == null) {
            return;
        }
        // notifyMode 0 goes through the shared NotificationThrottler; any other mode is shown at
        // once by a new display object.
        if (data.notifyMode == 0) {
            NotificationThrottler.getInstance().submit(data);
        } else {
            ReactionNotificationDisplay display = new ReactionNotificationDisplay();
            display.show(data);
        }
    }
}
