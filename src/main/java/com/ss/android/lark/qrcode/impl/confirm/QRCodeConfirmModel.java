/*
 * Backs the confirmation screen with the login and device services. It confirms or cancels a QR
 * login using the token read from the launching intent, and it reads or writes the
 * mobile-notification setting. Each service callback is wrapped into a UI callback by the base
 * model's callback manager before it is handed over. Errors go to the caller's callback, except
 * when loading the notify setting, where local device state is reported instead.
 */
package com.ss.android.lark.qrcode.impl.confirm;

import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.device.service.IDeviceManager;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.IDeviceService;
import com.ss.android.lark.device.service.NotifySettings;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;

public class QRCodeConfirmModel extends BaseModel implements IQRConfirmContract.IModel {
    private IQRConfirmContract.IModel.Delegate delegate;

    private IDeviceService deviceService;
    private ILoginService loginService;
    private IDeviceManager deviceManager;

    private String token;

    /**
     * Both modules are looked up once through LarkModuleManager. The token may be null, and each
     * login method checks it before sending a request.
     */
    public QRCodeConfirmModel(Intent intent) {
        token = extractToken(intent);

        ILoginModule loginModule = LarkModuleManager.getModule(ILoginModule.class);
        loginService = loginModule.getLoginService();

        IDeviceModule deviceModule = LarkModuleManager.getModule(IDeviceModule.class);
        deviceService = deviceModule.getDeviceService();
        deviceManager = deviceModule.getDeviceManager();
    }

    public void setDelegate(IQRConfirmContract.IModel.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns null when the intent has no extras; otherwise returns the token extra, which is
     * itself null if absent.
     */
    private String extractToken(Intent intent) {
        if (intent.getExtras() != null) {
            return intent.getExtras().getString("login_pc_login_qrcode_token");
        }

        return null;
    }

    @Override
    public void cancelLogin(IGetDataCallback<ILoginService.ValidateQRTokenResponse> callback) {
        // TextUtils.isEmpty treats null and "" alike, so a missing token ends at the delegate and
        // the callback is never called.
        if (TextUtils.isEmpty(token)) {
            delegate.onTokenInvalid();
            return;
        }

        loginService.cancelQRLogin(token, getCallbackManager().createUiGetDataCallback(callback));
    }

    @Override
    public void confirmLogin(IGetDataCallback<ILoginService.ValidateQRTokenResponse> callback) {
        if (TextUtils.isEmpty(token)) {
            delegate.onTokenInvalid();
            return;
        }

        loginService.confirmQRLogin(token, getCallbackManager().createUiGetDataCallback(callback));
    }

    /**
     * The local flag is updated only after the server accepts the change. A null callback is
     * tolerated on both paths.
     */
    @Override
    public void updateNotifyOption(final boolean notify, final IGetDataCallback<Boolean> callback) {
        IGetDataCallback<String> successCallback = new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String ret) {
                deviceManager.setMobileNotifyDisabled(notify);
                if (callback != null) {
                    callback.onSuccess(notify);
                }
            }

            @Override
            public void onError(ErrorResult result) {
                if (callback != null) {
                    callback.onError(result);
                }

            }
        };

        UIGetDataCallback wrappedCallback = getCallbackManager().createUiGetDataCallback(successCallback);
        deviceService.setPushEnabledAsync(notify, wrappedCallback);
    }

    @Override
    public void loadNotifyOption(final IGetDataCallback<Boolean> callback) {
        UIGetDataCallback wrappedCallback = getCallbackManager().createUiGetDataCallback(new IGetDataCallback<NotifySettings>() {
            @Override
            public void onError(ErrorResult result) {
                // The fallback negates the local value so that it matches the disabled flag that
                // onSuccess reports: isNotifyEnabled true gives false. On this path the callback
                // must be non-null.
                Log.e(result.getErrorMsg());
                // 网络获取失败，使用本地数据
                callback.onSuccess(!deviceManager.isNotifyEnabled());
            }

            @Override
            public void onSuccess(NotifySettings enabled) {
                // Stores both server flags in the device manager before reporting the disable
                // flag.
                deviceManager.setMobileNotifyDisabled(enabled.isDisableMobileNotify());
                deviceManager.setStillNotifyAt(enabled.isStillNotifyAt());
                if (callback != null) {
                    callback.onSuccess(enabled.isDisableMobileNotify());
                }
            }
        });
        deviceService.getNotifySettings(wrappedCallback);
    }
}
