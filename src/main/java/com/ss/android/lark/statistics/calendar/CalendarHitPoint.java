/*
 * Sends the calendar's usage events through send. When no values are given, send calls
 * Statistics.trackEvent; otherwise it builds a JSONObject from alternating key and value arguments
 * for trackEventWithParams. Each public method fixes one event name and, where it takes arguments,
 * its parameter keys. A JSONException or RuntimeException while building or sending is logged
 * under TAG and swallowed, so no hit point throws to its caller.
 */
package com.ss.android.lark.statistics.calendar;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.Statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calendar's usage events, sent through {@link Statistics}: each under "cal_" and the action's
 * name, with its values as parameters.
 */
public class CalendarHitPoint {

    private static final String TAG = "CalendarHitPoint";

    /**
     * keyValues holds pairs: an even index is a key, turned into text with String.valueOf, and the
     * next index is its value; for example ("source", "chat", "count", 3) gives
     * {"source":"chat","count":3}.
     */
    private static void send(String event, Object... keyValues) {
        try {
            // No values means no params object at all, not an empty one.
            if (keyValues.length == 0) {
                Statistics.trackEvent(event);
                return;
            }
            JSONObject params = new JSONObject();
            // The i + 1 bound drops an unpaired last argument: with three arguments, i runs only
            // at 0, so the third is never read.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // Under org.json, a null value removes the key instead of storing it, so a null
                // status, uuid or view sends the event without that key.
                params.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
            Statistics.trackEventWithParams(event, params);
        } catch (JSONException | RuntimeException e) {
            Log.e(TAG, "send " + event + " failed: " + e.getMessage());
        }
    }

    /**
     * From here to trackTabShown, each method sends its event name with no parameters.
     */
    public static void clickAllDayEvent() {
        send("cal_click_all_day_event");
    }

    public static void clickCalendarSetting() {
        send("cal_click_calendar_setting");
    }

    public static void clickSubscribeCalendar() {
        send("cal_click_subscribe_calendar");
    }

    public static void hitCreateMeeting() {
        send("cal_create_meeting");
    }

    public static void hitEnterExistingMeeting() {
        send("cal_enter_existing_meeting");
    }

    public static void hitShareEvent() {
        send("cal_share_event");
    }

    public static void hitTransferToMeeting() {
        send("cal_transfer_to_meeting");
    }

    public static void notifyAttendeesCancel() {
        send("cal_notify_attendees_cancel");
    }

    public static void notifyAttendeesNotSend() {
        send("cal_notify_attendees_not_send");
    }

    public static void notifyAttendeesSend() {
        send("cal_notify_attendees_send");
    }

    public static void notifyDialogCancel() {
        send("cal_notify_dialog_cancel");
    }

    public static void notifyDialogNegative() {
        send("cal_notify_dialog_negative");
    }

    public static void notifyDialogPositive() {
        send("cal_notify_dialog_positive");
    }

    public static void sendForwardShareEvent() {
        send("cal_forward_share_event");
    }

    public static void sendJoinCalendarEvent() {
        send("cal_join_calendar_event");
    }

    public static void sendShareEventForward() {
        send("cal_share_event_forward");
    }

    public static void sendShareJoinEvent() {
        send("cal_share_join_event");
    }

    public static void trackAttendeesClick() {
        send("cal_attendees_click");
    }

    public static void trackCreateEvent() {
        send("cal_create_event");
    }

    public static void trackCreateMeeting() {
        send("cal_create_meeting");
    }

    public static void trackDeleteEvent() {
        send("cal_delete_event");
    }

    public static void trackDeleteMeeting() {
        send("cal_delete_meeting");
    }

    public static void trackEditCalendars() {
        send("cal_edit_calendars");
    }

    public static void trackEnterMeetingChat() {
        send("cal_enter_meeting_chat");
    }

    public static void trackOrganizerClick() {
        send("cal_organizer_click");
    }

    public static void trackTabShown() {
        send("cal_tab_shown");
    }

    /**
     * The methods from here on pass one or two named values; ints such as span and count stay JSON
     * numbers.
     */
    public static void hitReplyEvent(String status) {
        send("cal_reply_event", "status", status);
    }

    public static void hitReplyMeeting(String status) {
        send("cal_reply_meeting", "status", status);
    }

    public static void hitShareMeeting(int span) {
        send("cal_share_meeting", "span", span);
    }

    public static void sendCopyDetail(String target) {
        send("cal_copy_detail", "target", target);
    }

    /**
     * The delete and edit events that follow all carry the calendar event's uuid under the key
     * "uuid".
     */
    public static void trackDeleteLocalEvent(String uuid) {
        send("cal_delete_local_event", "uuid", uuid);
    }

    public static void trackEditDescription(String uuid) {
        send("cal_edit_description", "uuid", uuid);
    }

    public static void trackEditLocation(String uuid) {
        send("cal_edit_location", "uuid", uuid);
    }

    public static void trackEditReminder(String uuid) {
        send("cal_edit_reminder", "uuid", uuid);
    }

    public static void trackEditRepeat(String uuid) {
        send("cal_edit_repeat", "uuid", uuid);
    }

    public static void trackEditSummary(String uuid) {
        send("cal_edit_summary", "uuid", uuid);
    }

    public static void trackEditTime(String uuid) {
        send("cal_edit_time", "uuid", uuid);
    }

    public static void trackFullTextDialog(String field) {
        send("cal_full_text_dialog", "field", field);
    }

    public static void trackViewEnter(String view) {
        send("cal_view_enter", "view", view);
    }

    public static void trackViewSwitch(String view) {
        send("cal_view_switch", "view", view);
    }

    /**
     * Two pairs: sendUnsubscribe("settings", 2) gives {"source":"settings","count":2}.
     */
    public static void sendUnsubscribe(String source, int count) {
        send("cal_unsubscribe", "source", source, "count", count);
    }
}
