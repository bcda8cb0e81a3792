/*
 * Turns raw SDK pushes about contacts into app-level push events. registerPushListeners subscribes
 * five command handlers on PushDispatcher. Each handler decodes the protobuf bytes with the
 * message's ADAPTER and converts them to app models. It then stores the result under a fixed key
 * in a PushBaseJSONObject that carries the needEncrypt and needCtr flags, and re-dispatches it
 * through IPushService under the same name it was registered with. Any failure during decoding or
 * conversion is caught and logged, and that push is dropped. ContactDataManager's @Push method
 * consumes the badge event.
 */
package com.ss.android.lark.contact.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetChatApplicationBadgeResponse;
import com.bytedance.lark.pb.PushChatApplications;
import com.bytedance.lark.pb.PushContact;
import com.bytedance.lark.pb.PushContactSetting;
import com.bytedance.lark.pb.PushContactToken;
import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.lark.contact.service.ExternalContact;
import com.ss.android.lark.contact.service.SdkChatApplicationBadge;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;

import java.util.List;

public class ContactPush {
    /**
     * Looked up once in the constructor, so the push module must be reachable through
     * LarkModuleManager before a ContactPush is built.
     */
    private IPushService pushService;

    public ContactPush() {
        pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
    }

    /**
     * Each registration name matches the key its handler later dispatches under, for example
     * pushContact, so a listener for one of these events must use the same string.
     */
    public void registerPushListeners() {
        // 邀请信息变更
        PushDispatcher.getInstance().registerListener(Command.PUSH_CHAT_APPLICATIONS, "pushChatApplication", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
                handleChatApplicationPush(buffer, token, needEncrypt, needCtr);
            }
        });

        // 外部联系人变更
        PushDispatcher.getInstance().registerListener(Command.PUSH_CONTACT, "pushContact", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
                handleContactPush(buffer, token, needEncrypt, needCtr);
            }
        });

        // 联系人Token变更
        PushDispatcher.getInstance().registerListener(Command.PUSH_CONTACT_TOKEN, "pushContactToken", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
                handleContactTokenPush(buffer, token, needEncrypt, needCtr);
            }
        });

        // 联系人相关设置变更
        PushDispatcher.getInstance().registerListener(Command.PUSH_CONTACT_SETTING, "pushContactSetting", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
                handleContactSettingPush(buffer, token, needEncrypt, needCtr);
            }
        });

        // 邀请信息未读数变更
        PushDispatcher.getInstance().registerListener(Command.PUSH_CHAT_APPLICATION_BADGE, "pushChatApplicationBadge", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
                handleChatApplicationBadgePush(buffer, token, needEncrypt, needCtr);
            }
        });


    }

    /**
     * Malformed bytes make decode throw; the catch logs the message and nothing is dispatched.
     * Listeners receive the list that ModelParserContact builds, not the raw protobuf.
     */
    public void handleChatApplicationPush(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
        try {
            PushChatApplications model = PushChatApplications.ADAPTER.decode(buffer);
            Entity entity = model.entity;
            List<ChatApplication> applications = ModelParserContact.parseChatApplications(model.applications);

            JSONObject data = new PushBaseJSONObject(needEncrypt, needCtr);
            data.put("chat_applications", applications);
            pushService.dispatchByKey(data, "pushChatApplication");
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
    }

    /**
     * Same flow for a single contact: ModelParserExternalContact converts it, so listeners read an
     * ExternalContact.
     */
    public void handleContactPush(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
        try {
            PushContact model = PushContact.ADAPTER.decode(buffer);
            Entity entity = model.entity;
            ExternalContact contact = ModelParserExternalContact.parseExternalContact(model.contact);

            JSONObject data = new PushBaseJSONObject(needEncrypt, needCtr);
            data.put("external_contact", contact);
            pushService.dispatchByKey(data, "pushContact");
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
    }

    /**
     * Only the token string is forwarded; no model conversion happens.
     */
    public void handleContactTokenPush(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
        try {
            PushContactToken model = PushContactToken.ADAPTER.decode(buffer);

            JSONObject data = new PushBaseJSONObject(needEncrypt, needCtr);
            data.put("login_contact_token", model.token);
            pushService.dispatchByKey(data, "pushContactToken");
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
    }

    /**
     * Forwards the allow_chat_application field unchanged, without conversion.
     */
    public void handleContactSettingPush(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
        try {
            PushContactSetting model = PushContactSetting.ADAPTER.decode(buffer);

            JSONObject data = new PushBaseJSONObject(needEncrypt, needCtr);
            data.put("contact_setting_allow_chat_application", model.allow_chat_application);
            pushService.dispatchByKey(data, "pushContactSetting");
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
    }

    /**
     * The badge push arrives encoded as a GetChatApplicationBadgeResponse. Both counts are copied
     * into an SdkChatApplicationBadge, which is the type ContactDataManager.onPushChatApplication
     * casts the chat_application_badge entry to, so storing a different type would make that cast
     * throw.
     */
    public void handleChatApplicationBadgePush(byte[] buffer, String token, boolean needEncrypt, boolean needCtr) {
        try {
            GetChatApplicationBadgeResponse model = GetChatApplicationBadgeResponse.ADAPTER.decode(buffer);
            SdkChatApplicationBadge badge = new SdkChatApplicationBadge();
            badge.setChatBadge(model.chat_badge);
            badge.setFriendBadge(model.friend_badge);

            JSONObject data = new PushBaseJSONObject(needEncrypt, needCtr);
            data.put("chat_application_badge", badge);
            pushService.dispatchByKey(data, "pushChatApplicationBadge");
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
    }
}
