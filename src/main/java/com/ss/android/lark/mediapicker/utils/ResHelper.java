package com.ss.android.lark.mediapicker.utils;

import android.support.annotation.StringRes;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.R;

/**
 * Texts of the confirm button: "Send" for the sending mode (1), "Done" for the others.
 */
public class ResHelper {

    public static final int MODE_SEND = 1;

    @StringRes
    public static int getConfirmCountTextRes(MediaPickerConfig config) {
        return config.mode == MODE_SEND ? R.string.Lark_MediaPicker_SendCount : R.string.Lark_MediaPicker_DoneCount;
    }

    @StringRes
    public static int getConfirmTextRes(MediaPickerConfig config) {
        return config.mode == MODE_SEND ? R.string.Lark_MediaPicker_Send : R.string.Lark_MediaPicker_Done;
    }
}
