/*
 * Loads the tenant previews for the account behind a session key and reports them through a
 * callback. loadTenants passes a guard from the DataLoader base and makes one synchronous call to
 * the tenant service. It then reports the error, reports an empty list, or filters the users and
 * chatters, looks up their tenants with fetchTenants and hands everything to TenantPreviewPacker.
 * Every path past the guard notifies the callback, when one is given, before closing the load with
 * onLoadFailed or onLoadSucceeded.
 */
package com.ss.android.lark.feed.app.model;

import android.text.TextUtils;
import android.util.Log;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.app.drawer.TenantPreviewPacker;
import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.feed.app.model.common.DataLoader;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.tenant.service.ITenantModule;
import com.ss.android.lark.tenant.service.ITenantService;
import com.ss.android.lark.tenant.service.Tenant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 租户列表加载器
 */
public class TenantLoader extends DataLoader {

    /**
     * 租户加载回调
     */
    public interface TenantLoadCallback {
        void onLoaded(List<TenantPreview> tenantList);

        void onError(ErrorResult errorResult);
    }

    private ITenantService tenantService = LarkModuleManager.getModule(ITenantModule.class).getTenantService();
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    /**
     * 加载租户列表
     */
    public void loadTenants(String sessionKey, TenantLoadCallback callback) {
        // If tryStartLoading refuses, the method returns without touching the callback, so the
        // caller gets no result at all for that request.
        if (!tryStartLoading()) {
            return;
        }

        // call SDK
        SdkSender.SdkResult tenantLoadResult = tenantService.getAccountUserList(sessionKey);

        // handle result
        if (tenantLoadResult.error != null) {
            Log.e("TenantLoader", "netLoad onError: " + tenantLoadResult.error);

            if (callback != null) {
                callback.onError(tenantLoadResult.error);
            }
            onLoadFailed();
        } else {

            // A missing payload counts as a success with an empty list rather than an error, so
            // the caller sees zero tenants and the load closes as succeeded.
            if (tenantLoadResult.data == null) {
                Log.e("TenantLoader", "netLoad onError: tenant result is null");

                if (callback != null) {
                    callback.onLoaded(new ArrayList<>());
                }
                onLoadSucceeded();
                return;
            }

            ITenantService.TenantLoadResultInfo info = (ITenantService.TenantLoadResultInfo) tenantLoadResult.data;
            Map<String, Chatter> chatters = info.chatters;
            List<ITenantService.AccountUser> accountUsers = info.accountUsers;
            // The current user id is both the filter key below and the id the packer receives.
            String currentUserId = accountManager.getLoginInfo().getUserId();

            /*
                非多租户场景，去掉所有非当前用户的数据
             */
            if (!TenantFeatureGating.isMultiTenantEnabled()) {
                // With multi-tenant off, only account users whose id equals the current user's are
                // kept; users A and B with current user A leave just A.
                List<ITenantService.AccountUser> filteredAccountUser = new ArrayList<>();
                for (ITenantService.AccountUser accountUser : accountUsers) {
                    if (TextUtils.equals(accountUser.getUserId(), currentUserId)) {
                        filteredAccountUser.add(accountUser);
                    }
                }
                accountUsers = filteredAccountUser;

                // The chatters map shrinks to one entry for the current user, with a null value if
                // the result had no chatter for that id, so only that user's tenant is looked up.
                Chatter currentUserChatter = chatters.get(currentUserId);
                chatters.clear();
                chatters.put(currentUserId, currentUserChatter);
            }

            Map<String, Tenant> tenants = fetchTenants(chatters);

            // 整合数据
            List<TenantPreview> tenantList = TenantPreviewPacker.pack(
                    chatters,
                    tenants,
                    accountUsers,
                    currentUserId);

            if (callback != null) {
                callback.onLoaded(tenantList);
            }
            onLoadSucceeded();
        }
    }

    /**
     * 返回租户列表
     */
    private Map<String, Tenant> fetchTenants(Map<String, Chatter> chatters) {
        // 加载对应的tenant
        List<String> tenantIds = new ArrayList<>();
        // Null chatters and empty tenant ids are skipped; ids are not de-duplicated, so two
        // chatters in one tenant add the same id twice.
        for (String userId : chatters.keySet()) {
            Chatter chatter = chatters.get(userId);
            if (chatter != null && !TextUtils.isEmpty(chatter.getTenantId())) {
                tenantIds.add(chatter.getTenantId());
            }
        }
        return tenantService.getLocalTenants(tenantIds);
    }
}
