package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.log.Log;

/**
 * The root and debugger checks (SafeguardManager) start with both switches off and the manager gives
 * no way to turn them on from outside its package, so nothing is checked at start.
 */
public class InitSafeGuardTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        Log.i("InitSafeGuardTask", "safeguard checks are off");
    }
}
