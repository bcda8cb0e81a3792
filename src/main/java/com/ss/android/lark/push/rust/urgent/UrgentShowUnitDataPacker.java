/*
 * Builds the display data for one urgent notification from UrgentModelData. init copies the
 * model's values into fields that the getters read, and build passes a new data object to the base
 * fill. Titles and contents depend on notice types 2 and 3, the vibrate setting and the chat type,
 * and types 2 and 3 use the recaller's display name. Sound, vibration and channel use the "ding"
 * category, and the tap intent opens the main screen on the feed tab rather than the message.
 */
package com.ss.android.lark.push.rust.urgent;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageDisplayService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseShowUnitDataPacker;
import com.ss.android.lark.push.rust.entity.modeldata.UrgentModelData;
import com.ss.android.lark.push.rust.entity.packdata.UrgentNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.OsVersionUtils;

public class UrgentShowUnitDataPacker extends BaseShowUnitDataPacker<UrgentModelData, UrgentNotificationData> {
    /**
     * Static and assigned in init only when a message exists, so all packers share it, and it
     * stays null until a packer with a message has run init.
     */
    public static String shareTitle;
    IMainLauncher mainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();
    ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
    private Chat chat;
    private Message message;
    private Notice notice;
    private boolean offlinePush;
    private Chatter recaller;


    public UrgentShowUnitDataPacker(UrgentModelData data) {
        super(data);
    }

    @Override
    protected void init() {
        message = getModel().getMessage();
        notice = getModel().getNotice();
        offlinePush = getModel().isOfflinePush();
        recaller = getModel().getReCaller();
        // chat and shareTitle are set only when there is a message; a packer without one keeps a
        // null chat, and build then returns null.
        if (message != null) {
            chat = getModel().getChat();
            shareTitle = UIHelper.getString(R.string.Lark_Legacy_DocsShareFeishu);
        }
    }

    public UrgentNotificationData build() {
        // Email messages arrive with a null chat, so they produce no notification data.
        if (message == null || chat == null) {
            return null;
        }
        return fill(new UrgentNotificationData());
    }

    @Override
    public int getNotificationId() {
        // Same scheme as the reaction packer but with 10002: id 12345 gives 12345 % 10002 = 2343,
        // and 2343 * 10002 = 23434686. notice.id must parse as a long.
        return (int) (Long.parseLong(notice.id) % 10002L) * 10002;
    }

    @Override
    protected String getTag() {
        return notice.id;
    }

    @Override
    protected int getPriority() {
        // Types 2 and 3 get priority 1; every other type gets 0.
        if (notice.type == 1) {
            return 0;
        } else if (notice.type == 2 || notice.type == 3) {
            return 1;
        }
        return 0;
    }

    @Override
    public PendingIntent getContentIntent() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_notification", true);
        bundle.putBoolean("switch_to_inbox", true);
        // The two boolean extras travel in the bundle to buildMainIntent, together with the feed
        // service's tab key.
        Intent intent = mainLauncher.buildMainIntent(CommonConstants.getAppContext(), LarkModuleManager.getModule(IFeedModule.class).getFeedService().getTabKey(), bundle);
        // Two calls in the same millisecond get the same code, and FLAG_UPDATE_CURRENT then
        // updates that one PendingIntent instead of creating a second.
        int requestCode = (int) SystemClock.uptimeMillis();// 获取当前系统从开机到现在经过的毫秒数，作为 requestCode
        return PendingIntent.getActivity(CommonConstants.getAppContext(), requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String getTitle() {
        // Types 2 and 3 always use the shared shareTitle; other types use the notice content only
        // when the vibrate setting is on.
        if (notice.type == 3 || notice.type == 2) {
            return shareTitle;
        } else if (settingService.isVibrateOn()) {
            return notice.content;
        } else {
            return shareTitle;
        }
    }

    @Override
    public String getContent() {
        String content;
        boolean settingOn = settingService.isVibrateOn();
        // For types 2 and 3 the content is a label string followed directly by the recaller's
        // display name; recaller is null when the message had no recaller id.
        if (notice.type == 3 || notice.type == 2) {
            IMessageDisplayService messageDisplay = LarkModuleManager.getModule(IChatModule.class).getMessageDisplayService();
            String recallerName = messageDisplay.getChatterDisplayName(recaller);
            return UIHelper.getString(R.string.Lark_Legacy_DingLabel) + recallerName;
        } else if (settingOn) {
            content = notice.title;
        } else {
            // With the vibrate setting off, GROUP chats get the group text and every other chat
            // type gets the other text.
            if (chat.getType() == Chat.Type.GROUP) {
                content = CommonConstants.getAppContext().getText(R.string.Lark_Legacy_DingGroup).toString();
            } else {
                content = CommonConstants.getAppContext().getText(R.string.Lark_Legacy_ding).toString();
            }
        }
        return content;
    }

    @Override
    public int getSmallIcon() {
        return R.drawable.ic_notify;
    }

    @Override
    protected int getLargeIcon() {
        return R.mipmap.app_launcher;
    }

    @Override
    public String getSubText() {
        // The sub text repeats getContent, so it follows the same type and setting rules.
        return getContent();
    }

    @Override
    public Uri getSound() {
        // Uses the "ding" category and the raw notification_ding resource instead of the normal
        // sound.
        if (PushNotifyStrategy.shouldPlaySound("ding", offlinePush)) {
            Uri soundUri = Uri.parse("android.resource://" +
                    CommonConstants.getAppContext().getPackageName() + "/" + R.raw.notification_ding);
            return soundUri;
        }
        return null;
    }

    @Override
    public boolean shouldAlert() {
        // Vibration follows the same "ding" category and offline flag as the sound.
        return PushNotifyStrategy.shouldVibrate("ding", offlinePush);
    }

    @Override
    protected String getChannelId() {
        // Before Android O there are no notification channels, so null is returned.
        if (!OsVersionUtils.isAtLeastO()) {
            return null;
        }
        return "ding";
    }
}
