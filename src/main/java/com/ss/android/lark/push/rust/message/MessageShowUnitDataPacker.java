/*
 * Builds the MessageNotificationData for one message notice by supplying the per-message values
 * that BaseShowUnitDataPacker asks for through its overridden hooks. init copies the notice, the
 * offline-push flag, the ids, the chat type and extraValue into fields that the other methods
 * read. buildData rejects a notice that lacks a message id, chat id or chat type. It then lets
 * fill populate the base fields and adds badge count, ongoing and silent flags, the large icon,
 * summary text, timestamp, type and, in the background, a badge-based priority. Most choices turn
 * on whether the chat is a group, whether notice.state marks an @-mention, and the isVibrateOn
 * setting, which also decides how much message detail is shown.
 */
package com.ss.android.lark.push.rust.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.image.resource.CutType;
import com.ss.android.lark.image.resource.ImageFormat;
import com.ss.android.lark.image.resource.ResourceImage;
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
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.OsVersionUtils;
import com.ss.android.util.UIUtils;

import java.util.concurrent.ExecutionException;

public class MessageShowUnitDataPacker extends BaseShowUnitDataPacker<MessageModelData,MessageNotificationData> {

    /**
     * Resolved once when the class loads. It is the title for every non-group chat, and for groups
     * when isVibrateOn is false.
     */
    public static final String defaultTitle=UIHelper.getString(R.string.Lark_Legacy_DocsShareFeishu);

    private Notice notice;
    private String messageId;
    private String chatId;
    private Chat.Type chatType;
    private String extraValue;
    private boolean offlinePush;

    IBadgeService badgeService = LarkModuleManager.getModule(IBadgeModule.class).getBadgeService();
    IAppStateService appStateService = LarkModuleManager.getModule(IAppStateModule.class).getAppStateService();
    ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
    IMainLauncher mainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();

    public MessageShowUnitDataPacker(MessageModelData modelData) {
        super(modelData);
    }

    /**
     * notice.extra is read directly, so the model must carry a notice with extra set;
     * MessageNotificationModel.createModelData ensures that for the data it builds.
     */
    @Override
    protected void init() {
        notice = getModel().getNotice();
        offlinePush = getModel().isOfflinePush();
        messageId = notice.id;
        chatId = notice.extra.chatId;
        chatType = notice.extra.chatType;
        extraValue = notice.extra.extraValue;
    }

    public MessageNotificationData buildData() {
        // Returning null here makes MessageNotificationShowUnit.display do nothing for this
        // notice.
        if (messageId == null || chatId == null || chatType == null) {
            Log.e("MessageNotificationShowUnit", "messageId or chatId is null");
            return null;
        }
        MessageNotificationData data = fill(new MessageNotificationData());
        data.badgeCount = getNotificationCount();
        // Set Ongoing attr.
        data.ongoing = isGroupChat();
        // silent is true exactly for @-mentions, which are notices whose state is 2.
        data.silent = isAtMe();

        // A null icon leaves data.largeIcon as fill left it.
        Bitmap largeIcon = loadLargeIcon();
        if (largeIcon != null) {
            data.largeIcon = largeIcon;
        }
        // 聚合摘要里面的文本
        data.summaryText = getCountText();

        data.timestamp = notice.timestamp;
        data.messageType = notice.type;

        // Set only while the app is in the background; display later sends this value to the badge
        // service as the badge number.
        if (!appStateService.isForeground()) {
            data.priority = badgeService.getBadgeCount() + 1;
        }
        return data;
    }

    private boolean isGroupChat() {
        if (notice.extra.chatType == null) {
            Log.e("MessageNotificationShowUnit", "notice chat type is null！");
            return false;
        }
        if (notice.extra.chatType == Chat.Type.GROUP) {
            return true;
        }
        return false;
    }

    /**
     * State 2 is the only value this class treats as an @-mention.
     */
    private boolean isAtMe() {
        return notice.state == 2;
    }

    @Override
    protected int getNotificationId() {
        // Aggregation mode and group @-mentions are keyed by message, otherwise all messages of a chat share one id
        if (PushNotifyStrategy.isAggregationMode() || (isAtMe() && isGroupChat())) {
            // For example, messageId "98765" gives 8765 * 10000 = 87650000.
            // MessageNotificationCancelUnit computes both the message form and the chat form so it
            // can remove either.
            return (int) Long.parseLong(messageId) % 10000 * 10000;
        }
        return (int) Long.parseLong(chatId) % 10000 * 10000;
    }

