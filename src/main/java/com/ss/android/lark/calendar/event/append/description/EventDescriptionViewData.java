/*
 * Carries what the event description screen needs: the plain description given at construction,
 * plus an optional docs-format description and the event's source that are filled in later through
 * setters. Its presence checks report false for null as well as for empty text.
 */
package com.ss.android.lark.calendar.event.append.description;

import android.text.TextUtils;

import com.ss.android.lark.calendar.event.append.BaseViewData;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;

public class EventDescriptionViewData extends BaseViewData {
    /**
     * Bilingual notice that the client is too old to show or edit the description; it ends in two
     * newlines.
     */
    public static String HINT_4_OLD_DESC = "[当前版本过低，内容无法正常显示和编辑，请升级到最新版]"
            + "\n [Your current version is old. Event description cannot be shown or edited properly. Please upgrade to the latest version.]\n\n";
    private static final long serialVersionUID = 1L;
    private CalendarEvent.Source mEventSource;
    private String mDescription;
    private String mDocsDescription;

    /**
     * The docs description and the source stay null until their setters are called.
     */
    public EventDescriptionViewData(String description) {
        mDescription = description;
    }

    public void setDocsDescription(String docsDescription) {
        mDocsDescription = docsDescription;
    }

    public String getDocsDescription() {
        return mDocsDescription;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean hasDescription() {
        return !TextUtils.isEmpty(mDescription);
    }

    public boolean hasDocsDescription() {
        return !TextUtils.isEmpty(mDocsDescription);
    }

    public CalendarEvent.Source getEventSource() {
        return mEventSource;
    }

    public void setEventSource(CalendarEvent.Source eventSource) {
        mEventSource = eventSource;
    }
}
