/*
 * Takes the application Context from CommonConstants.getAppContext() when constructed and returns
 * it unchanged from getContext.
 */
package com.ss.android.lark.calendar.base;

import android.content.Context;

import com.ss.android.lark.setting.CommonConstants;

public class CalendarContext {

    private Context mContext;

    public CalendarContext() {
        if (mContext == null) {
            mContext = CommonConstants.getAppContext();
        }
    }

    public Context getContext() {
        return mContext;
    }
}
