/*
 * Turns two kinds of SDK push into app push events. registerListeners subscribes to the
 * account-user-list and related-users badge commands on the PushDispatcher. Each handler decodes
 * the protobuf bytes and packs the result, with the sender and receiver notify flags, into a
 * PushBaseJSONObject. It hands that object to the push service under the same key it registered
 * with. Both dependencies are looked up from LarkModuleManager in the constructor, so the push and
 * chat entity modules must be available before construction.
 */
package com.ss.android.lark.tenant.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetAccountUserListResponse;
import com.bytedance.lark.pb.GetAllUsersUnreadBadgeResponse;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;
import com.ss.android.lark.tenant.service.ITenantService;

import java.util.List;
import java.util.Map;

public class TenantPush {
    private IPushService pushService;
    private IChatterParser chatterParser;

    public TenantPush() {
        pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
        chatterParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatterParser();
    }

    /**
     * Each call passes new listener objects to the dispatcher; TenantService.registerPush creates
     * a new TenantPush and calls this every time it runs.
     */
    public void registerListeners() {
        PushDispatcher.getInstance().registerListener(Command.PUSH_ACCOUNT_USER_LIST, "pushAccountUserList", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String traceId, boolean setSenderNotify, boolean setReceiverNotify) {
                handleAccountUserPush(bytes, traceId, setSenderNotify, setReceiverNotify);
            }
        });

        PushDispatcher.getInstance().registerListener(Command.PUSH_UNREAD_BADGE_FOR_RELATED_USERS, "pushBadgeForRelatedAccounts",
                new PushDispatcher.ISdkPushListener() {
                    @Override
                    public void onMessage(byte[] bytes, String traceId, boolean setSenderNotify, boolean setReceiverNotify) {
                        handleBadgePush(bytes, traceId, setSenderNotify, setReceiverNotify);
                    }
                });
    }

    /**
     * traceId is not used. Any decode or dispatch exception is logged and swallowed, so a bad
     * payload drops only that push.
     */
    public void handleBadgePush(byte[] bytes, String traceId, boolean setSenderNotify, boolean setReceiverNotify) {
        try {
            GetAllUsersUnreadBadgeResponse response = GetAllUsersUnreadBadgeResponse.ADAPTER.decode(bytes);
            JSONObject jsonObject = new PushBaseJSONObject(setSenderNotify, setReceiverNotify);
            // The response's badges field is stored as it is, without conversion to an app model.
            jsonObject.put("key_param_tenant_badges", response.badges);
            pushService.dispatchByKey(jsonObject, "pushBadgeForRelatedAccounts");
        } catch (Exception e) {
            Log.e(e.getMessage(), e, true);
        }
    }

    public void handleAccountUserPush(byte[] bytes, String traceId, boolean setSenderNotify, boolean setReceiverNotify) {
        try {
            GetAccountUserListResponse response = GetAccountUserListResponse.ADAPTER.decode(bytes);
            JSONObject jsonObject = new PushBaseJSONObject(setSenderNotify, setReceiverNotify);
            List<ITenantService.AccountUser> accountUserList = ModelParserTenant.parseAccountUsers(response.account_users);
            // response.entity is read without a null check; if it is absent, the exception is
            // caught below and the push is dropped.
            Map<String, Chatter> entity = chatterParser.parseChatterMap(response.entity.chatters);
            jsonObject.put("key_param_update_accounts_ids", accountUserList);
            jsonObject.put("key_param_update_accounts_chatters", entity);
            // The user list and the chatter map travel in one object, so listeners under this key
            // get both together.
            pushService.dispatchByKey(jsonObject, "pushAccountUserList");
        } catch (Exception e) {
            Log.e(e.getMessage(), e, true);
        }
    }
}
