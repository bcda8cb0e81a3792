/*
 * Turns urgent push payloads from the SDK into app-level push commands. register subscribes to
 * Command.PUSH_URGENT under two names. Each payload is decoded into an Entity and its messages are
 * parsed. Each urgent is then routed by status: one created by or sent to the current user goes
 * out as PUSH_URGENT/pushDing, and an acknowledgement goes out as PUSH_URGENT_ACK/pushDingConfirm.
 * Each command carries a JSON object holding the parsed DingInfo and its MessageInfo, which is
 * null when the payload lacks that message.
 */
package com.ss.android.lark.ding.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.Urgent;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IMessageParser;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.ding.service.DingInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.sdk.PushDispatcher;

import java.util.Arrays;
import java.util.Map;

public class DingPush {
    /**
     * All three collaborators are fetched from the module manager whenever a DingPush is
     * constructed.
     */
    private IPushService pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private IMessageParser messageParser = LarkModuleManager.getModule(IChatEntityModule.class).getMessageParser();

	public void register() {
        PushDispatcher.getInstance()
                .registerListener(
                Command.PUSH_URGENT,
                Arrays.asList("pushDing", "pushDingConfirm"),
                new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] payload, String sessionId, boolean completed, boolean routeEnd) {
                        handlePushData(payload, sessionId, completed, routeEnd);
                    }
                }
        );
    }

    /**
     * Any exception is logged and swallowed. Because the loop sits inside the try, a failure on
     * one urgent also drops the remaining urgents of the same payload, but it never reaches the
     * dispatcher.
     */
    public void handlePushData(byte[] payload, String sessionId, boolean completed, boolean routeEnd) {
        try {
            Entity entity = Entity.ADAPTER.decode(payload);
            Map<String, Urgent> urgents = entity.urgents;
            // A payload without an urgents map is ignored before its messages are parsed.
            if (urgents == null) {
                return;
            }
            Map<String, MessageInfo> messageInfoMap = messageParser.parseMessageInfos(entity);
            for (Urgent urgent : urgents.values()) {
                switch (urgent.status) {
                    case ME_CREATE:
                    case URGENT_ME:
                        pushUrgent(urgent, messageInfoMap);
                        break;

                    case ACK_ME:
                    case ME_ACK:
                        pushUrgentAck(urgent, messageInfoMap);
                        break;

	                default:
	                	//do nothing
                }
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), e);
        }
    }

    public void pushUrgent(Urgent urgent, Map<String, MessageInfo> messageInfoMap) {
        // messageInfo is null when the payload carries no message for this urgent, and it is then
        // put into the JSON as null.
        MessageInfo messageInfo = messageInfoMap.get(urgent.message_id);
        DingInfo urgentInfo = ModelParserDing.parseUrgent(urgent);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("params_ding_info", urgentInfo);
        jsonObject.put("params_message_info", messageInfo);
        String jObject = "";
        pushService.pushCommand("PUSH_URGENT", "pushDing", jsonObject, jObject);
    }

    private void pushUrgentAck(Urgent urgent, Map<String, MessageInfo> messageInfoMap) {
        DingInfo urgentInfo = ModelParserDing.parseUrgent(urgent);
        MessageInfo messageInfo = messageInfoMap.get(urgent.message_id);
        // When the current user is the one acknowledging, the acker's ID is filled in from the
        // logged-in account.
        if (urgent.status == Urgent.Status.ME_ACK) {
            urgentInfo.setAckChatterId(accountManager.getUserId());
        }
        // When the payload has the message, its ding status replaces whatever parseUrgent set.
        if (messageInfo != null) {
            urgentInfo.setDingStatus(messageInfo.getDingStatus());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("params_ding_info", urgentInfo);
        jsonObject.put("params_message_info", messageInfo);
        String jObject = "";
        pushService.pushCommand("PUSH_URGENT_ACK", "pushDingConfirm", jsonObject, jObject);
    }
}
