/*
 * Static accessors for the signed-in user's state kept through the SPHelper singleton: account
 * name, token, country code, the user as JSON, the last user id, and a serialized list of
 * signed-out users. Setters store an empty string in place of null. setUserAccount and the setUser
 * overloads write the token and account name first, then the user JSON, and getUserModel rebuilds
 * a UserAccount from those three values. The deprecate-user methods read, modify and rewrite the
 * whole list on each call.
 */
package com.ss.lark.signinsdk.account;

import android.text.TextUtils;

import com.ss.android.lark.openapi.jsapi.entity.UserModel;
import com.ss.android.lark.openapi.util.FastJsonUtil;
import com.ss.lark.signinsdk.account.model.LogoutUsers;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.sphelper.SPHelper;

/**
 * desc: 保存登录态
 */
public class AccountDataHelper {

    public static String getAccountName() {
        return SPHelper.getInstance().getString(AccountConstants.KEY_ACCOUNT_NAME, "");
    }

    public static void setAccountName(String accountName) {
        if (accountName == null) {
            accountName = "";
        }
        SPHelper.getInstance().save(AccountConstants.KEY_ACCOUNT_NAME, accountName);
    }

    public static String getToken() {
        return SPHelper.getInstance().getString(AccountConstants.KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        if (token == null) {
            token = "";
        }
        SPHelper.getInstance().save(AccountConstants.KEY_TOKEN, token);
    }

    public static void setCountryCode(String countryCode) {
        if (countryCode == null) {
            countryCode = "";
        }
        SPHelper.getInstance().save(AccountConstants.KEY_COUNTRY_CODE, countryCode);
    }

    public static String getCountryCode() {
        return SPHelper.getInstance().getString(AccountConstants.KEY_COUNTRY_CODE, "");
    }

    /**
     * A missing value yields a new empty User rather than null, which getUserModel then rejects
     * because it has no user id; a stored value is parsed with FastJsonUtil.
     */
    public static User getUser() {
        String userStr = SPHelper.getInstance().getString(AccountConstants.KEY_USER, "");
        if (TextUtils.isEmpty(userStr)) {
            Log.i(AccountConstants.TAG, "AccountDataHelper getUser userStr empty");
            return new User();
        } else {
            Log.i(AccountConstants.TAG, "AccountDataHelper getUser userStr");
            return (User) FastJsonUtil.fromJson(userStr, User.class);
        }
    }

    @Deprecated
    public static void setUser(UserModel userModel) {
        if (userModel == null) {
            Log.i(AccountConstants.TAG, "AccountDataHelper setUser empty");
            return;
        }
        String session = userModel.getSession();
        if (TextUtils.isEmpty(session)) {
            Log.i(AccountConstants.TAG, "AccountDataHelper setUser session empty");
            return;
        }

        setToken(session);
        setAccountName(userModel.getContactPoint());

        User user = new User();
        user.setUserId(userModel.getUserId());
        user.setUserName(userModel.getUserName());
        user.setAvatarUrl(userModel.getAvatarUrl());
        user.setTenantId(userModel.getTenantId());
        user.setTenantName(userModel.getTenantName());

        String jsonStr = FastJsonUtil.toJson(user);
        Log.i(AccountConstants.TAG, "AccountDataHelper setUser");
        SPHelper.getInstance().save(AccountConstants.KEY_USER, jsonStr);
        SPHelper.getInstance().save(AccountConstants.KEY_LAST_USER_ID, userModel.getUserId());
    }

    /**
     * Like the deprecated setter but serializes the account's own User; when the account has no
     * user, the last user id is set to an empty string.
     */
    public static void setUserAccount(UserAccount account) {
        if (account == null) {
            Log.i(AccountConstants.TAG, "AccountDataHelper setUser empty");
            return;
        }
        String session = account.getSession();
        if (TextUtils.isEmpty(session)) {
            Log.i(AccountConstants.TAG, "AccountDataHelper setUser session empty");
            return;
        }

        setToken(session);
        setAccountName(account.getContactPoint());

        User user = account.getUser();
        String jsonStr = FastJsonUtil.toJson(user);
        Log.i(AccountConstants.TAG, "AccountDataHelper setUser");
        SPHelper.getInstance().save(AccountConstants.KEY_USER, jsonStr);
        SPHelper.getInstance().save(AccountConstants.KEY_LAST_USER_ID, user == null ? "" : user.getUserId());
    }

    public static String getLastLoginUserId() {
        return SPHelper.getInstance().getString(AccountConstants.KEY_LAST_USER_ID, "");
    }

    /**
     * Requires a non-empty name and token; jsonStr is saved as given without checks, and the last
     * user id is left untouched.
     */
    public static void setUser(String acName, String tk, String jsonStr) {
        if (TextUtils.isEmpty(acName) || TextUtils.isEmpty(tk)) {
            Log.i(AccountConstants.TAG, "AccountDataHelper setUser jsonStr empty");
            return;
        }
        setToken(tk);
        setAccountName(acName);
        SPHelper.getInstance().save(AccountConstants.KEY_USER, jsonStr);
    }

    /**
     * Only the three current-session keys are removed; country code, last user id and the
     * signed-out list stay.
     */
    public static void clearCurrentUser() {
        Log.i(AccountConstants.TAG, "AccountDataHelper clearCurrentUser");
        SPHelper.getInstance().remove(AccountConstants.KEY_ACCOUNT_NAME);
        SPHelper.getInstance().remove(AccountConstants.KEY_TOKEN);
        SPHelper.getInstance().remove(AccountConstants.KEY_USER);
    }

    /**
     * Returns null unless the stored user has a non-empty id; the account name and token come from
     * their own keys and are not checked for emptiness.
     */
    public static UserAccount getUserModel() {
        User user = getUser();
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            Log.i(AccountConstants.TAG, "AccountDataHelper getUserModel user empty");
            return null;
        }
        Log.i(AccountConstants.TAG, "AccountDataHelper getUserModel user");
        UserAccount account = new UserAccount(getAccountName(), getToken());
        account.setUser(user);
        return account;
    }


