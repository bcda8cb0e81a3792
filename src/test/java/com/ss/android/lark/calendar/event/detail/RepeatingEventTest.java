/*
 * Checks the scope (span) that the editor and the detail attach to save and delete requests for an
 * event repeating daily. Each test puts its own event with rrule FREQ=DAILY, opens it, and answers
 * the scope dialog through its localized option text. It then decodes the last request
 * LocalSdkServer saw for that command and compares its span with a Span number. The first two
 * tests reach the dialog from the editor; the third reaches it from an action on the detail.
 */
package com.ss.android.lark.calendar.event.detail;

import static com.ss.android.lark.calendar.CalendarScreens.myCalendar;
import static com.ss.android.lark.calendar.CalendarScreens.openDetail;
import static com.ss.android.lark.calendar.CalendarScreens.openEditor;
import static com.ss.android.lark.calendar.CalendarScreens.reset;
import static com.ss.android.lark.calendar.CalendarScreens.saveTitle;
import static com.ss.android.lark.calendar.CalendarScreens.settle;
import static com.ss.android.lark.calendar.CalendarScreens.tapAction;
import static com.ss.android.lark.calendar.CalendarScreens.tapText;
import static com.ss.android.lark.calendar.CalendarScreens.todaysEvent;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.bytedance.lark.pb.CalendarEvent;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.DeleteCalendarEventRequest;
import com.bytedance.lark.pb.SaveCalendarEventRequest;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.calendar.event.append.AppendActivity;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEvent.Span;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The scope menus (this event, following, all events) of a daily event, from its detail opened on the tab. */
@RunWith(RobolectricTestRunner.class)

public class RepeatingEventTest {
    @org.junit.Rule
    public final com.ss.android.lark.app.OpenedScreens screens = new com.ss.android.lark.app.OpenedScreens();


    @Before
    public void setUp() throws Exception {
        // setUp puts only the calendar. Each test puts its own event, because the third one
        // differs in source and deletability.
        reset();
        CalendarSdkHandlers.putCalendar(myCalendar());
    }

    /** Saving a changed daily event asks which events; "all events" saves the series with that scope. */
    @Test
    public void savingADailyEventForAllEvents() throws Exception {
        // FREQ=DAILY makes the event repeat each day. is_editable is set for the editor path the
        // test takes.
        CalendarSdkHandlers.putEvent(todaysEvent("k1", "Standup").is_editable(true).guest_can_see_other_guests(true)
                .rrule("FREQ=DAILY").build());
        AppendActivity editor = openEditor(openDetail(screens));
        saveTitle(editor, "Daily standup");
        // After saveTitle, the latest dialog is the scope dialog. Its UpdateAllEvent option is
        // tapped by text, and settle() lets the save go out before the request is read.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), editor.getString(R.string.Calendar_Detail_UpdateAllEvent));
        settle();
        // lastSent returns the most recent SAVE_CALENDAR_EVENT request, decoded as
        // SaveCalendarEventRequest. Its span is unboxed to int and compared with the entity enum's
        // number, because the two are different types.
        SaveCalendarEventRequest sent = LocalSdkServer.getInstance().lastSent(Command.SAVE_CALENDAR_EVENT).decode(SaveCalendarEventRequest.class);
        assertEquals(Span.ALL_EVENTS.getNumber(), (int) sent.span);
        // The store also holds the new summary, so the save was carried out and not only sent.
        assertEquals("Daily standup", CalendarSdkHandlers.getEvent("1", "k1").summary);
    }

    /** Deleting a daily event in the editor asks which events; "this event only" goes with that scope. */
    @Test
    public void deletingOneDayOfADailyEvent() throws Exception {
        CalendarSdkHandlers.putEvent(todaysEvent("k1", "Standup").is_editable(true).guest_can_see_other_guests(true)
                .rrule("FREQ=DAILY").build());
        AppendActivity editor = openEditor(openDetail(screens));
        // The delete row sits on the editor. settle() runs before the latest dialog is read, so
        // the scope choices are present.
        editor.findViewById(R.id.ll_delete).performClick();
        settle();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), editor.getString(R.string.Calendar_Edit_DeleteThisEventOnly));
        settle();
        // The delete request must carry both the THIS_EVENT span and key k1, the event opened.
        DeleteCalendarEventRequest sent = LocalSdkServer.getInstance().lastSent(Command.DELETE_CALENDAR_EVENT).decode(DeleteCalendarEventRequest.class);
        assertEquals(Span.THIS_EVENT.getNumber(), (int) sent.span);
        assertEquals("k1", sent.key);
    }

    /** A daily Google event deletable by all: the detail's delete asks which events; "this event" is deleted with that scope. */
    @Test
    public void deletingOneDayOfADailyGoogleEvent() throws Exception {
        // This event has the GOOGLE source, is deletable by ALL and is not marked editable. Delete
        // is reached from the detail's action slot 3 instead of from the editor.
        CalendarSdkHandlers.putEvent(todaysEvent("k1", "Standup").source(CalendarEvent.Source.GOOGLE)
                .is_deletable(CalendarEvent.Deletable.ALL).rrule("FREQ=DAILY").build());
        EventDetailActivity detail = openDetail(screens);
        tapAction(detail, 3);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The same menu takes two taps in order, first the ThisEvent choice and then Confirm. Both
        // are found by localized text in the menu's decor view.
        tapText(menu.getWindow().getDecorView(), detail.getString(R.string.Calendar_Common_ThisEvent));
        tapText(menu.getWindow().getDecorView(), detail.getString(R.string.Calendar_Common_Confirm));
        settle();
        DeleteCalendarEventRequest sent = LocalSdkServer.getInstance().lastSent(Command.DELETE_CALENDAR_EVENT).decode(DeleteCalendarEventRequest.class);
        assertEquals(Span.THIS_EVENT.getNumber(), (int) sent.span);
    }
}
