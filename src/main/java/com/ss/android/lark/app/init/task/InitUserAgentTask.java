package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.utils.BuildUtils;

/**
 * Works out the app's user agent once, in the background, before the HTTP client (InitOkHttpTask,
 * which waits for this task) and the SDK put it on their requests.
 */
public class InitUserAgentTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        BuildUtils.getLarkUserAgent(context, null);
    }
}
