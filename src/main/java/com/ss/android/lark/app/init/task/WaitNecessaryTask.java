package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.app.init.task.module.InitChatModuleTask;
import com.ss.android.lark.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A barrier on the main thread: the start-up goes on only once the tasks the first screen needs have
 * finished (the SDK, the login state, the chat module), however they were dispatched.
 */
public class WaitNecessaryTask extends AbstractLaunchTask {
    private static final String TAG = "WaitNecessaryTask";

    @Override
    public List<Class<? extends ILaunchTask>> getDependencies() {
        List<Class<? extends ILaunchTask>> list = new ArrayList<>();
        list.add(InitImSdkTask.class);
        list.add(InitLoginStatusTask.class);
        list.add(InitChatModuleTask.class);
        return list;
    }

    @Override
    public void launch(Context context) {
        Log.i(TAG, "the necessary start-up tasks are done");
    }
}