    /**
     * May return null; both callers below replace null with a new LogoutUsers.
     */
    public static LogoutUsers getDeprecateUser() {
        String jsonStr = SPHelper.getInstance().getString(AccountConstants.KEY_DEPRECATE_USER, "");
        return FastJsonUtil.fromJson(jsonStr, LogoutUsers.class);
    }

    /**
     * Ignores accounts without a user id; the stored list is serialized from the value returned by
     * add.
     */
    public static void addDeprecateUser(UserAccount userAccount) {
        if (userAccount == null || userAccount.getUser() == null || TextUtils.isEmpty(userAccount.getUser().getUserId())) {
            return;
        }
        LogoutUsers logoutUsers = getDeprecateUser();
        if (logoutUsers == null) {
            logoutUsers = new LogoutUsers();
        }
        String jsonStr = FastJsonUtil.toJson(logoutUsers.add(userAccount));
        SPHelper.getInstance().save(AccountConstants.KEY_DEPRECATE_USER, jsonStr);
    }

    /**
     * Mirrors addDeprecateUser using remove; with nothing stored it starts from a new LogoutUsers.
     */
    public static void removeDeprecateUser(UserAccount userAccount) {
        if (userAccount == null || userAccount.getUser() == null || TextUtils.isEmpty(userAccount.getUser().getUserId())) {
            return;
        }
        LogoutUsers logoutUsers = getDeprecateUser();
        if (logoutUsers == null) {
            logoutUsers = new LogoutUsers();
        }
        String jsonStr = FastJsonUtil.toJson(logoutUsers.remove(userAccount));
        SPHelper.getInstance().save(AccountConstants.KEY_DEPRECATE_USER, jsonStr);
    }

}
