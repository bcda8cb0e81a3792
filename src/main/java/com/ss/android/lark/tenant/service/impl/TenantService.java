/*
 * Implements the tenant service on top of SdkSender. It sends MGET_TENANTS and
 * GET_ACCOUNT_USER_LIST requests and decodes the protobuf replies with anonymous parsers. Tenant
 * names arrive through a callback, while tenant records and the account user list are fetched
 * synchronously. getTenants first asks for local data through getLocalTenants, then requests only
 * the missing ids with remoteFirst set, and merges both results. Push handling is delegated to
 * TenantPush.
 */
package com.ss.android.lark.tenant.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetAccountUserListRequest;
import com.bytedance.lark.pb.GetAccountUserListResponse;
import com.bytedance.lark.pb.MGetTenantsRequest;
import com.bytedance.lark.pb.MGetTenantsResponse;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.DefaultContextIdCreator;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.tenant.service.ITenantService;
import com.ss.android.lark.tenant.service.Tenant;
import com.ss.android.util.CollectionUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenantService implements ITenantService {
    IChatterParser chatterParser;
    /**
     * Set to the size of the last account user list parsed in getAccountUserList; volatile makes
     * each write visible to other threads.
     */
    volatile int accountUserCount;

    public TenantService() {
        chatterParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatterParser();
        accountUserCount = 0;
    }

    /**
     * Each call builds a new TenantPush and registers its listeners again.
     */
    @Override
    public void registerPush() {
        (new TenantPush()).registerListeners();
    }

    /**
     * Sends the caller's remoteFirst flag; the parser keeps only each tenant's name, so the
     * callback gets tenant id mapped to name.
     */
    @Override
    public void getTenantNames(List<String> ids, boolean isRemoteFirst, IGetDataCallback<Map<String, String>> callback) {
        SdkSender.sendAsync(Command.MGET_TENANTS, new MGetTenantsRequest.Builder()
                        .tenantIds(ids)
                        .remoteFirst(isRemoteFirst),
                callback,
                new SdkSender.IParser<Map<String, String>>() {

                    public Map<String, String> parseTenantNames(byte[] bytes) throws IOException {
                        MGetTenantsResponse response = MGetTenantsResponse.ADAPTER.decode(bytes);
                        Map<String, String> tenantMap = new HashMap<>();
                        // Reads entity.tenants and each tenant without null checks; tenant id keys
                        // are copied as they are.
                        for (String tenantId : response.entity.tenants.keySet()) {
                            tenantMap.put(tenantId, response.entity.tenants.get(tenantId).name);
                        }
                        return tenantMap;
                    }

                    @Override
                    public Map<String, String> parse(byte[] bytes) throws IOException {
                        return parseTenantNames(bytes);
                    }
                }
        );
    }


    /**
     * Changes the caller's list: ids found locally are removed from it, so pass a modifiable list.
     * Example: for ids [a, b, c] with a and b stored locally, ids becomes [c], and only c is
     * requested remotely.
     */
    @Override
    public Map<String, Tenant> getTenants(final List<String> ids) {
        HashMap<String, Tenant> cachedTenants = new HashMap<>();
        // If getLocalTenants returns null, nothing is cached and every id goes into the remote
        // request.
        Map<String, Tenant> localTenants = getLocalTenants(ids);
        if (localTenants != null) {
            cachedTenants.putAll(localTenants);
            // Removing the ids already cached narrows the remote request to the ones that were
            // missing.
            ids.removeAll(cachedTenants.keySet());
        }

        // If every id was found locally, or the list started empty, no request is sent and the
        // local map is returned.
        if (CollectionUtils.isNotEmpty(ids)) {
            return SdkSender.requestSync(
                    Command.MGET_TENANTS,
                    new MGetTenantsRequest.Builder()
                            .tenantIds(ids)
                            .remoteFirst(true),
                    new SdkSender.IParser<Map<String, Tenant>>() {

                        public Map<String, Tenant> parseTenants(byte[] bytes) throws IOException {
                            MGetTenantsResponse response = MGetTenantsResponse.ADAPTER.decode(bytes);
                            Map<String, Tenant> tenantMap = new HashMap<>();
                            for (String tenantId : response.entity.tenants.keySet()) {
                                tenantMap.put(tenantId, ModelParserTenant.parseTenant(response.entity.tenants.get(tenantId)));
                            }
                            // Remote results are merged into the local map, replacing entries with
                            // the same id, and the parser returns that merged map.
                            cachedTenants.putAll(tenantMap);
                            return cachedTenants;
                        }

                        @Override
                        public Map<String, Tenant> parse(byte[] bytes) throws IOException {
                            return parseTenants(bytes);
                        }
                    }
            );
        }

        return cachedTenants;
    }

    /**
     * Sends remoteFirst false; the result maps each returned tenant id to its converted Tenant,
     * which is null when the wire tenant is null.
     */
    @Override
    public Map<String, Tenant> getLocalTenants(final List<String> ids) {
        return SdkSender.sendSync(
                Command.MGET_TENANTS,
                new MGetTenantsRequest.Builder()
                        .tenantIds(ids)
                        .remoteFirst(false),
                new SdkSender.IParser<Map<String, Tenant>>() {

                    public Map<String, Tenant> parseLocalTenants(byte[] bytes) throws IOException {
                        MGetTenantsResponse response = MGetTenantsResponse.ADAPTER.decode(bytes);
                        Map<String, Tenant> tenantMap = new HashMap<>();
                        for (String tenantId : response.entity.tenants.keySet()) {
                            tenantMap.put(tenantId, ModelParserTenant.parseTenant(response.entity.tenants.get(tenantId)));
                        }
                        return tenantMap;
                    }

                    @Override
                    public Map<String, Tenant> parse(byte[] bytes) throws IOException {
                        return parseLocalTenants(bytes);
                    }
                });
    }

    /**
     * Uses a generated context id when contextId is null or empty, since TextUtils.isEmpty covers
     * both cases.
     */
    @Override
    public SdkSender.SdkResult<TenantLoadResultInfo> getAccountUserList(String contextId) {
        return SdkSender.sendSyncForResult(
                Command.GET_ACCOUNT_USER_LIST,
                new GetAccountUserListRequest.Builder(),
                TextUtils.isEmpty(contextId) ? DefaultContextIdCreator.createContextId() : contextId,
                new SdkSender.IParser<TenantLoadResultInfo>() {

                    public TenantLoadResultInfo parseAccountUserList(byte[] bytes) throws IOException {
                        GetAccountUserListResponse response = GetAccountUserListResponse.ADAPTER.decode(bytes);
                        List<AccountUser> accountUserList = ModelParserTenant.parseAccountUsers(response.account_users);
                        // The count is recorded while parsing and before the chatters are parsed,
                        // so it is still updated if chatter parsing then throws.
                        accountUserCount = accountUserList.size();
                        Map<String, Chatter> entity = chatterParser.parseChatterMap(response.entity.chatters);
                        TenantLoadResultInfo tenantInfo = new TenantLoadResultInfo(entity, accountUserList);
                        return tenantInfo;
                    }

                    @Override
                    public TenantLoadResultInfo parse(byte[] bytes) throws IOException {
                        return parseAccountUserList(bytes);
                    }
                });

    }
}
