/*
 * Reads calendar feature flags by key from the feature-gating service, looked up through
 * LarkModuleManager on each call. Nothing is cached, so each call reflects the service's current
 * answer.
 */
package com.ss.android.lark.calendar.utils;

import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class CalendarFeatureGating {
    /**
     * CalendarSubscriptionView.updateViews uses this flag to show or hide the drawer sidebar.
     */
    public static boolean isSubscriptionEnabled() {
        return LarkModuleManager.getModule(IFeatureGatingModule.class)
                .getFeatureGatingService()
                .isEnabled("calendar.other.subscription");
    }

    public static boolean isPastMaskEnabled() {
        return LarkModuleManager.getModule(IFeatureGatingModule.class)
                .getFeatureGatingService()
                .isEnabled("calendar.past.mask");
    }

    /** The calendar views redraw themselves every minute (the time line, the past mask). */
    public static boolean isTimedRefreshEnabled() {
        return LarkModuleManager.getModule(IFeatureGatingModule.class)
                .getFeatureGatingService()
                .isEnabled("calendar.timed.refresh");
    }

    /** The settings entry of the calendar tab is hidden. */
    public static boolean isSettingEntryDisabled() {
        // A flag that is on means the entry is hidden, the opposite sense from the other flags
        // here.
        return LarkModuleManager.getModule(IFeatureGatingModule.class)
                .getFeatureGatingService()
                .isEnabled("calendar.setting.entry.disabled");
    }
}
