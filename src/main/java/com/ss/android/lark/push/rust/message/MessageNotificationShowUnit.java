/*
 * Turns message model data into notification data and posts it. pack hands the model to a fresh
 * MessageShowUnitDataPacker, and show casts its argument back to MessageNotificationData before
 * display. display either queues the data on NotificationThrottler or shows it at once through
 * MessageNotificationDisplay. While the app is in the background it also pushes a badge number to
 * the badge service.
 */
package com.ss.android.lark.push.rust.message;

import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.MessageModelData;
import com.ss.android.lark.push.rust.entity.packdata.MessageNotificationData;
import com.ss.android.lark.push.rust.manager.NotificationThrottler;
import com.ss.android.lark.push.rust.manager.display.MessageNotificationDisplay;
import com.ss.android.lark.setting.CommonConstants;

/**
 * The interface is implemented without type arguments, so pack and show take Object and cast it;
 * an argument of the wrong type fails with ClassCastException.
 */
public class MessageNotificationShowUnit implements IPushNotificationShowUnit{

    private IBadgeService badgeService = LarkModuleManager.getModule(IBadgeModule.class).getBadgeService();
    private IAppStateService appStateService = LarkModuleManager.getModule(IAppStateModule.class).getAppStateService();

    @Override
    public void show(Object o) {
        display((MessageNotificationData)o);
    }

    @Override
    public MessageNotificationData pack(Object showUnitData) {
        return packShowData((MessageModelData)showUnitData);
    }

    public MessageNotificationData packShowData(MessageModelData data) {
        return new MessageShowUnitDataPacker(data).buildData();
    }

    /**
     * Nothing happens without data or a pendingIntent. Null content skips posting but still lets
     * the badge update run. notifyMode 0 goes through the throttler, and any other value is
     * displayed at once.
     */
    public void display(MessageNotificationData data) {
        if (null != data && null != data.pendingIntent) {
            if (data.content != null) {
                if (data.notifyMode == 0)
                    NotificationThrottler.getInstance().submit(data);
                else
                    new MessageNotificationDisplay().show(data);
            }
            // Update the badgeNum silently.
            if (!appStateService.isForeground()) {
                // priority doubles as the badge number here. When the app was in the background at
                // pack time, buildData set it to the current badge count plus one, so 4 existing
                // badges give 5.
                int badgeNum = data.priority;
                badgeService.updateBadge(CommonConstants
                                .getAppContext(),
                        badgeNum);
            }
        }
    }
}