    @Override
    protected String getTag() {
        return messageId;
    }

    @Override
    protected int getPriority() {
        // Types 2 and 3, which getContent shows as recalled messages, get priority 1; type 1 and
        // any other type get 0.
        if (notice.type == 1)
            return 0;
        else if (notice.type == 2 || notice.type == 3)
            return 1;
        else
            return 0;
    }

    @Override
    protected String getChannelId() {
        // Below Android O there are no notification channels, so null is returned. Otherwise
        // @-mentions use "at" and everything else uses "normal", the same channel names that
        // getSound and shouldAlert query.
        if (!OsVersionUtils.isAtLeastO()) {
            return null;
        }
        if (isAtMe()) {
            return "at";
        }
        return "normal";
    }

    private int getNotificationCount() {
        if (PushNotifyStrategy.isAggregationMode() || (isAtMe() && isGroupChat())) {
            // 被圈话直接为1
            return 1;
        }
        // Otherwise the unread count is used with a floor of 1, so a count of 0 or less shows as
        // 1.
        return notice.extra.unreadCount >= 1 ? notice.extra.unreadCount : 1;
    }

    private String getCountText() {
        // Group @-mentions get no summary. Other notices get "[", the count, the unit string and
        // "]", e.g. "[3…]" for three unread.
        if (isAtMe() && isGroupChat()) {
            return null;
        }
        return "[" + getNotificationCount()
                + UIUtils.getString(CommonConstants.getAppContext(), R.string.Lark_Legacy_AmountNotificationUnit) + "]";
    }

