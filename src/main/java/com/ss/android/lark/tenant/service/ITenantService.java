/*
 * Defines the tenant service and two value types it returns. AccountUser holds one account user,
 * and TenantLoadResultInfo pairs a chatter map with a list of account users from one load. The
 * operations register push listeners, look up tenant names through a callback, fetch tenant
 * records synchronously by id, and load the account user list.
 */
package com.ss.android.lark.tenant.service;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.sdk.SdkSender;

import java.util.List;
import java.util.Map;

public interface ITenantService {

    /**
     * Holds one account user; the constructor also stores description, which has no getter.
     */
    class AccountUser {
        private String userId;
        private String iconUrl;
        private String description;
        private String tenantCode;

        public AccountUser(String userId, String iconUrl, String description, String tenantCode) {
            this.userId = userId;
            this.iconUrl = iconUrl;
            this.description = description;
            this.tenantCode = tenantCode;
        }

        public String getUserId() {
            return userId;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTenantCode() {
            return tenantCode;
        }
    }

    /**
     * Result of one account user load: the chatter map keyed by string plus the account users.
     * Both fields are public and can be reassigned.
     */
    class TenantLoadResultInfo {
        public TenantLoadResultInfo(Map<String, Chatter> chatters, List<AccountUser> accountUsers) {
            this.chatters = chatters;
            this.accountUsers = accountUsers;
        }

        public Map<String, Chatter> chatters;
        public List<AccountUser> accountUsers;
    }

    void registerPush();

    /**
     * isRemoteFirst sets whether the remote source is preferred; the callback receives tenant id
     * mapped to tenant name.
     */
    void getTenantNames(List<String> tenantIds, boolean isRemoteFirst, IGetDataCallback<Map<String, String>> callback);

    Map<String, Tenant> getTenants(List<String> tenantIds);

    Map<String, Tenant> getLocalTenants(List<String> tenantIds);

    SdkSender.SdkResult<TenantLoadResultInfo> getAccountUserList(String contextId);
}
