/*
 * Turns a raw offline push JSON into a system notification. It reads the title, the text and an
 * optional id from the push's "msg" object, derives a notification id, and posts a notification
 * that opens the main screen through a pending intent keyed by that id. One shared instance serves
 * every push.
 */
package com.ss.android.lark.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushOfflineLastExecutedListener;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.notification.NotificationParam;
import com.ss.android.lark.utils.notification.NotificationUtil;

/**
 * An offline push that carries no SDK packet to fetch (OfflinePushListener) is shown as it came: a
 * notification with its title and text that opens the main screen.
 */
public class PushNotificationHelper implements IPushOfflineLastExecutedListener {
    private static final String TAG = "PushNotificationHelper";
    private static final String NOTIFICATION_TAG = "offline_push";

    private static final PushNotificationHelper INSTANCE = new PushNotificationHelper();

    public static PushNotificationHelper getInstance() {
        return INSTANCE;
    }

    private PushNotificationHelper() {
    }

    @Override
    public void onOfflineLastExecuted(JSONObject message) {
        // A null message, or one without "msg", is logged and dropped.
        JSONObject msg = message == null ? null : message.getJSONObject("msg");
        if (msg == null) {
            Log.e(TAG, "offline push without msg");
            return;
        }
        String title = msg.getString("title");
        String text = msg.getString("text");
        // Without both a title and a text nothing is shown, and nothing is logged.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
            return;
        }
        Context context = CommonConstants.getAppContext();
        String id = msg.getString("id");
        // The push id, or the title joined to the text when the id is empty, is hashed to an int.
        // A repeat of the same id, or of the same title and text, reuses that notification id.
        int notificationId = (TextUtils.isEmpty(id) ? title + text : id).hashCode();
        Intent intent = LarkModuleManager.getModule(IMainModule.class).getMainLauncher().getMainIntent(context, null, null);
        // The request code is the notification id, so notifications with different ids get
        // separate pending intents. FLAG_UPDATE_CURRENT refreshes the extras of an existing intent
        // that has the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationParam param = new NotificationParam.Builder(notificationId, NOTIFICATION_TAG)
                .pendingIntent(pendingIntent)
                .smallIcon(R.drawable.ic_notify)
                .ticker(title)
                .title(title)
                .content(text)
                .vibrate(true)
                .light(true)
                .notifyMode(NotificationParam.NotifyMode.NEW)
                .channelId("normal")
                .build();
        // Posted with NotifyMode.NEW under the "offline_push" tag on the "normal" channel, with
        // vibration and light requested.
        NotificationUtil.inst(context).notifyMailBox(param);
    }
}
