// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the signed-in person's accounts
// (one account user per tenant, putAccount) and the tenants (putTenant). GET_ACCOUNT_USER_LIST answers the
// kept account users with their users (chatters); MGET_TENANTS answers the kept tenants of the asked ids;
// SWITCH_USER answers a new session for a kept account, whose user the server then serves this device as
// (and refuses an unknown one). All in memory on
// this machine.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetAccountUserListResponse;
import com.bytedance.lark.pb.MGetTenantsRequest;
import com.bytedance.lark.pb.MGetTenantsResponse;
import com.bytedance.lark.pb.SwitchUserRequest;
import com.bytedance.lark.pb.SwitchUserResponse;
import com.bytedance.lark.pb.Tenant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TenantSdkHandlers {
    private static final Map<String, GetAccountUserListResponse.AccountUser> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, Tenant> TENANTS = new LinkedHashMap<>();

    private TenantSdkHandlers() {
    }

    /** Keeps an account of the signed-in person, with its user. */
    public static void putAccount(GetAccountUserListResponse.AccountUser account, Chatter user) {
        ChatSdkHandlers.keepChatter(user);
        synchronized (ACCOUNTS) {
            ACCOUNTS.put(account.user_id, account);
        }
    }

    public static void putTenant(Tenant tenant) {
        synchronized (ACCOUNTS) {
            TENANTS.put(tenant.id, tenant);
        }
    }

    public static void clear() {
        synchronized (ACCOUNTS) {
            ACCOUNTS.clear();
            TENANTS.clear();
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("GET_ACCOUNT_USER_LIST", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                List<GetAccountUserListResponse.AccountUser> accounts;
                synchronized (ACCOUNTS) {
                    accounts = new ArrayList<>(ACCOUNTS.values());
                }
                Map<String, Chatter> users = new LinkedHashMap<>();
                for (GetAccountUserListResponse.AccountUser account : accounts) {
                    Chatter user = ChatSdkHandlers.keptChatter(account.user_id);
                    if (user != null) {
                        users.put(account.user_id, user);
                    }
                }
                return LocalSdkServer.Reply.ok(new GetAccountUserListResponse.Builder().account_users(accounts)
                        .entity(new Entity.Builder().chatters(users).build()).build().encode());
            }
        });
        server.registerHandler("SWITCH_USER", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                SwitchUserRequest req = request.decode(SwitchUserRequest.class);
                boolean known;
                synchronized (ACCOUNTS) {
                    known = ACCOUNTS.containsKey(req.user_id);
                }
                if (!known) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no account " + req.user_id);
                }
                String session = "session-" + req.user_id + "-" + System.currentTimeMillis();
                // this device is now served as the user switched to
                LocalSdkServer.signIn(req.user_id);
                return LocalSdkServer.Reply.ok(new SwitchUserResponse.Builder().access_token(session).build().encode());
            }
        });
        server.registerHandler("MGET_TENANTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                MGetTenantsRequest req = request.decode(MGetTenantsRequest.class);
                Map<String, Tenant> found = new LinkedHashMap<>();
                synchronized (ACCOUNTS) {
                    for (String id : req.tenant_ids) {
                        if (TENANTS.containsKey(id)) {
                            found.put(id, TENANTS.get(id));
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new MGetTenantsResponse.Builder()
                        .entity(new Entity.Builder().tenants(found).build()).build().encode());
            }
        });
    }
}
