/*
 * Empty model; create and destroy do nothing.
 */
package com.ss.android.lark.calendar.event.append.choosetime;

public class ChooseTimeModel implements IChooseTimeContract.IModel {
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
