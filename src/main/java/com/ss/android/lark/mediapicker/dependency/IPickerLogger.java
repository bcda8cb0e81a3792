package com.ss.android.lark.mediapicker.dependency;

import android.os.Parcelable;

/**
 * The host's logger. Parcelable, so that the picker can keep it across a restart of its process.
 */
public interface IPickerLogger extends Parcelable {
    void i(String tag, String msg);

    void e(String tag, String msg);
}
