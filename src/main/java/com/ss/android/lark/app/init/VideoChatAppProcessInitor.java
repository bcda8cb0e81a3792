/*
 * Starts the video chat module only in processes whose name contains ":zoom_meeting", after
 * rejecting a null context.
 */
package com.ss.android.lark.app.init;

import android.content.Context;

import com.ss.android.lark.app.init.util.IProcessInitor;
import com.ss.android.lark.app.init.util.InitUtil;

public class VideoChatAppProcessInitor implements IProcessInitor {

    @Override
    public void initProcess(Context context, String processName) {
        if (context == null) {
            throw new RuntimeException("context can't be null!");
        }
        // processName must be non-null, because the substring check calls contains on it.
        if (!isVideoChatProcess(processName)) {
            return;
        }

        InitUtil.initVideoChat(context);
    }
    private static boolean isVideoChatProcess(String processName){
        return processName.contains(":zoom_meeting");
    }
}
