package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.app.init.util.InitUtil;

/**
 * Starts the video chat service in the background.
 */
public class InitVideoChatTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        InitUtil.initVideoChat(context);
    }
}
