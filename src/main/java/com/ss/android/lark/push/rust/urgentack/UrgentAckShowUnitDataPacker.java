/*
 * Works out each field of an urgent-ack notification from one UrgentAckModelData. init copies the
 * message, notice, offline-push flag and chat out of the model, and buildData hands a new
 * UrgentNotificationData to the inherited fill. The notice type picks the priority, title and
 * text: types 2 and 3 use fixed strings. Other types show notice text only while the vibrate
 * setting is on. Sound and alert follow PushNotifyStrategy for the "normal" channel, using the
 * offline-push flag.
 */
package com.ss.android.lark.push.rust.urgentack;

import android.app.PendingIntent;
import android.net.Uri;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseShowUnitDataPacker;
import com.ss.android.lark.push.rust.common.CommonDataPacker;
import com.ss.android.lark.push.rust.entity.modeldata.UrgentAckModelData;
import com.ss.android.lark.push.rust.entity.packdata.UrgentNotificationData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.ISettingModule;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.OsVersionUtils;

public class UrgentAckShowUnitDataPacker extends BaseShowUnitDataPacker<UrgentAckModelData, UrgentNotificationData> {

    private Message message;
    private Notice notice;
    private boolean offlinePush;
    private Chat chat;

    /**
     * Resolved when each packer is built; read by getTitle and getContent to choose between notice
     * text and generic strings.
     */
    ISettingService settingService = LarkModuleManager.getModule(ISettingModule.class).getSettingService();

    public UrgentAckShowUnitDataPacker(UrgentAckModelData model) {
        super(model);
    }

    @Override
    protected void init() {
        // These four fields are filled only here; the getters below rely on init having run first.
        message = getModel().getMessage();
        notice = getModel().getNotice();
        offlinePush = getModel().isOfflinePush();
        chat = getModel().getChat();
    }

    public UrgentNotificationData buildData() {
        // Returns null whenever message is null. Chat may be null, as in model data built for an
        // email message.
        if (message == null) {
            return null;
        }
        UrgentNotificationData data = new UrgentNotificationData();
        return fill(data);
    }

    // Derives the notification id from the numeric message id.
    @Override
    public int getNotificationId() {
        // notice.id must be numeric, or parseLong throws NumberFormatException. The cast applies
        // to the remainder before the multiplication, so the product stays inside int range: id
        // 10004 gives remainder 1 and id 10003, and id 20006 gives 0. Ids that differ by a
        // multiple of 10003 share one notification id.
        return (int) (Long.parseLong(notice.id) % 10003L) * 10003;
    }

    @Override
    protected String getTag() {
        // The tag is the raw notice id, so the tag tells apart notices whose ids map to the same
        // notification id.
        return notice.id;
    }

    @Override
    protected int getPriority() {
        // Only types 2 and 3 get priority 1; type 1 and every other type get 0.
        if (notice.type == 1) {
            return 0;
        } else if( (notice.type != 2) && (notice.type != 3)){
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public PendingIntent getContentIntent() {
        // Tapping opens a target that CommonDataPacker builds from the message, not from the chat.
        return CommonDataPacker.createContentIntent(message, true);
    }

    @Override
    public String getTitle() {
        // Types 3 and 2 use fixed prefixed strings. Other types show notice.content when
        // the vibrate setting is on, otherwise a generic title.
        if (notice.type == 3) {
            return UIHelper.getString(R.string.Lark_Legacy_DingAckDefaultPrefix) + UIHelper.getString(R.string.Lark_Legacy_MessageRemove1);
        } else if (notice.type == 2) {
            return UIHelper.getString(R.string.Lark_Legacy_DingAckDefaultPrefix) + UIHelper.getString(R.string.Lark_Legacy_MsgWithdraw1);
        }
        if (settingService.isVibrateOn()) {
            // The title takes notice.content, and getContent below takes notice.title.
            return notice.content;
        }
        return UIHelper.getString(R.string.Lark_Legacy_PushAckDefaultTitle);
    }

    @Override
    public String getContent() {
        // Types 3 and 2 share one reply string. Other types show notice.title only when
        // the vibrate setting is on, otherwise an empty string.
        if (notice.type == 3) {
            return UIHelper.getString(R.string.Lark_Legacy_DingAckDefaultReply);
        } else if (notice.type == 2) {
            return UIHelper.getString(R.string.Lark_Legacy_DingAckDefaultReply);
        }
        if (settingService.isVibrateOn()) {
            return notice.title;
        }
        return "";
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
    public Uri getSound() {
        // The URI points at the app's raw notification sound resource; returning null leaves the
        // notification without a custom sound.
        if (PushNotifyStrategy.shouldPlaySound("normal", offlinePush)) {
            return Uri.parse("android.resource://" + CommonConstants.getAppContext().getPackageName() + "/" + R.raw.notification);
        }
        return null;
    }

    @Override
    public boolean shouldAlert() {
        // The alert decision uses the same "normal" key and offline flag as getSound.
        return PushNotifyStrategy.shouldVibrate("normal", offlinePush);
    }

    @Override
    protected String getChannelId() {
        // Below Android O there are no notification channels, so null is returned there and
        // "normal" is returned from O on.
        if (!OsVersionUtils.isAtLeastO()) {
            return null;
        }
        return "normal";
    }

    @Override
    public String getSubText() {
        // The subtext repeats getContent, so it is the reply string for types 2 and 3, and empty
        // for other types while vibrate is off.
        return getContent();
    }
}
