/*
 * Receives calendar and meeting push messages from the SDK push dispatcher, decodes their protobuf
 * bytes and sends each one on through the app's push service under a string key.
 * registerPushListeners binds nine commands, one to each handler method. Each handler wraps the
 * offline and retry flags in a PushBaseJSONObject. For reminders, closed reminders and meeting
 * notifications it also attaches a converted payload, then calls dispatchByKey. The push service
 * is looked up once during registration and shared by every handler, so registration has to happen
 * before any handler runs.
 */
package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.MeetingEventRef;
import com.bytedance.lark.pb.PushCalendarAndEventSyncNotification;
import com.bytedance.lark.pb.PushCalendarBindGoogleNotification;
import com.bytedance.lark.pb.PushCalendarEventReminderResponse;
import com.bytedance.lark.pb.PushCalendarEventSyncNotification;
import com.bytedance.lark.pb.PushCalendarSettingsChangeNotification;
import com.bytedance.lark.pb.PushCalendarSyncNotification;
import com.bytedance.lark.pb.PushMeetingNotification;
import com.bytedance.lark.pb.PushReminderClosedNotification;
import com.ss.android.lark.calendar.service.MeetingEventRefF;
import com.ss.android.lark.calendar.service.entity.OverallReminderData;
import com.ss.android.lark.calendar.service.entity.OverallReminderUnit;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CalendarPush {
    /**
     * Assigned only in registerPushListeners and read by every handler, so it stays null until
     * registration has run.
     */
    private IPushService pushService;

    /**
     * Fetches the push service before any listener is registered, so the field is already set when
     * the dispatcher can first deliver a message. Each registerListener call ties one Command to a
     * name string and an anonymous listener. The listener passes its four callback arguments
     * unchanged to the matching handle method.
     */
    public void registerPushListeners() {
        pushService = LarkModuleManager
                .getModule(IPushModule.class).getPushService();

        // The name string given here is the same string the handler later uses as its
        // dispatchByKey key. The other eight registrations follow this pattern too.
        PushDispatcher.getInstance().registerListener(Command.PUSH_CALENDAR_SYNC_NOTIFICATION,"pushCalendarSyncNotification",new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry) {

                handleCalendarSync(bytes,pushName,isOfflinePush,isRetry);

            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_CALENDAR_EVENT_INVITATION,"pushCalendarEvetnInvitation",new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry) {
                handleEventInvitation(bytes,pushName,isOfflinePush,isRetry);

            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_CALENDAR_EVENT_REMINDER,"pushCalendarEventReminder",new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry) {
                handleEventReminder(bytes,pushName,isOfflinePush,isRetry);

            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_REMINDER_CLOSED_NOTIFICATION,"pushCalendarReminderClose",new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry) {
                handleReminderClosed(bytes,pushName,isOfflinePush,isRetry);

            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_CALENDAR_EVENT_SYNC_NOTIFICATION,"pushCalendarEventSyncNotification",new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry) {
                handleEventSync(bytes,pushName,isOfflinePush,isRetry);

            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_CALENDAR_AND_EVENT_SYNC_NOTIFICATION,"pushCalendarAndEventSyncNotification",new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry) {
                        handleCalendarAndEventSync(bytes,pushName,isOfflinePush,isRetry);

                    }
                });

        PushDispatcher.getInstance().registerListener(Command.PUSH_CALENDAR_BIND_GOOGLE_NOTIFICATION,"pushCalendarBindGoogleNotification",new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry) {
                handleBindGoogle(bytes,pushName,isOfflinePush,isRetry);

            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_CALENDAR_SETTINGS_CHANGE_NOTIFICATION,"pushCalendarSettingsChangeNotification",new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry) {
               handleSettingsChange(bytes,pushName,isOfflinePush,isRetry);

            }
        });


        // Meeting notifications are registered through the same dispatcher as the calendar
        // commands, with their own name and handler.
        PushDispatcher.getInstance().registerListener(Command.PUSH_MEETING_NOTIFICATION,"pushCalendarMeetingNotification",new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry) {
                handleMeetingNotification(bytes,pushName,isOfflinePush,isRetry);

            }
        });

    }

    /**
     * The decode runs before the dispatch object is built, so bytes that fail to parse land in the
     * catch and no sync push is dispatched. This handler catches any Exception, not just
     * IOException. A runtime failure in dispatchByKey is therefore logged here instead of reaching
     * the dispatcher's listener.
     */
    public void handleCalendarSync(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry){
        try {
            PushCalendarSyncNotification pb = PushCalendarSyncNotification.ADAPTER.decode(bytes);

            PushBaseJSONObject pushBaseJSONObject = new PushBaseJSONObject(isOfflinePush,isRetry);

            pushService.dispatchByKey(pushBaseJSONObject, "pushCalendarSyncNotification");

        } catch (Exception e) {
            Log.e(e.getMessage(),e);
        }
    }

    /**
     * Builds the dispatch object from the two flags alone, with no decode step. Nothing in this
     * handler can throw IOException, so it has no catch block.
     */
    public void handleEventInvitation(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry){
        PushBaseJSONObject pushBaseJSONObject = new PushBaseJSONObject(isOfflinePush,isRetry);

        pushService.dispatchByKey(pushBaseJSONObject, "pushCalendarEvetnInvitation");
    }

    /**
     * Turns the decoded reminder into an OverallReminderData by passing eleven decoded fields
     * straight to their setters. It then attaches the object under calendar_overall_reminder and
     * dispatches it under pushCalendarEventReminder.
     */
    public void handleEventReminder(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry){
        try {
            PushCalendarEventReminderResponse pb = PushCalendarEventReminderResponse.ADAPTER.decode(bytes);

            OverallReminderData overallReminderData = new OverallReminderData();
            overallReminderData.setTitle(pb.title);
            overallReminderData.setEventId(pb.event_id);
            overallReminderData.setStartTime(pb.start_time);
            overallReminderData.setLocation(pb.location);
            overallReminderData.setMeetingRooms(pb. meeting_rooms);
            overallReminderData.setEndTime(pb.end_time);

            overallReminderData.setCalendarId(pb.calendar_id);
            overallReminderData.setKey(pb.key);
            overallReminderData.setOriginalTime(pb.original_time);
            overallReminderData.setIsAllDay(pb.is_all_day);
            overallReminderData.setMinutes(pb.minutes);

            // The flags object is created only after all setters have run, so a failed decode
            // never produces a half-filled reminder dispatch.
            PushBaseJSONObject pushBaseJSONObject = new PushBaseJSONObject(isOfflinePush,isRetry);

            pushBaseJSONObject.put("calendar_overall_reminder",overallReminderData);

            pushService.dispatchByKey(pushBaseJSONObject, "pushCalendarEventReminder");

        } catch (IOException e) {
            Log.e(e.getMessage(),e);
        }

    }

    /**
     * Builds a smaller OverallReminderUnit with five fields: start time, calendar id, key,
     * original time and minutes. These same five are also copied into the reminder data in
     * handleEventReminder, while title, location, rooms, end time and the all-day flag are left
     * out.
     */
    public void handleReminderClosed(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry){
        try {
            PushReminderClosedNotification pb = PushReminderClosedNotification.ADAPTER.decode(bytes);

            OverallReminderUnit overallReminderUnit = new OverallReminderUnit();
            overallReminderUnit.setStartTime(pb.start_time);
            overallReminderUnit.setCalendarId(pb.calendar_id);
            overallReminderUnit.setKey(pb.key);
            overallReminderUnit.setOriginalTime(pb.original_time);
            overallReminderUnit.setMinutes(pb.minutes);

            PushBaseJSONObject pushBaseJSONObject = new PushBaseJSONObject(isOfflinePush,isRetry);

            // The closed-reminder payload uses its own key, calendar_reminder_close, separate from
            // calendar_overall_reminder.
            pushBaseJSONObject.put("calendar_reminder_close",overallReminderUnit);

            pushService.dispatchByKey(pushBaseJSONObject, "pushCalendarReminderClose");

        } catch (IOException e) {
            Log.e(e.getMessage(),e);
        }

    }

    /**
     * Same decode-then-dispatch order as handleCalendarSync, but only IOException is caught. A
     * parse failure drops the push, while a runtime error in dispatch propagates.
     */
    public void handleEventSync(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry){
        try {
            PushCalendarEventSyncNotification pb = PushCalendarEventSyncNotification.ADAPTER.decode(bytes);

            PushBaseJSONObject pushBaseJSONObject = new PushBaseJSONObject(isOfflinePush,isRetry);

            pushService.dispatchByKey(pushBaseJSONObject, "pushCalendarEventSyncNotification");

        } catch (IOException e) {
            Log.e( e.getMessage(),e);
        }

    }

    /**
     * Decodes the combined calendar-and-event sync message first. Only a successful decode leads
     * to the dispatch under pushCalendarAndEventSyncNotification.
     */
    public void handleCalendarAndEventSync(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry){
        try {
            PushCalendarAndEventSyncNotification pb = PushCalendarAndEventSyncNotification.ADAPTER.decode(bytes);

            PushBaseJSONObject pushBaseJSONObject = new PushBaseJSONObject(isOfflinePush,isRetry);

            pushService.dispatchByKey(pushBaseJSONObject, "pushCalendarAndEventSyncNotification");

        } catch (IOException e) {
            Log.e(e.getMessage(),e);
        }

    }

    /**
     * Decodes the bind notification and reads is_binded from it. If decoding fails, the catch logs
     * the error and no pushCalendarBindGoogleNotification dispatch happens.
     */
    public void handleBindGoogle(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry){
        try {
            PushCalendarBindGoogleNotification pb = PushCalendarBindGoogleNotification.ADAPTER.decode(bytes);

            boolean isBinned = pb.is_binded;

            PushBaseJSONObject pushBaseJSONObject = new PushBaseJSONObject(isOfflinePush,isRetry);

            pushService.dispatchByKey(pushBaseJSONObject, "pushCalendarBindGoogleNotification");

        } catch (IOException e) {
            Log.e(e.getMessage(),e);
        }

    }

    /**
     * Follows the same decode, wrap and dispatch steps as the other sync handlers. A failed decode
     * is logged and nothing is dispatched.
     */
    public void handleSettingsChange(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry){
        try {
            PushCalendarSettingsChangeNotification pb = PushCalendarSettingsChangeNotification.ADAPTER.decode(bytes);

            PushBaseJSONObject pushBaseJSONObject = new PushBaseJSONObject(isOfflinePush,isRetry);

            pushService.dispatchByKey(pushBaseJSONObject, "pushCalendarSettingsChangeNotification");

        } catch (IOException e) {
            Log.e(e.getMessage(),e);
        }

    }

    /**
     * Converts the decoded message's meeting refs into MeetingEventRefF objects, each carrying
     * key, meeting id and original time. The resulting list is dispatched under
     * pushCalendarMeetingNotification.
     */
    public void handleMeetingNotification(final byte[] bytes, final String pushName, final boolean isOfflinePush, final boolean isRetry){
        try {
            PushMeetingNotification pb = PushMeetingNotification.ADAPTER.decode(bytes);

            // The list is created before the null checks. A null message or a null ref list still
            // yields an empty list that is attached and dispatched, so on a successful decode the
            // payload key is always present.
            List<MeetingEventRefF> meetingEventRefList = new ArrayList<>();

            if(pb != null && pb.meeting_event_refs != null) {
                for (MeetingEventRef ref : pb.meeting_event_refs) {
                    // Null entries are skipped, so the output can be shorter than the input. For
                    // example, refs [a, null, b] give a two-element list built from a and b, in
                    // that order.
                    if (ref == null) continue;
                    MeetingEventRefF info = new MeetingEventRefF();

                    info.setKey(ref.key);
                    info.setMeetingId(ref.meeting_id);
                    info.setOriginalTime(ref.original_time);

                    meetingEventRefList.add(info);

                }
            }

            PushBaseJSONObject pushBaseJSONObject = new PushBaseJSONObject(isOfflinePush,isRetry);

            // The list object itself is stored in the dispatch object, not converted to JSON here.
            pushBaseJSONObject.put("calendar_meeting_event_ref",meetingEventRefList);

            pushService.dispatchByKey(pushBaseJSONObject, "pushCalendarMeetingNotification");

        } catch (IOException e) {
            Log.e(e.getMessage(),e);
        }

    }
}
