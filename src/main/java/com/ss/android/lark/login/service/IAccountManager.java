package com.ss.android.lark.login.service;

/**
 * AccountManager
 *
 */
public interface IAccountManager {

    LoginInfo getLoginInfo();

    /**
     * update cachedLoginInfo in memory and spData in file
     * @param loginInfo
     */
    void saveLoginInfo(LoginInfo loginInfo);

    /**
     * notify observors when LoginInfo changed
     *
     * @param oldAccount
     * @param newAccount
     */
    void dispatchLoginInfoChange(LoginInfo oldAccount, LoginInfo newAccount);

    /**
     * 最小化逻辑
     */
    boolean isCurrentUser(String loginUserId);

    /**
     * web端更新token 是否需要同步到native
     *
     * @return
     */
    boolean isDoubleCheckEnabled();

    String getUserId();

    LoginInfo getCurrentUser();

    boolean isGuest();

    boolean shouldHideChatTag();

    String getSession();

    String getTenantCode();

    boolean isLoggedIn();

    void logout();

    boolean isTenantIdZero();

    /**
     * True when there is no LoginInfo, or its tenant id is empty or "1".
     */
    boolean isDefaultTenant();

    interface OnLoginInfoChangeListener {
        void onLoginInfoChanged(LoginInfo oldAccount, LoginInfo newAccount);
    }

    void setOnLoginInfoChangeListener(OnLoginInfoChangeListener listener);

    /**
     * Stored as an int under a global preference key.
     */
    void setLogoutResult(int result);

}
