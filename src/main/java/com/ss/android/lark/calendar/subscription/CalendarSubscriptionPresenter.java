/*
 * Connects the subscription model to the drawer view. The constructor installs a model delegate
 * that forwards each load result to the view, and the view delegate forwards visibility toggles to
 * the model. refreshCalendars requests all three loads again.
 */
package com.ss.android.lark.calendar.subscription;

import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class CalendarSubscriptionPresenter extends BasePresenter {

    public CalendarSubscriptionPresenter(CalendarSubscriptionContract.ICalendarSubscriptionModel model, CalendarSubscriptionContract.ICalendarDrawerView view) {
        super(model, view);
        // Set in the constructor because the model's loads report through this delegate, and the
        // device calendar load uses it without a null check.
        model.setDelegate(new CalendarSubscriptionModelDelegate());
    }

    class CalendarSubscriptionModelDelegate implements CalendarSubscriptionContract.ICalendarSubscriptionModelDelegate {
        @Override
        public void onCalendarsLoaded(List<List<Calendar>> calendars, boolean keepExpanded) {
            ((CalendarSubscriptionContract.ICalendarDrawerView)getView()).showCalendars(calendars, keepExpanded);
        }

        @Override
        public void onChattersLoaded(List<Chatter> chatters) {
            ((CalendarSubscriptionContract.ICalendarDrawerView)getView()).showChatters(chatters);
        }

        @Override
        public void onLocalCalendarsLoaded(List<List<Calendar>> calendars) {
            ((CalendarSubscriptionContract.ICalendarDrawerView)getView()).showLocalCalendars(calendars);
        }
    }

    /**
     * Server and device calendars go to separate model setters, chosen by which callback the view
     * calls.
     */
    class CalendarSubscriptionViewDelegate implements CalendarSubscriptionContract.ICalendarSubscriptionViewDelegate {
        @Override
        public void onCalendarVisibilityChanged(String calendarId, boolean isVisible) {
            ((CalendarSubscriptionContract.ICalendarSubscriptionModel)getModel()).setCalendarVisible(calendarId, isVisible);
        }

        @Override
        public void onLocalCalendarVisibilityChanged(String calendarId, boolean isVisible) {
            ((CalendarSubscriptionContract.ICalendarSubscriptionModel)getModel()).setLocalCalendarVisible(calendarId, isVisible);
        }
    }

    /**
     * A refresh collapses every section: loadCalendars gets false, and the device calendar and
     * chatter results reset the flags anyway.
     */
    public void refreshCalendars() {
        ((CalendarSubscriptionContract.ICalendarSubscriptionModel) getModel()).loadLocalCalendars();
        ((CalendarSubscriptionContract.ICalendarSubscriptionModel) getModel()).loadLoginChatter();
        ((CalendarSubscriptionContract.ICalendarSubscriptionModel) getModel()).loadCalendars(false);
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createViewDelegate();
    }

    /**
     * An overridable factory, so a subclass can supply its own view delegate.
     */
    protected CalendarSubscriptionContract.ICalendarSubscriptionViewDelegate createViewDelegate() {
        return new CalendarSubscriptionViewDelegate();
    }
}
