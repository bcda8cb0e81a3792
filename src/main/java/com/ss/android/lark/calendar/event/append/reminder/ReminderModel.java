/*
 * Does nothing: it loads no data and holds nothing to release.
 */
package com.ss.android.lark.calendar.event.append.reminder;

public class ReminderModel implements IReminderConstract.IModel {


    @Override
    public void loadModel() {
    }

    @Override
    public void release() {

    }
}
