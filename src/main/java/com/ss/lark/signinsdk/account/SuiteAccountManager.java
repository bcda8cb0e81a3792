/*
 * Keeps a shared Android account store of sign-in sessions in sync with the current user. Two
 * kinds of accounts are written: a verify account named by the contact point alone, and a login
 * account named contactPoint + "_=_=" + tenantId. Both hold the session as the "larkSuiteAccount"
 * auth token, and login accounts also keep an "appsets" JSON array of package names in their user
 * data. Reads go through getAccounts and getSession, which block on the AccountManager future, so
 * callers such as sessionsExpired move them to the io scheduler. AccountDataHelper holds the
 * current user, and AccountCleaner does the removals.
 */
package com.ss.lark.signinsdk.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.ss.android.lark.openapi.jsapi.entity.UserModel;
import com.ss.android.lark.openapi.jsapi.entity.response.LoginInfo;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.model.AccountModel;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Suite 系列应用共享账号系统 <br>
 * 可以获取已经登陆过的 Session <br>
 * 可以获取已经设置将账号授权给自己的 App
 */

public class SuiteAccountManager {

    private Context mContext;
    private AccountManager mAccountManager;
    /**
     * Built with this manager, so removals and the appsets helpers below work on the same
     * AccountManager.
     */
    private AccountCleaner mCleaner;

