package com.ss.android.lark.calendar.calendars.subscribe;

import android.view.View;

/**
 * One page of the subscribe screen's pager: its title and the view it shows.
 */
public class ViewInfos {
    private final String title;
    private final View view;

    public ViewInfos(String title, View view) {
        this.title = title;
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }
}
