/*
 * Holds one account's user list, a map of tenants and a default tenant code, as parsed from the
 * user-list reply. The helpers first pick a user by walking the list in order, then look up that
 * user's tenant id in the map. getActiveUser wants an active, unfrozen user. getFirstUnfrozenUser
 * prefers the last logged-in user and otherwise takes the first unfrozen one. Each tenant helper
 * returns null when no user is picked or the map is null or empty. Otherwise it returns the map
 * entry, which can itself be null.
 */
package com.ss.lark.signinsdk.http.account;

import com.ss.android.lark.http.model.BaseResponseModel;
import com.ss.lark.signinsdk.account.AccountDataHelper;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 拉取账户下所有用户列表
 */
public class FetchUserListResponse extends BaseResponseModel{

    /*账户下的所有用户信息*/
    private List<UserModel> users;

    /**
     * LoginAccountService uses this code as the fallback tenant code when a user's tenant id has
     * no entry in the map.
     */
    private String default_tenant_code;

    /*所有用户对应的企业信息*/
    private LinkedHashMap<String, TenantModel> tenants;


    public List<UserModel> getUsers() {
        return users;
    }

    public void setUsers(List<UserModel> users) {
        this.users = users;
    }

    public LinkedHashMap<String, TenantModel> getTenants() {
        return tenants;
    }

    public String getDefault_tenant_code() {
        return default_tenant_code;
    }

    public void setDefault_tenant_code(String default_tenant_code) {
        this.default_tenant_code = default_tenant_code;
    }

    public void setTenants(LinkedHashMap<String, TenantModel> tenants) {
        this.tenants = tenants;
    }

    // 获取已经激活用户
    public UserModel getActiveUser() {
        if (users == null || users.isEmpty()) {
            return null;
        }
        // List order decides the result: the first user that is active and not frozen wins.
        for (UserModel user : users) {
            if (user != null && user.isIs_active() && !user.isIs_frozen()) {
                return user;
            }
        }
        return null;
    }

    // 如果有未冻结的用户，则返回任意用户(优先返回之前一次登录的用户)
    public UserModel getFirstUnfrozenUser() {
        if (users == null || users.isEmpty()) {
            return null;
        }
        String lastLoginUserId = AccountDataHelper.getLastLoginUserId();
        // The first pass looks only for the last logged-in user, if it is unfrozen; the second
        // pass falls back to list order. Example: with [A frozen, B, C], a last login of C gives
        // C, and a last login of A gives B.
        for (UserModel user : users) {
            if(lastLoginUserId.equals(user.getUser_id()) && !user.isIs_frozen()){
                return user;
            }
        }
        for (UserModel user : users) {
            if (user != null && !user.isIs_frozen()) {
                return user;
            }
        }
        return null;
    }

    // 获取已经激活用户对应的tenant
    public TenantModel getActiveTenant() {
        UserModel userModel = getActiveUser();
        if (userModel != null) {
            if (tenants == null || tenants.isEmpty()) {
                return null;
            }
            
            // Lookup is by the user's tenant id; a tenant missing from the map gives null.
            return tenants.get(userModel.getTenant_id());
        }
        return null;
    }

    // 如果有未冻结的用户，则返回任意用户对应的tenant
    public TenantModel getUnfrozenTenant() {
        UserModel userModel = getFirstUnfrozenUser();
        if (userModel != null) {
            if (tenants == null || tenants.isEmpty()) {
                return null;
            }
            return tenants.get(userModel.getTenant_id());
        }
        return null;
    }
}