    public SuiteAccountManager(Context context) {
        mContext = context;
        mCleaner = new AccountCleaner(mContext, this);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取 AccountManager
     */
    public AccountManager getAccountManager() {
        // Fetched lazily on first use and then reused for every later call.
        if (mAccountManager == null) {
            mAccountManager = AccountManager.get(mContext);
        }
        return mAccountManager;
    }

    /**
     * Get session of all account
     */
    public List<AccountModel> getSessions() {
        // Each account of the app's type is read one by one, and accounts whose token is empty or
        // cannot be read are left out.
        Account[] accounts = getAccounts();
        List<AccountModel> result = new ArrayList<>();
        if (accounts == null || accounts.length <= 0) {
            return result;
        }

        AccountManager am = getAccountManager();
        for (Account account : accounts) {
            AccountModel session = getSession(account);
            if (session != null) {
                result.add(session);
            }
        }

        return result;
    }

    public List<AccountModel> getLoginSessions() {
        Account[] accounts = getAccounts();
        List<AccountModel> result = new ArrayList<>();
        if (accounts == null || accounts.length <= 0) {
            return result;
        }

        for (Account account : accounts) {
            String contactPoint = account.name;
            if (TextUtils.isEmpty(contactPoint)) {
                continue;
            }
            // Only names with the tenant separator are login accounts; a bare contact-point name
            // is a verify account and is skipped.
            if (contactPoint.contains("_=_=")) {
                AccountModel model = getSession(account);
                if (model != null) {
                    result.add(model);
                }
            }
        }
        return result;
    }

    /**
     * Get session for account
     */
    public AccountModel getSession(String name) {
        Account account = getAccountByName(name);
        return getSession(account);
    }

    /**
     * Get session for account
     */
    public AccountModel getSession(Account account) {
        if (account == null) {
            return null;
        }

        AccountManager am = getAccountManager();
        // notifyAuthFailure is false and no callback or handler is given, so getResult below
        // blocks the calling thread until the stored token comes back.
        AccountManagerFuture<Bundle> bundleAccountManagerFuture = am.getAuthToken(account, "larkSuiteAccount", null, false, null, null);

        String authToken = null;
        try {
            // Any failure here, including an interrupted or failed future, is caught below and
            // gives null, so callers cannot tell an error from an account without a token.
            Bundle bundle = bundleAccountManagerFuture.getResult();
            authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            if (!TextUtils.isEmpty(authToken)) {
                AccountModel sessionInfo = new AccountModel(authToken);
                sessionInfo.setAccount(account);
                return sessionInfo;
            } else {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get all accounts
     */
    public Account[] getAccounts() {
        // The type comes from AccountConstants, so only accounts of this app's type are seen, and
        // every lookup here is a fresh scan.
        return getAccountManager().getAccountsByType(AccountConstants.getAccountType(mContext));
    }

    /**
     * Add account
     * 可以作为后续对指定 account 添加 AppInfo 的入口
     */
    public boolean addLarkAccount(UserAccount userAccount) {
        // A missing User means the sign-in is only verified, so no tenant is known and only the
        // contact-point account can be written.
        User user = userAccount.getUser();
        if (user == null) {
            addVerifyAccount(userAccount);
            Log.i("SigninSDK", "SuiteAccountManager addLarkAccount add verify account");
        } else {
            // No verify account means neither kind exists yet for this contact point, so both are
            // created; e.g. "a@x" with tenant "t1" adds "a@x" and "a@x_=_=t1".
            Account verifyAccount = getAccountByName(userAccount.getContactPoint());
            if (verifyAccount == null) {
                addVerifyAccount(userAccount);
                addLoginAccount(userAccount);
                Log.i("SigninSDK", "SuiteAccountManager addLarkAccount add new account");
            } else {
                // The verify account exists; if this tenant's login account does not, only that
                // one is added, otherwise both tokens are refreshed with the new session.
                Account loginAccount = getAccountByName(userAccount.getContactPoint() + "_=_=" + user.getTenantId());
                if (loginAccount == null) {
                    addLoginAccount(userAccount);
                    Log.i("SigninSDK", "SuiteAccountManager addLarkAccount add new account2");
                } else {
                    updateAccountTokenAndAppInfo(verifyAccount, loginAccount, userAccount.getSession(), user.getTenantId());
                    Log.i("SigninSDK", "SuiteAccountManager addLarkAccount verify account");
                }
            }
        }
        // Failures inside addAccount are only logged, so the result is true in every branch.
        return true;
    }

    /**
     * 按 contactPoint 分组的 Sessions 列表
     *
     * @param accounts
     */
    public static List<LoginInfo.Sessions> getSessions(List<AccountModel> accounts) {
        // A null or empty input gives a new empty list, never null.
        if (accounts == null || accounts.isEmpty()) {
            return new ArrayList<>();
        }

        List<LoginInfo.Sessions> result = new ArrayList<>();
        Map<String, List<String>> map = new HashMap<>();
        for (AccountModel sessionInfo : accounts) {
            // sessionInfo 中没有 contactPoint 则这个 session 会被忽略
            String key = getContactPoint(sessionInfo);
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            // Sessions are grouped by the text before "_=_=", so a verify account and its login
            // accounts share one key, and the same session stored on both is kept once.
            if (map.containsKey(key)) {
                List<String> list = map.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (!list.contains(sessionInfo.getSession())) {
                    list.add(sessionInfo.getSession());
                    map.put(key, list);
                }
            } else {
                List<String> sessions = new ArrayList<>();
                sessions.add(sessionInfo.getSession());
                map.put(key, sessions);
            }
        }

        // Entries come out in HashMap order, not in the order of the input list.
        Set<String> keys = map.keySet();
        for (String key : keys) {
            result.add(new LoginInfo.Sessions(key, map.get(key)));
        }

        return result;
    }

    /**
     * Remove the accounts whose sessions have expired
     */
    public void sessionsExpired(List<String> sessions) {
        Log.i("SigninSDK", "sessionsExpired");
        if (sessions == null || sessions.isEmpty()) {
            return;
        }

        // 清理所有过期 session 对应的 Account
        AccountManager am = getAccountManager();
        // Runs on the io scheduler because getSessions blocks on each token read; the emitter only
        // completes and never emits, so the consumer below is never called.
        Observable.create(new ObservableOnSubscribe<List<AccountModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccountModel>> emitter) throws Exception {
                List<AccountModel> models = getSessions();
                if (models == null || models.isEmpty()) {
                    emitter.onComplete();
                    return;
                }

                // Every account whose token equals an expired session is removed, so a session
                // shared by a verify account and a login account removes both.
                for (String item : sessions) {
                    for (AccountModel model : models) {
                        if (item.equals(model.getSession())) {
                            if (model.getAccount() != null) {
                                boolean removed = AccountCleaner.removeAccount(am, model.getAccount());
                                Log.i("SigninSDK", "sessionsExpired removed account removed:" + removed);
                            }
                        }
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AccountModel>>() {
                    @Override
                    public void accept(List<AccountModel> accountModels) throws Exception {
                    }


                });
    }

    /**
     * Get account by name
     */
    public Account getAccountByName(String name) {
        // An empty name gives null at once instead of a scan.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        Account[] accounts = getAccounts();
        if (accounts == null || accounts.length <= 0) {
            return null;
        }

        for (Account account : accounts) {
            // Matching is exact and case-sensitive, and the first account with that name wins.
            if (name.equals(account.name)) {
                return account;
            }
        }

        return null;
    }

    public UserAccount getUserAccount() {
        return AccountDataHelper.getUserModel();
    }


    /**
     * 登出时的账号特殊处理逻辑：<br>
     * 将当前账号作为废弃账号，添加到 废弃账号列表 中
     */
    public UserAccount logout() {
        // Whatever clearAccount returns, null included when nothing could be cleared, is passed on
        // to the deprecated-user list.
        UserAccount user = clearAccount();
        AccountDataHelper.addDeprecateUser(user);
        return user;
    }

    /**
     * 接口更新账号信息
     */
    public UserAccount updateAccount(UserAccount user) {
        UserAccount oldUser = AccountDataHelper.getUserModel();
        // The new user is stored before the old accounts are removed. The old user is read first
        // so its accounts can still be found.
        AccountDataHelper.setUserAccount(user);

        // 移除旧账号
        mCleaner.removeAccount(oldUser);
        // 添加新账号
        addLoginAccount(user);
        return oldUser;
    }

    /**
     * 清除当前账号信息 <br>
     * 返回 null 表示清除失败，可能原因为：
     * 当前无账号信息可清除
     */
    public UserAccount clearAccount() {
        UserAccount user = AccountDataHelper.getUserModel();
        if (user == null) {
            // 当 userAccount 为 null 时，尝试用已保存的 contactPoint/session 构造账号
            String contactPoint = AccountDataHelper.getAccountName();
            String session = AccountDataHelper.getToken();
            if (!TextUtils.isEmpty(contactPoint) && !TextUtils.isEmpty(session)) {
                user = new UserAccount();
                user.setContactPoint(contactPoint);
                user.setSession(session);
            } else {
                // 如果仍旧无法获取可用的 contactPoint/session 则不进行 account 的清理操作
                Log.e("SigninSDK", "clearing account is failed in case of that contactPoint or session is empty");
                return user;
            }
        }

        // The stored current user is cleared before its accounts are removed from the account
        // store.
        AccountDataHelper.clearCurrentUser();
        mCleaner.removeAccount(user);
        return user;
    }


    /**
     * 在后台线程清理已卸载应用的授权信息
     */
    public void clearUninstallApps(final boolean clearSelf) {
        // 主动清理
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Runs on the io scheduler, and the subscription result is not kept, so callers
                // get no signal when it ends.
                mCleaner.clearAllUninstalledApps(mContext, clearSelf);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Recover user data
     */
    public void recoverUserData(UserAccount userAccount) {
        // Both the contact point and the session must be present; otherwise nothing is written,
        // since addAccount needs a name and a token.
        if (userAccount == null || TextUtils.isEmpty(userAccount.getContactPoint()) || TextUtils.isEmpty(userAccount.getSession())) {
            Log.i("SigninSDK", "SuiteAccountManager recoverUserData empty");
            return;
        }

        addLarkAccount(userAccount);
    }

    /**
     * 获取 Account 的唯一标记，同 account.getName() 一样
     *
     * @param contactPoint
     * @param tenantId
     */
    public static String getAccountName(String contactPoint, String tenantId) {
        // Produces the same name that addLoginAccount gives a login account, e.g. ("a@x", "t1")
        // gives "a@x_=_=t1".
        return contactPoint + "_=_=" + tenantId;
    }

    /**
     * 添加仅经过身份认证的账号，无 User
     *
     * @param userAccount
     */
    private Account addVerifyAccount(UserAccount userAccount) {
        return addAccount(userAccount.getContactPoint(), userAccount.getSession());
    }

    private Account addLoginAccount(UserAccount userAccount) {
        User user = userAccount.getUser();
        // The user must be non-null here; the name uses the same separator as getAccountName.
        Account loginAccount = addAccount(userAccount.getContactPoint() + "_=_=" + user.getTenantId(), userAccount.getSession());
        // Only login accounts get the calling package recorded; verify accounts never get appsets.
        addAppInfo(loginAccount);
        return loginAccount;
    }

    /**
     * 为指定 AccountName 添加一个 account，并绑定 token
     */
    private Account addAccount(String contactPoint, String session) {
        // The returned Account is built here, so it is returned even when adding it to the store
        // failed.
        Account account = new Account(contactPoint, AccountConstants.getAccountType(mContext));
        AccountManager am = getAccountManager();
        boolean res = false;
        try {
            // The password is empty. A false result, as when the account already exists, still
            // goes on to set the token; only an exception skips setAuthToken.
            res = am.addAccountExplicitly(account, "", null);
            am.setAuthToken(account, "larkSuiteAccount", session);
        } catch (Exception e) {
            Log.e("SigninSDK", e.getMessage());
        }
        Log.i("SigninSDK", "addAccount success:" + res);
        return account;
    }

    private void updateAccountTokenAndAppInfo(Account account, Account loginAccount, String session, String currentTenantId) {
        AccountManager am = getAccountManager();
        // The verify account and the tenant's login account get the same session so that both give
        // the same token.
        am.setAuthToken(account, "larkSuiteAccount", session);
        am.setAuthToken(loginAccount, "larkSuiteAccount", session);
        addAppInfo(loginAccount);
    }

    /**
     * 为 Account 添加 AppInfo <br>
     * account 可能是新建立的，也可能已经存在
     */
    private Account addAppInfo(Account account) {
        // The package name comes from SigninManager's context, not from mContext.
        Context context = SigninManager.getInstance().getContext();
        String packageName = context.getPackageName();
        // 获取 account 已经授权的 app 列表
        String appSets = getAccountManager().getUserData(account, "appsets");
        Log.i("SigninSDK", "addAppInfo app");
        // The package is appended only when it is not already present, ignoring case; e.g.
        // ["com.a"] plus "com.b" gives ["com.a","com.b"].
        if (contains(appSets, packageName) == -1) {
            try {
                // If the stored value is not valid JSON, contains returns -1 and this parse
                // throws, so the exception is logged and nothing is written.
                JSONArray appSetArray = JSONArray.parseArray(TextUtils.isEmpty(appSets) ? "[]" : appSets);
                appSetArray.add(packageName);
                String set = appSetArray.toString();

                getAccountManager().setUserData(account, "appsets", set);
                Log.i("SigninSDK", "addAppInfo setUserData account apps");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("SigninSDK", "addAppInfo tenant", e);
            }
        }
        Log.i("SigninSDK", "addAppInfo all apps");
        return account;
    }

    /**
     * 返回 value 在 JSON 数组 arrayJson 中的位置（忽略大小写），不存在时返回 -1
     */
    private static int contains(String arrayJson, String value) {
        // An empty array text or an empty value counts as not found.
        if (TextUtils.isEmpty(arrayJson) || TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            // A parse error is logged and also gives -1, the same as a missing value.
            JSONArray array = JSONArray.parseArray(arrayJson);
            for (int i = 0; i < array.size(); i++) {
                String item = array.getString(i);
                if (value.equalsIgnoreCase(item)) {
                    return i;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取用户账号
     */
    private static String getContactPoint(AccountModel accountModel) {
        // A null model gives an empty string, which the grouping in getSessions skips.
        if (accountModel == null) {
            return "";
        }
        Account account = accountModel.getAccount();
        String accountName = account.name;
        if (TextUtils.isEmpty(accountName)) {
            return "";
        }
        // A name without the separator comes back whole, so a verify account maps to its own name.
        // A name made only of separators splits to an empty array.
        String[] parts = accountName.split("_=_=");
        if (parts == null || parts.length <= 0) {
            return "";
        }
        return parts[0];
    }

    private UserModel userAccountParser(UserAccount userAccount) {
        // Requires getUser() to be non-null, since every field but the contact point and session
        // is read from it.
        UserModel userModel = new UserModel();
        userModel.setAvatarUrl(userAccount.getUser().getAvatarUrl());
        userModel.setContactPoint(userAccount.getContactPoint());
        userModel.setSession(userAccount.getSession());
        userModel.setTenantId(userAccount.getUser().getTenantId());
        userModel.setTenantName(userAccount.getUser().getTenantName());
        userModel.setUserId(userAccount.getUser().getUserId());
        userModel.setUserName(userAccount.getUser().getUserName());
        userModel.setUserNameEn(userAccount.getUser().getUserNameEn());
        return userModel;
    }

    /**
     * 获取当前授权的 appsets
     */
    JSONArray getAppSetsArray(Account account) {
        // Stays null if reading or parsing fails, so callers must handle null as well as an empty
        // array.
        JSONArray array = null;
        try {
            //  JSONException JSONArray 解析时遇到异常
            String appSets = getAccountManager().getUserData(account, "appsets");
            // An empty or missing stored value is read as an empty array instead of being parsed.
            array = JSONArray.parseArray(TextUtils.isEmpty(appSets) ? "[]" : appSets);
        } catch (Exception e) {
            Log.e("SigninSDK", "SuiteAccountManager getAppSetsArray", e);
        }
        return array;
    }

    void updateAppSet(Account account, JSONArray array) {
        // A null array writes an empty JSON array, which clears the list of authorized apps.
        String appSets = array != null ? array.toString() : "[]";
        // 把最新的 app 列表重新写如到 account
        getAccountManager().setUserData(account, "appsets", appSets);
    }

}
