/*
 * Passes the media picker's two log levels straight to the app log: i to logInfo and e to
 * logError, with tag and message unchanged. It also carries the parcel methods its interface asks
 * for.
 */
package com.bytedance.ee.bear.doc.imageviewer;

import android.os.Parcel;

import com.bytedance.ee.log.Log;
import com.ss.android.lark.mediapicker.dependency.IPickerLogger;

/**
 * The media picker's log, written to the app's log. It keeps no state, so its parcel is empty.
 */
public class PickerLogger implements IPickerLogger {

    public PickerLogger() {
    }

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing.
     */
    protected PickerLogger(Parcel in) {
    }

    @Override
    public void i(String tag, String msg) {
        Log.logInfo(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.logError(tag, msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Unparcelling always builds a fresh logger, since no state was written.
     */
    public static final Creator<PickerLogger> CREATOR = new Creator<PickerLogger>() {
        @Override
        public PickerLogger createFromParcel(Parcel source) {
            return new PickerLogger(source);
        }

        @Override
        public PickerLogger[] newArray(int size) {
            return new PickerLogger[size];
        }
    };
}
