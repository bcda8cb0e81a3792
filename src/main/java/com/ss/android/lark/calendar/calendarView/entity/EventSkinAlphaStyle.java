/*
 * Static accessors that read opacity values from the current calendar skin settings. They cover
 * attendee-response styles (tentative and needs-action, each in light and dark), event-creation
 * backgrounds and the instance layer. Every call asks the settings manager again and nothing is
 * cached, so values follow changes to the skin settings.
 */
package com.ss.android.lark.calendar.calendarView.entity;

import com.ss.android.lark.calendar.service.entity.CalendarSkinSettings;
import com.ss.android.lark.calendar.settings.CalendarSettingsManager;

public class EventSkinAlphaStyle {

    /* 日程参会恢复 */

    public static float getTentativeLightAlpha(){
        return CalendarSettingsManager.getInstance().getSkinSettings().getAlpha(CalendarSkinSettings.AlphaType.MOBILE_TENTATIVE_LIGHT);
    }

    public static float getTentativeDarkAlpha(){
        return CalendarSettingsManager.getInstance().getSkinSettings().getAlpha(CalendarSkinSettings.AlphaType.MOBILE_TENTATIVE_DARK);
    }

    public static float getNeedActionLightAlpha(){
        return CalendarSettingsManager.getInstance().getSkinSettings().getAlpha(CalendarSkinSettings.AlphaType.MOBILE_NEED_ACTION_LIGHT);
    }

    public static float getNeedActionDarkAlpha(){
        return CalendarSettingsManager.getInstance().getSkinSettings().getAlpha(CalendarSkinSettings.AlphaType.MOBILE_NEED_ACTION_DARK);
    }

    /* 日程创建 */

    public static float getEventCreationBgAlpha() {
        return CalendarSettingsManager.getInstance().getSkinSettings().getAlpha(CalendarSkinSettings.AlphaType.MOBILE_EVENT_CREATION_BG);
    }

    public static float getEventCreationAlpha() {
        return CalendarSettingsManager.getInstance().getSkinSettings().getAlpha(CalendarSkinSettings.AlphaType.MOBILE_EVENT_CREATION);
    }

    /* 构建图层颜色 */

    public static float getInstanceAlpha(){
        // The alpha used when layering instance colors, read fresh from the skin settings like
        // every other accessor here.
        return CalendarSettingsManager.getInstance().getSkinSettings().getAlpha(CalendarSkinSettings.AlphaType.MOBILE_INSTANCE);
    }

}
