/*
 * Receives push payloads and routes each Notice to the handler that matches its state and type.
 * The listener from getPushListener schedules handleNotice through the IO executor. handleNotice
 * reads the Notice, sets its read flag from the offline-push flag and picks a send method. Each
 * send method asks PushNotificationFactory for an IBaseNotification and passes the Notice to its
 * handleNotice. The class is a Holder-idiom singleton and holds no fields between pushes.
 */
package com.ss.android.lark.push.rust;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.push.rust.common.IBaseNotification;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PushNotification {
    public static PushNotification getInstance() {
        return Holder.instance;
    }

    private PushNotification() {
    }

    /**
     * Each call returns a new listener; onPush only schedules handleNotice through
     * RxScheduledExecutor.justInIO and does no parsing itself.
     */
    public IPushListener getPushListener() {
        return new IPushListener() {
            @Override
            public void onPush(JSONObject object) {
                RxScheduledExecutor.justInIO(new Runnable() {
                    @Override
                    public void run() {
                        handleNotice(object);
                    }
                });
            }
        };
    }


    private void handleNotice(JSONObject object) {
        // The Notice is expected under key_param_notice; a missing key gives null, which is logged
        // and dropped, and a value of another type makes this cast throw ClassCastException.
        Notice notice = (Notice) object.get("key_param_notice");
        if (notice == null) {
            Log.e("PushNotification", "notice is empty!");
            return;
        }
        // getBooleanValue yields false when isOfflinePush is absent, so pushes without the flag
        // leave the notice unread.
        notice.isRead = object.getBooleanValue("isOfflinePush");

        //根据不同Notice类型进行推送
        switch (notice.state) {
            // States 1 and 2 share this branch, which then splits on type: types 2 and 3 go to
            // several handlers, type 4 to the failed handler, and any other type to sendMessage.
            // For example, state 2 with type 3 reaches the message, reaction and urgent-ack
            // handlers in that order.
            case 1:
            case 2:
                if (notice.type == 3 || notice.type == 2) {
                    sendToGroupChannels(notice);
                } else if (notice.type == 4) {
                    sendFailed(notice);
                } else {
                    sendMessage(notice);
                }
                break;
            case 3:
                sendUrgent(notice);
                break;
            case 4:
                sendReaction(notice);
                break;
            case 5:
                sendUrgentAck(notice);
                break;
            case 6:
                sendChatApplication(notice);
                break;
            // 10001 equals PushType.CALENDAR_REMINDER, just as states 3 to 6 equal URGENT,
            // REACTION, URGENT_ACK and CHAT_APPLICATION.
            case 10001:
                sendCalendarReminder(notice);
                break;
            // Unlisted states, such as 0 or 7, are dropped without logging.
            default:
                break;
        }
    }

    /**
     * Failed notices without extra are dropped before any handler is fetched.
     */
    private void sendFailed(Notice notice) {
        if (notice.extra == null) {
            return;
        }
        PushNotificationFactory.create(PushType.FAILED)
                .handleNotice(notice);
    }

    /**
     * Hands the same Notice to the message, reaction and urgent-ack handlers in turn, each
     * deciding on its own what to show; a notice without extra reaches none of them.
     */
    private void sendToGroupChannels(Notice notice) {
        if (notice.extra == null) {
            return;
        }
        List<IBaseNotification> result = new ArrayList<>();
        result.add(PushNotificationFactory.create(PushType.MESSAGE));
        result.add(PushNotificationFactory.create(PushType.REACTION));
        result.add(PushNotificationFactory.create(PushType.URGENT_ACK));
        for (IBaseNotification notice2 : result) {
            notice2.handleNotice(notice);
        }
    }

    /**
     * Rejects notices that lack extra or have channelType 0, then picks the handler: state 1 with
     * channelType 3 goes to DOCFEED, and every other case goes to MESSAGE. For example, state 2
     * with channelType 3 still uses MESSAGE. The elapsed time of the whole call is logged at debug
     * level.
     */
    private void sendMessage(Notice notice) {
        long t1 = System.currentTimeMillis();
        if (notice.extra == null || notice.extra.channelType == 0) {
            Log.e("PushNotification", "Notice channel type is unknown!");
            return;
        }
        int pushType = PushType.MESSAGE;
        if (notice.state == 1) {
            if (notice.extra.channelType == 3) {
                pushType = PushType.DOCFEED;
            }
        }

        IBaseNotification baseNotification = PushNotificationFactory.create(pushType);
        if (baseNotification == null) {
            switch (pushType) {
                case PushType.MESSAGE:
                    Log.e("PushNotification", "message notification is not registered");
                    break;
                case PushType.DOCFEED:
                    Log.e("PushNotification", "doc feed notification is not registered");
                    break;
                default:
                    Log.e("PushNotification", "unknown notification is not registered");
                    break;
            }
            return;
        }
        baseNotification.handleNotice(notice);
        Log.d("notification time", "time = "+(System.currentTimeMillis() - t1));
    }

    /**
     * The urgent, reaction, urgent-ack, chat-application and calendar sends share one shape: fetch
     * the handler for a fixed push type, log and stop if null comes back, otherwise pass the
     * notice on. Unlike the message paths, they do not check extra.
     */
    private void sendUrgent(Notice notice) {
        IBaseNotification notification = PushNotificationFactory.create(PushType.URGENT);
        if (notification == null) {
            Log.e("PushNotification", "urgent notification is not registered");
            return;
        }
        notification.handleNotice(notice);
    }

    private void sendReaction(Notice notice) {
        IBaseNotification notification = PushNotificationFactory.create(PushType.REACTION);
        if (notification == null) {
            Log.e("PushNotification", "reaction notification is not registered");
            return;
        }
        notification.handleNotice(notice);
    }

    private void sendUrgentAck(Notice notice) {
        IBaseNotification notification = PushNotificationFactory.create(PushType.URGENT_ACK);
        if (notification == null) {
            Log.e("PushNotification", "urgent ack notification is not registered");
            return;
        }
        notification.handleNotice(notice);
    }

    private void sendChatApplication(Notice notice) {
        IBaseNotification notification = PushNotificationFactory.create(PushType.CHAT_APPLICATION);
        if (notification == null) {
            Log.e("PushNotification", "calendar reminder notification is not registered");
            return;
        }
        notification.handleNotice(notice);
    }

    private void sendCalendarReminder(Notice notice) {
        IBaseNotification notification = PushNotificationFactory.create(PushType.CALENDAR_REMINDER);
        if (notification == null) {
            Log.e("PushNotification", "calendar reminder notification is not registered");
            return;
        }
        notification.handleNotice(notice);
    }

    static class Holder {
        public static final PushNotification instance = new PushNotification();

        private Holder() {
        }
    }

    /**
     * Push type codes given to PushNotificationFactory.create; the annotation is kept only in
     * source, so it adds no runtime check. DOCFEED and FAILED are chosen from channel type and
     * notice type rather than matching a state value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushType {
        int MESSAGE = 2;
        int DOCFEED = 10000;
        int CALENDAR_REMINDER = 10001;
        int URGENT = 3;
        int FAILED = 10002;
        int REACTION = 4;
        int URGENT_ACK = 5;
        int CHAT_APPLICATION = 6;
    }

}
