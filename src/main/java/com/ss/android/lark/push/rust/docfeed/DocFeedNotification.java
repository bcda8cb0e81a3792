/*
 * Push-notification entry for doc feed notices: a lazily created single instance passes a
 * DocNotificationModel and a DocNotificationShowUnit to BaseNotification, and shouldShow filters
 * which notices go on. A notice passes only when its extra carries a channel of type DOC and
 * PushNotifyStrategy allows notifying for that channel's id.
 */
package com.ss.android.lark.push.rust.docfeed;

import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.push.PushNotifyStrategy;
import com.ss.android.lark.push.rust.common.BaseNotification;
import com.ss.android.lark.push.rust.common.IPushNotificationModel;
import com.ss.android.lark.push.rust.common.IPushNotificationShowUnit;
import com.ss.android.lark.push.rust.entity.modeldata.DocModelData;
import com.ss.android.lark.push.rust.entity.packdata.BaseNotificationData;
import com.ss.lark.signinsdk.base.Log;

public class DocFeedNotification extends BaseNotification<DocModelData, BaseNotificationData> {

    /**
     * Shared instance, null until the first getInstance call.
     */
    private static DocFeedNotification instance;

    private DocFeedNotification(IPushNotificationModel<DocModelData> mPushDataModel, IPushNotificationShowUnit<DocModelData, BaseNotificationData> mPushShowUnit) {
        super(mPushDataModel, mPushShowUnit);
    }

    /**
     * Builds the instance with a new model and show unit on the first call; every later call
     * returns that same object.
     */
    public static DocFeedNotification getInstance() {
        if (instance == null) {
            DocNotificationModel docNotificationModel = new DocNotificationModel();
            DocNotificationShowUnit docNotificationShowUnit = new DocNotificationShowUnit();
            instance = new DocFeedNotification(docNotificationModel, docNotificationShowUnit);
        }
        return instance;
    }

    @Override
    protected boolean shouldShow(Notice notice) {
        // A missing channel or any non-DOC channel type rejects the notice before the id is read,
        // so getId is never called on a null channel.
        if (notice.extra.channel == null || notice.extra.channel.getType() != Channel.Type.DOC) {
            Log.e("DocFeedNotification","docId is null!");
            return false;
        }
        String docId = notice.extra.channel.getId();
        // The log line queries the notify, vibrate and voice settings only for tracing; the value
        // returned below comes from a second shouldNotify call.
        Log.i("PushNotification DocShowUnitDataPacker", "Notice key = " + notice.chatId + "Notice message Id = " + notice.id
                + " Push notify :" + PushNotifyStrategy.shouldNotify(docId) + " Push vibrate :" + PushNotifyStrategy.isVibrateEnabled(false)
                + " Push voice :" + PushNotifyStrategy.isVoiceEnabled(false));
        return PushNotifyStrategy.shouldNotify(docId);
    }
}
