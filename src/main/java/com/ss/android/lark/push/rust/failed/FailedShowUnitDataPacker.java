/*
 * Fills a MessageNotificationData for a failed-message notice. init copies the notice, offline
 * flag and message id out of the model, and the overridden hooks supply per-notice values to the
 * base packer. These values are the tag (message id), a random notification id, an intent that
 * opens the main screen on the feed tab, the titles, icons, sound and channel. packData refuses
 * notices without an id, then adds the notice's timestamp and type on top of the filled data.
 */
package com.ss.android.lark.push.rust.failed;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseShowUnitDataPacker;
import com.ss.android.lark.push.rust.entity.modeldata.MessageModelData;
import com.ss.android.lark.push.rust.entity.packdata.MessageNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.OsVersionUtils;
import com.ss.android.util.RandomUtils;

public class FailedShowUnitDataPacker extends BaseShowUnitDataPacker<MessageModelData, MessageNotificationData> {
    /**
     * MessageId
     */
    private String messageId;
    /**
     * model
     */
    private Notice notice;

    private boolean offlinePush;

    /**
     * Looked up when the packer is created; it is used only to build the content intent.
     */
    IMainLauncher mainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();

    public FailedShowUnitDataPacker(MessageModelData modelData) {
        super(modelData);
    }

    @Override
    protected void init() {
        // Dereferences the notice directly, so the model must carry a non-null notice.
        notice = getModel().getNotice();
        offlinePush = getModel().isOfflinePush();
        messageId = notice.id;
    }

    public MessageNotificationData packData() {
        // Without a message id there is no tag, so the notice is rejected and the caller gets
        // null.
        if (messageId == null) {
            Log.e("FailedShowUnitDataPacker", "messageId or chatId is null");
            return null;
        }
        MessageNotificationData data = fill(new MessageNotificationData());
        // The timestamp and type are set after fill, so the filled data keeps these values.
        data.timestamp = notice.timestamp;
        data.messageType = notice.type;
        return data;
    }

    @Override
    protected int getNotificationId() {
        // Parsed as (random % 10000) * 10000, for example 123456 gives 3456, then 34560000. It is
        // drawn afresh on every call, so ids are not tied to the message.
        return RandomUtils.randomInt() % 10000 * 10000;
    }

    @Override
    protected String getTag() {
        // The message id serves as the tag; together with the notification id it identifies the
        // posted notification.
        return messageId;
    }

    @Override
    protected PendingIntent getContentIntent() {
        Bundle bundle = new Bundle();
        // These extras mark the launch as coming from a notification and ask for the inbox.
        bundle.putBoolean("from_notification", true);
        bundle.putBoolean("switch_to_inbox", true);
        Intent intent = mainLauncher.getMainIntent(
                CommonConstants.getAppContext(),
                LarkModuleManager.getModule(IFeedModule.class)
                        .getFeedService()
                        .getFeedTab(),
                bundle);
        // Each call uses a distinct request code from uptime, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier pending intent with the same intent.
        int requestCode = (int) SystemClock.uptimeMillis();
        return PendingIntent.getActivity(CommonConstants.getAppContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected String getTitle() {
        String content = notice.content;
        // The notice's content is the title; when it is null or empty, the app-name string is used
        // instead.
        return TextUtils.isEmpty(content) ?
                UIHelper.getString(R.string.Lark_Legacy_AppNameRelease) : content;
    }

    @Override
    protected String getContent() {
        return notice.title;
    }

    @Override
    protected int getSmallIcon() {
        return R.drawable.ic_notify;
    }

    @Override
    protected Uri getSound() {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + CommonConstants.getAppContext().getPackageName()
                + "/" + R.raw.notification);
    }

    @Override
    protected boolean shouldAlert() {
        // Uses the "normal" strategy, varied by whether the push arrived offline.
        return PushNotifyStrategy.shouldAlert("normal", offlinePush);
    }

    @Override
    protected String getSubText() {
        return UIHelper.getString(R.string.Lark_Legacy_NewMessage);
    }

    @Override
    protected int getLargeIcon() {
        return R.mipmap.app_launcher;
    }

    @Override
    protected String getChannelId() {
        // Notification channels exist only from Android O, so older releases get no channel id.
        if (!OsVersionUtils.isAtLeastO()) {
            return null;
        }
        return "normal";
    }

    @Override
    protected int getPriority() {
        return 0;
    }
}
