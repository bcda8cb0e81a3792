/*
 * Holds the signed-in user's LoginInfo in memory, persisted as JSON in global shared preferences,
 * and answers user id, session, tenant and login-state queries from it. Every read goes through
 * getLoginInfo, which returns the cache only in the main process after a successful load.
 * Otherwise it reloads from preferences and, when no session is stored, rebuilds from legacy keys
 * and saves the result. A read-write lock guards the cache and the load. Logout blanks the legacy
 * token and then saves null.
 */
package com.ss.android.lark.login.service.impl;

import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.FastJsonUtil;
import com.ss.android.util.ProcessUtil;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AccountManager implements IAccountManager {

    /**
     * Reads take the read lock; saves and reloads take the write lock. Reentrancy lets
     * loadLoginInfo call saveLoginInfo while it already holds the write lock.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private volatile LoginInfo loginInfo;
    /**
     * Set only by a load that ends with a usable LoginInfo, and saveLoginInfo never sets it, so a
     * failed load makes the next read load again.
     */
    private volatile AtomicBoolean loaded = new AtomicBoolean(false);
    private OnLoginInfoChangeListener onLoginInfoChangeListener;

    @Override
    public LoginInfo getLoginInfo() {
        // Outside the main process the cache is never used, so every call reloads from
        // preferences.
        boolean isMainProcess = ProcessUtil.isMainProcess(CommonConstants.getAppContext());
        return getLoginInfo(isMainProcess);
    }

    private LoginInfo getLoginInfo(boolean isMF) {
        try {
            lock.readLock().lock();
            if (isMF && loaded.get() && this.loginInfo != null) {
                return this.loginInfo;
            }
        } finally {
            lock.readLock().unlock();
        }

        // Runs between two read-lock sections because a read lock cannot be upgraded to the write
        // lock loadLoginInfo takes. A save in the gap is what the second read then returns.
        loadLoginInfo();
        try {
            lock.readLock().lock();
            return this.loginInfo;
        } finally {
            lock.readLock().unlock();
        }
    }


    @Override
    public String getUserId() {
        LoginInfo loginInfo = getLoginInfo();
        return (loginInfo == null) ? "" : loginInfo.getUserId();
    }

    @Override
    public LoginInfo getCurrentUser() {
        return getLoginInfo();
    }

    /**
     * Anyone not signed in.
     */
    @Override
    public boolean isGuest() {
        return !isLoggedIn();
    }

    /**
     * Users of tenant "0" see no chat tags (external, department, all staff).
     */
    @Override
    public boolean shouldHideChatTag() {
        return isTenantIdZero();
    }

    @Override
    public String getSession() {
        LoginInfo loginInfo = getLoginInfo();
        return (loginInfo == null) ? "" : loginInfo.getSession();
    }

    @Override
    public String getTenantCode() {
        LoginInfo loginInfo = getLoginInfo();
        String code = (loginInfo == null) ? "" : loginInfo.getTenantCode();
        // An explicit tenant code wins. Otherwise tenant id "0" gives "www", and "1" gives the
        // second fixed code; "1" is also assumed when there is no LoginInfo. Any other id returns
        // the empty or null code unchanged.
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        String id = loginInfo == null ? "1" : loginInfo.getTenantId();
        if ("0".equals(id)) {
            return "www";
        } else if ("1".equals(id)) {
            return "examplecorp";
        } else {
            return code;
        }
    }

    @Override
    public boolean isLoggedIn() {
        LoginInfo loginInfo = getLoginInfo();
        // Needs both a non-empty session and a non-empty user id; a LoginInfo with only one of
        // them counts as logged out.
        return loginInfo != null && !TextUtils.isEmpty(loginInfo.getSession()) && !TextUtils.isEmpty(loginInfo.getUserId());
    }

    @Override
    public boolean isCurrentUser(String loginUserId) {
        String currentLoginUserId = getUserId();
        return !TextUtils.isEmpty(currentLoginUserId) && currentLoginUserId.equals(loginUserId);
    }

    /**
     * 更新accountInfo 无论登录还是登出都会更新，需要保存到spData中
     */
    @Override
    public void saveLoginInfo(LoginInfo accountInfo) {
        try {
            lock.writeLock().lock();
            // The cache and the stored JSON change under one write lock, so a reload cannot
            // interleave between the two writes.
            this.loginInfo = accountInfo;

            String json = FastJsonUtil.toJSONString(accountInfo);
            GlobalSP.getInstance().putString("key_logininfo", json);
        } finally {
            lock.writeLock().unlock();
        }
        if (accountInfo == null) {
            Log.i("AccountManager", "clear LoginInfo");
        } else {
            if (TextUtils.isEmpty(accountInfo.getContactPoint())) {
                Log.i("AccountManager", "saveLoginInfo : loginAccount is empty");
            } else {
                Log.i("AccountManager", "saveLoginInfo : loginAccount is not empty");
            }
        }
        // Runs after the lock is released, on every save, clears included.
        UserSP.reset();
    }

    /**
     * 只在登录后调用分发loginInfo变化,退出后在外部引用地方进行处理
     *
     * @param oldAccount
     * @param newAccount
     */
    @Override
    public void dispatchLoginInfoChange(LoginInfo oldAccount, LoginInfo newAccount) {
        // Null and equal new values are skipped. setOnLoginInfoChangeListener must have been
        // called first, because the field is used without a null check.
        if (newAccount != null && !newAccount.equals(oldAccount)) {
            onLoginInfoChangeListener.onLoginInfoChanged(oldAccount, newAccount);
        }
    }

    @Override
    public void setLogoutResult(int logoutResult) {
        GlobalSP.getInstance().putInt("sp_key_result_logout", logoutResult);
    }

    @Override
    public void logout() {
        // Clearing the app token first keeps buildLoginInfo from rebuilding a session from
        // the legacy keys on any later load.
        GlobalSP.getInstance().putString("KEY_APPTOKEN", "");
        // With the token already blank, the next load after this null save has nothing to rebuild
        // from and leaves loaded false.
        saveLoginInfo(null);
    }

    @Override
    public boolean isTenantIdZero() {
        LoginInfo account = getLoginInfo();
        return account != null && "0".equals(account.getTenantId());
    }

    @Override
    public boolean isDefaultTenant() {
        LoginInfo loginInfo = getLoginInfo();
        // A missing LoginInfo, an empty id and "1" all count as default; "0" and any other id do
        // not.
        return (loginInfo == null || TextUtils.isEmpty(loginInfo.getTenantId()) || "1".equals(loginInfo.getTenantId()));
    }

    @Override
    public void setOnLoginInfoChangeListener(IAccountManager.OnLoginInfoChangeListener listener) {
        this.onLoginInfoChangeListener = listener;
    }

    @Override
    public boolean isDoubleCheckEnabled() {
        return GlobalSP.getInstance().getBoolean("key_doublecheck", false);
    }

    /**
     * 确保加载loginInfo数据不能出错 需要赋默认值
     */
    private void loadLoginInfo() {
        try {
            lock.writeLock().lock();
            String lastAccountStr = GlobalSP.getInstance().getString("key_logininfo", (String) null);
            LoginInfo accountBean = FastJsonUtil.parseObject(lastAccountStr, LoginInfo.class);
            // The parsed value replaces the cache even when it is null or has no session; the
            // fallback below may overwrite it.
            loginInfo = accountBean;
            Log.i("AccountManager", "loadLoginInfo getSpData");
            if (accountBean == null || TextUtils.isEmpty(accountBean.getSession())) {
                LoginInfo loginInfo2 = buildLoginInfo();
                if (loginInfo2 == null) {
                    // With no legacy token, the cache keeps the parsed value, possibly null, and
                    // readers get that value.
                    loaded.set(false);
                    return;
                } else {
                    loginInfo = loginInfo2;
                    // Persisting the rebuilt info lets the next load find it under the current
                    // key.
                    saveLoginInfo(loginInfo);
                }
            }
            loaded.set(true);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 升级需要构造出LoginInfo 以便一些业务的满足
     * 只适用之前升级，reset 清掉数据更新LoginInfo数据
     */
    private LoginInfo buildLoginInfo() {
        // A rebuild happens only when a non-empty legacy token exists. User id, chatter names and
        // phone are copied as found, possibly empty, and the tenant is fixed to "1".
        String defaultValue = "";
        String session = GlobalSP.getInstance().getString("KEY_APPTOKEN", defaultValue);
        //没有token，证明没有登录过
        if (TextUtils.isEmpty(session)) {
            Log.i("AccountManager", "buildLoginInfo session isEmpty");
            return null;
        }
        String userId = GlobalSP.getInstance().getString("userId");
        if (TextUtils.isEmpty(userId)) {
            Log.i("AccountManager->getLoginUserId from GlobalSP is empty and read copy loginUserId");
        }
        String chatterJson = GlobalSP.getInstance().getString("chatter_info");
        if (TextUtils.isEmpty(chatterJson)) {
            Log.i("AccountManager->getLoginUserId from GlobalSP is empty and read copy loginUserId");
        }
        Chatter chatter = FastJsonUtil.parseObject(chatterJson, Chatter.class);
        String phone = GlobalSP.getInstance().getString("lastTryLoginUserPhone");
        Log.i("getLastLoginAccount");
        LoginInfo info = new LoginInfo();
        info.setSession(session);
        info.setUserId(userId);
        info.setUserName((chatter == null) ? defaultValue : chatter.getName());
        info.setUserNameEn((chatter == null) ? defaultValue : chatter.getEnName());
        info.setTenantId("1");
        info.setContactPoint(phone);
        return info;
    }
}
