package com.ss.android.lark.calendar.event.append.widget.pickerview.adapter;

/**
 * A wheel item that gives its own text.
 */
public interface IPickerViewData {

    String getLabel();
}
