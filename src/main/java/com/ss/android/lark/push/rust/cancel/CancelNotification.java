/*
 * Routes cancel pushes to the handler that removes matching system notifications. The listener
 * from createPushListener forwards each payload to handleCommand. That method reads the payload's
 * "command" string, mapping PUSH_MESSAGES to the MESSAGE event and PUSH_URGENT_ACK to the URGENT
 * event. dispatchEvent then hands the whole payload to the singleton for that event; any other
 * command is ignored.
 */
package com.ss.android.lark.push.rust.cancel;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.push.service.IPushListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CancelNotification {
    public static CancelNotification getInstance() {
        return CancelNotification.Holder.instance;
    }

    private CancelNotification() {
    }

    public IPushListener createPushListener() {
        return new IPushListener() {
            @Override
            public void onPush(JSONObject jsonObject) {
                handleCommand(jsonObject);
            }
        };
    }

    private void handleCommand(JSONObject jsonObject) {
        String command = jsonObject.getString("command");
        // 65535 is a sentinel that matches neither case below, so an unrecognised command falls to
        // the default branch and nothing happens.
        char commandIndex = 65535;
        // The command must be non-null because hashCode is called on it directly; the hash only
        // narrows the case and equals confirms the exact string, so a colliding string still ends
        // in the default.
        switch (command.hashCode()) {
            case 138052784:
                if (command.equals("PUSH_URGENT_ACK")) {
                    commandIndex = 1;
                }
                break;
            case 708565201:
                if (command.equals("PUSH_MESSAGES")) {
                    commandIndex = 0;
                }
        }
        switch (commandIndex) {
            case 0:
                dispatchEvent(2, jsonObject);
                return;
            case 1:
                dispatchEvent(3, jsonObject);
                return;
            default:
                return;
        }
    }

    private void dispatchEvent(@CancelEventType int eventType, JSONObject jsonObject) {
        switch (eventType) {
            case 2:
                MessageCancelEvent.getInstance().handle(jsonObject);
                break;
            case 3:
                UrgentCancelEvent.getInstance().handle(jsonObject);
            default:
                return;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CancelEventType {
        int MESSAGE = 2;
        int URGENT = 3;
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call, and JVM class initialisation runs that only once.
     */
    static class Holder {
        public final static CancelNotification instance = new CancelNotification();

        private Holder() {
        }
    }
}
