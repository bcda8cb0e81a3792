/*
 * Declares the MVP wiring for the calendar subscription drawer. The model loads the signed-in
 * chatter, the chatters' calendars and the device calendars and hands them to its model delegate,
 * the presenter passes them on to the drawer view, and the view reports visibility toggles through
 * its view delegate back to the model.
 */
package com.ss.android.lark.calendar.subscription;

import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.mvp.IModel;
import com.ss.android.mvp.IView;

import java.util.List;

public interface CalendarSubscriptionContract {
    interface ICalendarSubscriptionViewDelegate extends IView.IViewDelegate {
        void onCalendarVisibilityChanged(String calendarId, boolean isVisible);
        void onLocalCalendarVisibilityChanged(String calendarId, boolean isVisible);
    }

    interface ICalendarDrawerView extends IView<ICalendarSubscriptionViewDelegate> {
        /**
         * The calendar list holds one inner list per chatter; keepExpanded asks the view to keep
         * the sections that were opened.
         */
        void showCalendars(List<List<Calendar>> calendars, boolean keepExpanded);
        void showLocalCalendars(List<List<Calendar>> calendars);
        void showChatters(List<Chatter> chatters);
    }

    interface ICalendarSubscriptionModelDelegate {
        void onCalendarsLoaded(List<List<Calendar>> calendars, boolean keepExpanded);
        void onChattersLoaded(List<Chatter> chatters);
        void onLocalCalendarsLoaded(List<List<Calendar>> calendars);
    }

    interface ICalendarSubscriptionModel extends IModel {
        void setDelegate(ICalendarSubscriptionModelDelegate delegate);

        void loadCalendars(boolean keepExpanded);
        void loadLoginChatter();
        void loadLocalCalendars();

        void setCalendarVisible(String calendarId, boolean isVisible);
        void setLocalCalendarVisible(String calendarId, boolean isVisible);
    }

    interface ViewDependency {
        void onDependencyReady();

        void onDependencyChanged(Object event);
    }
}
