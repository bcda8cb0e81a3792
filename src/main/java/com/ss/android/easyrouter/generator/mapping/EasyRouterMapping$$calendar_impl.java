/*
 * Adds six calendar screens to a route map owned by the caller, each keyed by a URI under the
 * inner host's calendar path. ServiceLoader finds this class through its AutoService registration,
 * and a caller then passes its map to init.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

/**
 * AutoService writes a service file naming this class, so ServiceLoader can create it through the
 * implicit public no-argument constructor.
 */
@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$calendar_impl implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    // Keys are matched as whole strings, so "calendar/manage" and "calendar/setting" are separate
    // entries even though they share a prefix.
    mapping.put("lark://inner/calendar/manage", "com.ss.android.lark.calendar.calendars.manager.CalendarsManageActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/calendar/setting", "com.ss.android.lark.calendar.settings.CalendarSettingActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/calendar/drawer", "com.ss.android.lark.calendar.subscription.CalendarSubscriptionActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/calendar/append", "com.ss.android.lark.calendar.event.append.AppendActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/calendar/detail", "com.ss.android.lark.calendar.event.detail.EventDetailActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/calendar/subscribe", "com.ss.android.lark.calendar.calendars.subscribe.CalendarSubscribeActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}
