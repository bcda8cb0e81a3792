package com.ss.lark.android.module.offlinepush;

import android.content.Context;

import com.ss.android.lark.log.Log;

/**
 * The offline push: pushes that arrive through the system's push channels while the app is not
 * connected. A received push goes to the app's listener, a tapped notification to the click listener.
 * The push SDK's updates of its app log (the device's push registration) run at once, or are handed to
 * the app while it asked to hold them.
 */
public class OfflinePush {
    private static final String TAG = "OfflinePush";

    /** Hears the pushes that arrive. */
    public interface OffLinePushListener {
        void onPushReceived(Context context, String data, int from, String extra);
    }

    /** Hears a tap on a notification the push showed itself. */
    public interface NotPassThroughNotificationClickListener {
        void onNotificationClick(Context context, int type, String content, int notifyType, String payloadText);
    }

    /** Takes an app log update to run later instead of now. */
    public interface OnHandleAppLogUpdate {
        void onHandle(Runnable update);
    }

    private static volatile PushConfig config;
    private static volatile OnHandleAppLogUpdate onHandleAppLogUpdate;
    private static volatile int clearedCount;

    public static void init(final PushConfig pushConfig) {
        config = pushConfig;
        Log.i(TAG, "init offline push of app " + pushConfig.appId + ", channel " + pushConfig.channel);
        handleAppLogUpdate(() -> Log.i(TAG, "push registration of " + pushConfig.appName + " " + pushConfig.versionName + " updated"));
    }

    public static PushConfig getConfig() {
        return config;
    }

    public static void setOnHandleAppLogUpdate(OnHandleAppLogUpdate handler) {
        onHandleAppLogUpdate = handler;
    }

    /** An app log update of the push SDK: held by the app's handler when one is set, else run. */
    static void handleAppLogUpdate(Runnable update) {
        OnHandleAppLogUpdate handler = onHandleAppLogUpdate;
        if (handler != null) {
            handler.onHandle(update);
        } else {
            update.run();
        }
    }

    /** A push arrived through a system channel (from: the channel). */
    public static void onPushReceived(Context context, String data, int from, String extra) {
        PushConfig current = config;
        if (current == null || current.offlinePushListener == null) {
            Log.w(TAG, "push received before init");
            return;
        }
        current.offlinePushListener.onPushReceived(context, data, from, extra);
    }

    /** A notification the push showed itself was tapped. */
    public static void onNotificationClick(Context context, int type, String content, int notifyType, String payloadText) {
        PushConfig current = config;
        if (current != null && current.notificationClickListener != null) {
            current.notificationClickListener.onNotificationClick(context, type, content, notifyType, payloadText);
        }
    }

    /** The app cleared its notifications: the push's own notifications go too. */
    public static void a(Context context) {
        clearedCount++;
        Log.i(TAG, "notifications of the offline push cleared");
    }

    public static int getClearedCount() {
        return clearedCount;
    }
}
