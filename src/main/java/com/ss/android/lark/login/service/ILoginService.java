package com.ss.android.lark.login.service;

import android.content.Context;

import com.ss.android.callback.IGetDataCallback;

/**
 * Signing out, switching the signed-in user, and confirming a desktop sign-in by QR code.
 */
public interface ILoginService {

    /**
     * What a QR token check, confirm or cancel came back with.
     */
    class ValidateQRTokenResponse {
        private final boolean success;
        private final int retCode;
        private final String message;
        private final String displayMessage;
        private final Boolean showNotificationOption;

        public ValidateQRTokenResponse(boolean success, int retCode, String message, String displayMessage, Boolean showNotificationOption) {
            this.success = success;
            this.retCode = retCode;
            this.message = message;
            this.displayMessage = displayMessage;
            this.showNotificationOption = showNotificationOption;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getRetCode() {
            return retCode;
        }

        public String getMessage() {
            return message;
        }

        public String getDisplayMessage() {
            return displayMessage;
        }

        public boolean isShowNotificationOption() {
            return showNotificationOption != null && showNotificationOption;
        }
    }

    /**
     * What a QR token request asks for.
     */
    enum AuthPCRequestType {
        CHECK, CONFIRM, CANCEL
    }

    void logout(Context context);

    void checkPcLoginAvailable(IGetDataCallback<String> callback);

    void checkQrToken(String token, IGetDataCallback<ValidateQRTokenResponse> callback);

    void confirmQrToken(String token, IGetDataCallback<ValidateQRTokenResponse> callback);

    void cancelQrToken(String token, IGetDataCallback<ValidateQRTokenResponse> callback);

    void resetPullFeedListState();

    void switchUser(String tenantId, String userId, IGetDataCallback<String> callback);

    /**
     * The SDK found the stored account is not the signed-in one: the local sign-in state is cleared,
     * without telling the server.
     */
    void resetAccount();

    /**
     * After a sign-in the new user's feed is pulled from the start.
     */
    default void onLoginSuccess() {
        resetPullFeedListState();
    }

    /**
     * After the server took the sign-out: the local sign-in state is cleared.
     */
    default void onLogoutSuccess(Context context) {
        logout(context);
    }

    default void confirmQRLogin(String token, IGetDataCallback<ValidateQRTokenResponse> callback) {
        confirmQrToken(token, callback);
    }

    default void cancelQRLogin(String token, IGetDataCallback<ValidateQRTokenResponse> callback) {
        cancelQrToken(token, callback);
    }

    /** Whether no one is signed in (as the account manager tells). */
    default boolean isGuest() {
        return com.ss.android.lark.module.manager.LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isGuest();
    }
}