    @Override
    protected PendingIntent getContentIntent() {
        // With isVibrateOn false, every notification opens the feed page without naming the chat.
        // Otherwise P2P chats and group messages without a mention open the chat without jumping
        // to the message, group @-mentions open the chat and jump to the message, and any other
        // chat type falls back to the feed page.
        Intent notifyIntent;
        // 本地通知tab跳转入口
        if (!settingService.isVibrateOn()) {
            Bundle data = new Bundle();
            data.putBoolean("from_notification", true);
            data.putBoolean("switch_to_inbox", true);
            notifyIntent = mainLauncher.createMainIntent(CommonConstants.getAppContext(), LarkModuleManager.getModule(IFeedModule.class).getFeedService().getFeedPageId(), data);
        } else {
            if (chatType == Chat.Type.P2P || (chatType == Chat.Type.GROUP && !isAtMe())) {
                Bundle bundle = ChatBundle.builder().setChatId(chatId).setJumpToMessage(false).setMessageId(messageId).setSource(Notification.class.getSimpleName()).build()
                        .toBundle(extras -> {
                            extras.putBoolean("switch_to_inbox", true);
                            extras.putInt("open_fragment_id", 4098);
                        });
                notifyIntent = EasyRouter.route("/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).withBundle(bundle).createIntent(CommonConstants.getAppContext());
            } else if (notice.extra.chatType == Chat.Type.GROUP && isAtMe()) {
                Bundle data = ChatBundle.builder().setChatId(chatId).setJumpToMessage(true)
                        .setMessageId(messageId).setSource(Notification.class.getSimpleName()).build()
                        .toBundle(bundle -> {
                            bundle.putBoolean("switch_to_inbox", true);
                            bundle.putInt("open_fragment_id", 4098);
                        });
                notifyIntent = EasyRouter.route("/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).withBundle(data).createIntent(CommonConstants.getAppContext());
            } else {
                Bundle data = new Bundle();
                data.putBoolean("from_notification", true);
                data.putBoolean("switch_to_inbox", true);
                notifyIntent = mainLauncher.createMainIntent(CommonConstants.getAppContext(), LarkModuleManager.getModule(IFeedModule.class).getFeedService().getFeedPageId(), data);
            }
        }
        // The uptime, narrowed to int, serves as the request code, so PendingIntents built at
        // different milliseconds are distinct and FLAG_UPDATE_CURRENT does not overwrite the
        // extras of one already posted.
        int requestCode = (int) SystemClock.uptimeMillis();
        return PendingIntent.getActivity(CommonConstants.getAppContext(), requestCode, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected String getTitle() {
        // Only group chats with isVibrateOn true show notice.content as the title; every other
        // case keeps defaultTitle.
        String contentTitle = defaultTitle;
        if (chatType == Chat.Type.GROUP) {
            if (settingService.isVibrateOn()) {
                contentTitle = notice.content;
            }
        }
        return contentTitle;
    }

    @Nullable
    private Bitmap loadLargeIcon() {
        // The fallback case returns the launcher bitmap at once. Otherwise getBitmap blocks for a
        // 48dp, centre-cropped PNG, with the launcher icon as the error resource. An interruption
        // or execution failure is printed and yields null, which buildData treats as no icon.
        Bitmap img = null;
        String imageKey = notice.extra.imageKey;
        boolean pushAlert = settingService.isVibrateOn();
        try {
            // Uses the launcher icon when there is no image key or the vibrate setting is off.
            if (TextUtils.isEmpty(imageKey) || !pushAlert) {
                return BitmapFactory.decodeResource(CommonConstants.getAppContext()
                        .getResources(), R.mipmap.app_launcher);
            }
            IRequestCreator requestCreator = ImageLoader.createRequestCreator(CommonConstants.getAppContext());
            img = requestCreator.load(new ResourceImage(imageKey).setWidth(UIHelper.dp2px(48)).setHeight(UIHelper.dp2px(48)).
                    setCutType(CutType.CENTER).setFormat(ImageFormat.PNG))
                    .asBitmap().centerCrop().errorRes(R.mipmap.app_launcher)
                    .getBitmap(UIHelper.dp2px(48), UIHelper.dp2px(48));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return img;
    }

    @Override
    protected String getContent() {
        // Types 2 and 3 both show the recalled-message text, whatever the encryption state or
        // settings.
        if (notice.type == 2) {
            return UIHelper.getString(R.string.Lark_Legacy_MessageIsrecalled);
        } else if (notice.type == 3) {
            return UIHelper.getString(R.string.Lark_Legacy_MessageIsrecalled);
        } else {
            String contentText = notice.title;
            // An encrypted message always gets the fixed text. If the vibrate setting is off, a
            // generic text chosen by chat type and @-mention replaces notice.title.
            if (notice.extra.isEncrypted) {
                contentText = UIHelper.getString(R.string.Lark_Legacy_EncryptMessageReceived);
            } else if (!settingService.isVibrateOn()) {
                if (chatType == Chat.Type.GROUP) {
                    contentText = isAtMe() ? UIHelper.getString(R.string.Lark_Legacy_GroupAtMe) : UIHelper.getString(R.string.Lark_Legacy_NewGroupMessage);
                } else {
                    contentText = isAtMe() ? UIHelper.getString(R.string.Lark_Legacy_SomeoneAtYou) : UIHelper.getString(R.string.Lark_Legacy_NewMessage);
                }
            }
            return contentText;
        }
    }

    @Override
    protected int getSmallIcon() {
        return R.drawable.ic_notify;
    }

    @Override
    protected Uri getSound() {
        // An @-mention whose "at" channel sound is off still falls through to the "normal" check,
        // so it can get the normal sound; null means no sound.
        if (isAtMe() && PushNotifyStrategy.isChannelSoundEnabled("at", offlinePush)) {
            return Uri.parse("android.resource://" + CommonConstants.getAppContext().getPackageName() + "/" + R.raw.notification_at);
        } else if (PushNotifyStrategy.isChannelSoundEnabled("normal", offlinePush)) {
            return Uri.parse("android.resource://" + CommonConstants.getAppContext().getPackageName() + "/" + R.raw.notification);
        }
        return null;
    }

    @Override
    protected boolean shouldAlert() {
        // Only the channel that matches the mention state is consulted, with no fallback to
        // "normal" as getSound has.
        if (isAtMe()) {
            return PushNotifyStrategy.isChannelAlertEnabled("at", offlinePush);
        } else {
            return PushNotifyStrategy.isChannelAlertEnabled("normal", offlinePush);
        }
    }

    @Override
    protected String getSubText() {
        return UIHelper.getString(R.string.Lark_Legacy_NewMessage);
    }

    @Override
    protected int getLargeIcon() {
        return R.mipmap.app_launcher;
    }
}
