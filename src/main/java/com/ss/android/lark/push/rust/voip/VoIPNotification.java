/*
 * Posts a VoIP call notification for the one-to-one chat with a given chatter. notifyChat uses the
 * chat that peekChat returns for the chatter id when there is one. Otherwise it observes P2P chats
 * between that chatter and the current user and shows a notification for each chat the stream
 * emits. showNotification loads the chatter and the chat's window prepare data, builds
 * BaseNotificationData, turns it into a NotificationParam keyed by the tag, and posts it through
 * notifyMailBox. The static builders share the static setting service and main launcher. The
 * vibrate setting decides two things: whether the caller is named in the text, and whether a tap
 * opens the chat or the main feed screen.
 */
package com.ss.android.lark.push.rust.voip;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.dto.chat.ChatWindowPrepareData;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.notification.NotificationParam;
import com.ss.android.lark.utils.notification.NotificationUtil;
import com.ss.android.lark.utils.rxjava.ReportErrorConsumer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class VoIPNotification{
    /**
     * Resolved once when the class is initialized, so every notification uses this same title
     * string.
     */
    public static final String title = UIHelper.getString(R.string.Lark_Legacy_DocsShareFeishu);
    /**
     * Static so that the static buildNotificationData and buildPendingIntent can use these
     * services without an instance.
     */
    static ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();
    static IMainLauncher mainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();
    IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    public void notifyChat(String tag, String chatterId) {
        // The lookup is keyed by the chatter id passed in; a null result falls through to
        // observing chats.
        Chat chat = this.chatService.peekChat(chatterId);
        if (chat != null) {
            showNotification(tag, chatterId, chat);
        } else {
            // The member list holds the chatter and the current user, matched against P2P chats.
            List<String> chatters = new ArrayList<>();
            chatters.add(chatterId);
            chatters.add(accountManager.getUserId());
            // The subscription runs on the io scheduler; each emitted chat posts one notification,
            // and a failure is only logged.
            this.chatService.observeChats(Chat.Type.P2P, false, chatters)
                    .subscribeOn(LarkRxSchedulers.io())
                    .subscribe(new Consumer<Chat>() {
                        @Override
                        public void accept(Chat chat) throws Exception {
                            showChatNotification(chat);
                        }

                        public void showChatNotification(Chat chat) throws Exception {
                            showNotification(tag, chatterId, chat);
                        }
                    }, new ReportErrorConsumer() {
                        @Override
                        public void error(Throwable t) throws Exception {
                            Log.e(t.toString());
                        }
                    });
        }
    }

    private void showNotification(String tag, String chatterId, Chat chat) {
        Chatter chatter = this.chatterService.getChatterById(chatterId);
        ChatWindowPrepareData chatWindowPrepareData = LarkModuleManager.getModule(IChatModule.class).getChatWindowPrepareData(chat.getId());
        // Without prepare data for the chat, nothing is posted, because both the pending intent
        // and the chat bundle need it.
        if (chatWindowPrepareData == null) {
            return;
        }
        BaseNotificationData notificationData = buildNotificationData(CommonConstants.getAppContext(), chat.getId(), chatter, chatWindowPrepareData);
        // The id is tag.hashCode() and the tag is the tag itself, so equal tags always give equal
        // ids.
        NotificationParam param = new com.ss.android.lark.utils.notification.NotificationParam.Builder(tag.hashCode(), tag)
                .pendingIntent(notificationData.pendingIntent)
                .smallIcon(notificationData.smallIconRes).largeIconRes(CommonConstants.getAppContext(), notificationData.largeIconRes)
                .ticker(notificationData.ticker).title(notificationData.title).content(notificationData.content)
                .vibrate(notificationData.vibrate).light(true).soundUri(notificationData.soundUri).build();
        NotificationUtil.inst(CommonConstants.getAppContext()).notifyMailBox(param);
    }

    public static BaseNotificationData buildNotificationData(Context context, String chatId,
                                                             Chatter chatter, ChatWindowPrepareData data) {
        PendingIntent pendingIntent = buildPendingIntent(context, chatId, data);
        BaseNotificationData notificationData = new BaseNotificationData();
        notificationData.pendingIntent = pendingIntent;
        // When the vibrate setting is on, the content names the caller using the alias,
        // nickname, name rule; otherwise it shows only generic VoIP text.
        boolean showChatterName = settingService.isVibrateOn();
        notificationData.smallIconRes = R.drawable.ic_notify;
        notificationData.largeIconRes = R.drawable.ic_launcher;
        notificationData.title = title;
        notificationData.ticker = UIHelper.getString(R.string.Lark_Legacy_NewVoIP);
        IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        if (showChatterName) {
            notificationData.content = UIHelper.getString(R.string.Lark_Legacy_VoIPContent)
                    + chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NICKNAME_NAME);
        } else {
            notificationData.content = UIHelper.getString(R.string.Lark_Legacy_NewVoIP);
        }
        // The sound URI is set whatever the setting, unlike the urgent-ack packer, which asks
        // PushNotifyStrategy first.
        notificationData.soundUri = Uri.parse("android.resource://" + CommonConstants.getAppContext().getPackageName() + "/" + R.raw.notification);
        return notificationData;
    }

    public static PendingIntent buildPendingIntent(Context context, String chatId, ChatWindowPrepareData data) {
        Intent intent;
        // With the setting off the tap opens the main screen on the feed tab and switches to the
        // inbox; with it on it routes to "/chat" with the prepared chat bundle.
        if (!settingService.isVibrateOn()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_notification", true);
            bundle.putBoolean("switch_to_inbox", true);
            // The feed service supplies the tab key, and the bundle flags mark the launch as
            // coming from a notification.
            intent = mainLauncher.getMainIntent(context, LarkModuleManager.getModule(IFeedModule.class).getFeedService().getFeedTabKey(), bundle);
        } else {
            // The bundle carries the chat id, the prepared data, the source "Notification" and
            // message position -1, plus the extra flags added in the lambda.
            Bundle extras = ChatBundle.builder().chatId(chatId).prepareData(data).source(Notification.class.getSimpleName()).messagePosition(-1).build().toBundle(b -> {
                b.putBoolean("switch_to_inbox", true);
                b.putInt("open_fragment_id", 4098);
            });
            intent = EasyRouter.build("/chat").withBundle(extras).getIntent(context);
        }
        // The request code is the uptime in milliseconds cast to int, so calls made at different
        // times get distinct PendingIntents instead of updating one shared intent.
        return PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
