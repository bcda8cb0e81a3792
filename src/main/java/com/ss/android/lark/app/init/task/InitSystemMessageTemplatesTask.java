package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.log.Log;

/**
 * The texts of system messages ("X joined the group") are templates filled with the message's values
 * (SystemContent). Each system message carries its template, so nothing is loaded ahead here.
 */
public class InitSystemMessageTemplatesTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        Log.i("InitSystemMessageTemplatesTask", "system message templates come with their messages");
    }
}
