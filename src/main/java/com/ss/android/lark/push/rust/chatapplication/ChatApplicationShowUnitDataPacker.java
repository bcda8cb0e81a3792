/*
 * Fills BaseNotificationData for a chat application notice. Title and content come from the
 * notice, and a tap opens the new contacts screen. Sound and vibration follow the "normal"
 * settings, with the model's offline push flag passed as silent. The base constructor calls init,
 * then pack runs fill, which calls each getter in turn.
 */
package com.ss.android.lark.push.rust.chatapplication;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.module.R;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseShowUnitDataPacker;
import com.ss.android.lark.push.rust.entity.modeldata.ChatApplicationModelData;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.util.OsVersionUtils;

import java.util.Random;

public class ChatApplicationShowUnitDataPacker extends BaseShowUnitDataPacker<ChatApplicationModelData, BaseNotificationData> {
    /**
     * These fields have no initialisers because init runs inside the super constructor; an
     * initialiser would run afterwards and overwrite what init set.
     */
    private Notice notice;
    private boolean silent;

    public ChatApplicationShowUnitDataPacker(ChatApplicationModelData modelData) {
        super(modelData);
    }

    @Override
    public void init() {
        this.notice = getModel().getNotice();
        this.silent = getModel().isOfflinePush();
    }

    public BaseNotificationData pack() {
        return fill(new BaseNotificationData());
    }

    @Override
    public int getNotificationId() {
        // A new Random seeded with the current time yields a value from 0 to Integer.MAX_VALUE -
        // 1.
        int id = new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE);
        return id;
    }

    @Override
    public String getTag() {
        // This calls getNotificationId again, so the tag is a second random draw; it equals the id
        // only when both seeds fall in the same millisecond.
        String tag = getNotificationId() + "";
        return tag;
    }

    @Override
    public PendingIntent getContentIntent() {
        Intent intent = EasyRouter.route("/contacts/new")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .buildIntent(CommonConstants.getAppContext());
        // Request code 0 with FLAG_UPDATE_CURRENT means every such notification shares one
        // PendingIntent, whose extras are replaced by the newest one.
        return PendingIntent.getActivity(CommonConstants.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getTitle() {
        return notice.title;
    }

    @Override
    public String getContent() {
        return notice.content;
    }

    @Override
    public int getSmallIcon() {
        return R.drawable.ic_notify;
    }

    @Override
    public Uri getSound() {
        if (PushNotifyStrategy.isSoundEnabled("normal", silent)) {
            // Builds an android.resource URI for the bundled notification sound in this app's
            // package.
            Uri filePath = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + CommonConstants.getAppContext().getPackageName() + "/" + R.raw.notification);
            return filePath;
        }
        return null;
    }

    @Override
    public boolean shouldAlert() {
        return PushNotifyStrategy.isVibrateEnabled("normal", silent);
    }

    @Override
    public String getSubText() {
        return getContent();
    }

    @Override
    public int getLargeIcon() {
        return R.mipmap.app_launcher;
    }

    @Override
    public String getChannelId() {
        // Notification channels exist only from Android O on, so older versions get null.
        if (!OsVersionUtils.isAtLeastO()) {
            return null;
        }
        return "normal";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
