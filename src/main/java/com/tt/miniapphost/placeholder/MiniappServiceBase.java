package com.tt.miniapphost.placeholder;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tt.miniapphost.ActivityContainer;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * A mini app slot's service. "preloadProcess" is sent to bring the slot's process up: once it
 * runs, the marker file the sender waits on is removed. "finishActivity" closes the mini app
 * activities of this process first, then removes the flag file named after the process.
 */
public class MiniappServiceBase extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            if ("preloadProcess".equals(command)) {
                File marker = new File(getFilesDir(), intent.getStringExtra("process") + "preload");
                if (marker.exists() && !marker.delete()) {
                    AppBrandLogger.e("MiniappService", "marker not removed", marker);
                }
            } else if ("finishActivity".equals(command)) {
                for (WeakReference<Activity> reference : ActivityContainer.getInst().getActivitys()) {
                    Activity activity = reference.get();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                File flag = new File(getFilesDir(), intent.getStringExtra("process"));
                if (flag.exists() && !flag.delete()) {
                    AppBrandLogger.e("MiniappService", "flag not removed", flag);
                }
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
