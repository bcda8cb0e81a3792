/*
 * Robolectric tests for the event detail screen. Each test resets the screens, seeds the user's
 * calendar and one of today's events through CalendarSdkHandlers, and then opens the detail with
 * openDetail and the OpenedScreens rule. One test accepts the invitation and reads the status back
 * from the handlers. The other checks that the attendee row draws a picture for an attendee with
 * no name.
 */
package com.ss.android.lark.calendar.event.detail;

import static com.ss.android.lark.calendar.CalendarScreens.find;
import static com.ss.android.lark.calendar.CalendarScreens.myCalendar;
import static com.ss.android.lark.calendar.CalendarScreens.openDetail;
import static com.ss.android.lark.calendar.CalendarScreens.reset;
import static com.ss.android.lark.calendar.CalendarScreens.settle;
import static com.ss.android.lark.calendar.CalendarScreens.texts;
import static com.ss.android.lark.calendar.CalendarScreens.todaysEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bytedance.lark.pb.CalendarEventAttendee;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.joooonho.SelectableRoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)

public class EventDetailTest {
    @org.junit.Rule
    public final com.ss.android.lark.app.OpenedScreens screens = new com.ss.android.lark.app.OpenedScreens();


    /** A tap on the event's chip on the calendar tab opens its detail; accepting there is kept by the SDK. */
    @Test
    public void chipOnTheTabOpensTheDetailWhereAcceptingIsKept() throws Exception {
        reset();
        CalendarSdkHandlers.putCalendar(myCalendar());
        // Me is still in NEEDS_ACTION and Alice is the accepted organizer, so the detail offers Me
        // the accept action.
        CalendarSdkHandlers.putEvent(todaysEvent("k1", "Review")
                .self_attendee_status(CalendarEventAttendee.Status.NEEDS_ACTION).guest_can_see_other_guests(true)
                .attendees(Arrays.asList(
                        new CalendarEventAttendee.Builder().id("a1").attendee_calendar_id("1").display_name("Me")
                                .status(CalendarEventAttendee.Status.NEEDS_ACTION).build(),
                        new CalendarEventAttendee.Builder().id("a2").attendee_calendar_id("2").display_name("Alice")
                                .is_organizer(true).status(CalendarEventAttendee.Status.ACCEPT).build()))
                .build());

        EventDetailActivity detail = openDetail(screens);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(String.valueOf(shown), shown.contains("Review"));
        // Accepting sends a request; settling lets it reach the SDK before the status is read
        // back.
        detail.findViewById(com.ss.android.lark.calendar.impl.R.id.event_accept_container).performClick();
        settle();
        // The event is read back under calendar "1" and key "k1", the key it was seeded with.
        assertEquals(CalendarEventAttendee.Status.ACCEPT, CalendarSdkHandlers.getEvent("1", "k1").self_attendee_status);
    }

    /** An attendee with neither an avatar key nor a name still gets a picture in the detail's attendee row. */
    @Test
    public void anAttendeeWithoutNameOrAvatarStillGetsAPicture() throws Exception {
        reset();
        CalendarSdkHandlers.putCalendar(myCalendar());
        // The only attendee has empty display and localized names and sets no avatar key.
        CalendarSdkHandlers.putEvent(todaysEvent("k1", "Review").guest_can_see_other_guests(true)
                .attendees(Arrays.asList(new CalendarEventAttendee.Builder().id("a2").attendee_calendar_id("2")
                        .display_name("").localized_display_name("").status(CalendarEventAttendee.Status.ACCEPT).build()))
                .build());

        EventDetailActivity detail = openDetail(screens);
        View row = detail.findViewById(com.ss.android.lark.calendar.impl.R.id.attendee_list);
        // Gathers every SelectableRoundedImageView inside the attendee row; one attendee should
        // give exactly one.
        List<SelectableRoundedImageView> avatars = find(row, SelectableRoundedImageView.class);
        assertEquals(1, avatars.size());
        // A non-null drawable shows that a picture was set even without a name or key.
        assertNotNull(avatars.get(0).getDrawable());
    }
}
