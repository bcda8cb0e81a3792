/*
 * Maps each notification data class to its display and renders data by exact runtime class. The
 * five displays are created once, in the constructor; NotificationThrottler's batch task calls
 * display for each item.
 */
package com.ss.android.lark.push.rust.manager.display;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;
import com.ss.android.lark.push.rust.entity.packdata.CalendarNotificationData;
import com.ss.android.lark.push.rust.entity.packdata.MessageNotificationData;
import com.ss.android.lark.push.rust.entity.packdata.ReactionNotificationData;
import com.ss.android.lark.push.rust.entity.packdata.UrgentNotificationData;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知展示工厂
 */
public class NotificationDisplayFactory {

    /**
     * Keyed by concrete data class; the initial capacity of 3 grows as the five entries are added.
     */
    Map<Class<?>, INotificationDisplay<?>> displays = new HashMap<>(3);

    public NotificationDisplayFactory() {
        displays.put(MessageNotificationData.class, new MessageNotificationDisplay());
        displays.put(ReactionNotificationData.class, new ReactionNotificationDisplay());
        displays.put(UrgentNotificationData.class, new UrgentNotificationDisplay());
        displays.put(CalendarNotificationData.class, new CalendarNotificationDisplay());
        displays.put(BaseNotificationData.class, new BaseNotificationDisplay());
    }

    /**
     * 展示通知
     *
     * @param data 数据模型
     */
    @SuppressWarnings("unchecked")
    public void display(BaseNotificationData data) {
        // The lookup uses the exact class, so a subclass of a registered type that is not itself
        // registered gets no display rather than its parent's.
        INotificationDisplay<BaseNotificationData> display = (INotificationDisplay<BaseNotificationData>) displays.get(data.getClass());
        // When no display matches, the data is only logged and no notification is posted.
        if (display != null) {
            display.render(data);
        } else {
            Log.e("no notification display is suit!");
        }
    }
}
