/*
 * Routes requests to open the call, meeting or feedback screens through an in-process local
 * broadcast, so any caller needs only a command code and an optional extras map. init registers
 * the shared static receiver for the action; doUiAction packs the command and map into an intent
 * and broadcasts it. The receiver decodes the command, optionally wakes the screen, and hands off
 * to openActivity, which copies the map into the activity intent and starts it. init must run
 * before doUiAction, because until then the manager field is null and requests are dropped without
 * notice.
 */
package com.ss.android.vc.business.bytertc.single;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ss.android.vc.business.bytertc.meeting.ByteRTCMeetingActivity;
import com.ss.android.vc.feedback.FeedbackDialogActivity;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.WakeUpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import us.zoom.androidlib.util.StringUtil;

public class VideoChatStateUiPoster {
    private static final String TAG = "VideoChatStateUiPoster";
    /**
     * Action and extra keys shared by the sender in doUiAction and the receiver; changing one side
     * alone breaks delivery.
     */
    private static final String UI_ACTION = "VideoChatStateUiPoster.action.ui";
    private static final String UI_COMMAND = "command";
    private static final String UI_DATA = "data";

    /**
     * Command codes understood by the receiver; any other value reaches the default branch and
     * opens nothing.
     */
    public final static int UI_COMMAND_OPEN_RTC_ACTIVITY = 1;
    public final static int UI_COMMAND_OPEN_FEEDBACK_ACTIVITY = 2;
    public final static int UI_COMMAND_OPEN_RTC_ACTIVITY_FROM_FLOAT = 3;
    public final static int UI_COMMAND_OPEN_RTC_ACTIVITY_WAKE_UP = 4;
    public final static int UI_COMMAND_OPEN_MEETING_ACTIVITY = 5;
    public final static int UI_COMMAND_OPEN_MEETING_ACTIVITY_FROM_FLOAT = 6;
    public final static int UI_COMMAND_OPEN_MEETING_ACTIVITY_WAKE_UP = 7;

    /**
     * Set by init and read by doUiAction; while null, doUiAction sends nothing.
     */
    private static LocalBroadcastManager localBroadcastManager;

    private static BroadcastReceiver uiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }

            // getInt yields 0 when the key is missing, and 0 matches no command, so such a
            // broadcast is ignored.
            int command = bundle.getInt(UI_COMMAND);
            Logger.i(TAG, "UI_COMMAND: " + command);

            // Null when doUiAction was called without data; openActivity accepts a null map and
            // then starts the activity with no extras.
            HashMap<String, Serializable> data = (HashMap<String, Serializable>)bundle.getSerializable(UI_DATA);
            switch (command) {
                case UI_COMMAND_OPEN_MEETING_ACTIVITY: {
                    Logger.i(TAG, "open ByteRTCMeetingActivity");
                    openActivity(context, ByteRTCMeetingActivity.class, data, false);
                    break;
                }
                case UI_COMMAND_OPEN_MEETING_ACTIVITY_FROM_FLOAT: {
                    Logger.i(TAG, "open ByteRTCMeetingActivity from float");
                    openActivity(context, ByteRTCMeetingActivity.class, data, true);
                    break;
                }
                case UI_COMMAND_OPEN_MEETING_ACTIVITY_WAKE_UP: {
                    Logger.i(TAG, "open ByteRTCMeetingActivity wake up");
                    // The screen is woken before the start, and only if it is off, so the activity
                    // is shown to the user.
                    if (!WakeUpUtils.isScreenOn(context)) {
                        WakeUpUtils.wakeUp(context);
                    }
                    openActivity(context, ByteRTCMeetingActivity.class, data, false);
                    break;
                }
                case UI_COMMAND_OPEN_RTC_ACTIVITY: {
                    Logger.i(TAG, "open ByteRTCVideoChatActivity");
                    openActivity(context, ByteRTCVideoChatActivity.class, data, false);
                    break;
                }

                case UI_COMMAND_OPEN_RTC_ACTIVITY_FROM_FLOAT: {
                    Logger.i(TAG, "open ByteRTCVideoChatActivity from float");
                    openActivity(context, ByteRTCVideoChatActivity.class, data, true);
                    break;
                }
                case UI_COMMAND_OPEN_RTC_ACTIVITY_WAKE_UP: {
                    Logger.i(TAG, "open ByteRTCVideoChatActivity wake up");
                    if (!WakeUpUtils.isScreenOn(context)) {
                        WakeUpUtils.wakeUp(context);
                    }
                    openActivity(context, ByteRTCVideoChatActivity.class, data, false);
                    break;
                }
                case UI_COMMAND_OPEN_FEEDBACK_ACTIVITY: {
                    Logger.i(TAG, "open FeedbackDialogActivity");
                    openActivity(context, FeedbackDialogActivity.class, data, false);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Builds an explicit intent for activityClass, copies the map entries as extras, and starts it
     * directly in the foreground, or through a PendingIntent when the request comes from the float
     * window or the app is not really in the foreground.
     */
    private static void openActivity(Context context, Class activityClass, HashMap<String, Serializable> data,
                                     boolean isFromFloat) {

        if (context != null && activityClass != null) {
            Intent intent = new Intent(context, activityClass);
            // Starting an activity from a non-activity context requires NEW_TASK, otherwise
            // startActivity throws.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (data != null && data.keySet() != null) {
                Iterator<String> it = data.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Keys for which StringUtil.a returns true are skipped instead of being
                    // copied.
                    if (!StringUtil.a(key)) {
                        intent.putExtra(key, data.get(key));
                    }
                }
            }
            Logger.i(TAG, "openActivity fromFloat = " + isFromFloat);
            // From the float window or from the background, start through a PendingIntent
            if (isFromFloat || !CommonUtils.isAppRealForeground()) {
                try {
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent
                    // and replaces its extras, so the latest data is the one delivered.
                    PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pi.send();
                } catch (PendingIntent.CanceledException e) {
                    // If the pending intent was canceled, the code falls back to a plain start
                    // with the same intent.
                    context.startActivity(intent);
                }
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Registers the receiver for UI_ACTION with the local manager for this context; the receiver
     * is static and shared by every caller.
     */
    public static void init(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "init error because context is null");
            return;
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        if (localBroadcastManager != null) {
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction(UI_ACTION);
            localBroadcastManager.registerReceiver(uiReceiver, localIntentFilter);
        }
    }

    /**
     * Broadcasts the command within the process; LocalBroadcastManager delivers it later on the
     * main thread, so the activity starts after this call returns.
     */
    public static void doUiAction(int command, HashMap<String, Serializable> data) {
        Context context = CommonUtils.getAppContext();
        if (context == null) {
            return;
        }

        // The intent carries only the action, which the filter registered in init matches.
        Intent intent = new Intent();
        intent.setAction(UI_ACTION);
        intent.putExtra(UI_COMMAND, command);
        if (data != null) {
            intent.putExtra(UI_DATA, data);
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(intent);
        }
    }
}
