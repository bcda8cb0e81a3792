/*
 * A model for the calendar chooser with no state; create and destroy do nothing.
 */
package com.ss.android.lark.calendar.event.append.choosecalendar;

public class ChooseCalendarModel implements IChooseCalendarContract.IModel {

    public ChooseCalendarModel() {
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
