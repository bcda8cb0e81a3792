/*
 * Backs the system settings screen by reading and writing settings through the injected setting,
 * login, contact, resource and address-book services and reporting results through callbacks. The
 * constructor binds the annotated service fields. create registers push listeners, and destroy
 * unregisters them and drops the delegate, so create must run before destroy. Contact-setting
 * pushes are forwarded to the delegate given to setDelegate. Cache clearing and the cache size
 * total each combine an SDK result with local work from DataCleanUtil, and the re-signin flow ends
 * in a logout broadcast.
 */
package com.ss.android.lark.mine.setting;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.IContactService;
import com.ss.android.lark.ding.service.IDingAddressBook;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.event.LoginStatusChangedEvent;
import com.ss.android.lark.featuregating.service.IFeatureGatingModule;
import com.ss.android.lark.featuregating.service.IFeatureGatingService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.SigninListener;
import com.ss.android.lark.login.SignoutListener;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.ILoginService;
import com.ss.android.lark.module.annotation.BindModule;
import com.ss.android.lark.module.api.ModuleBinder;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.resource.service.IResourceModule;
import com.ss.android.lark.resource.service.IResourceService;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.setting.service.ISettingService;
import com.ss.android.lark.utils.DataCleanUtil;
import com.ss.android.mvp.BaseModel;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.http.logout.LogoutResponse;

@SuppressWarnings("SweetTooLong")
public class MineSystemSettingModel extends BaseModel implements IMineSystemSettingContract.IModel {
    /**
     * Set by ModuleBinder.bindAll in the constructor rather than by this class, and null until
     * that binding has run.
     */
    @BindModule(module = IContactModule.class)
    IContactService contactService;

    @BindModule(module = IResourceModule.class)
    IResourceService resourceService;

    @BindModule(module = IDingModule.class)
    IDingAddressBook dingAddressBook;

    @BindModule(module = IFeatureGatingModule.class)
    IFeatureGatingService featureGatingService;

    /**
     * Passed in by the constructor; it supplies the system setting snapshot, the sync state and
     * the auto-update work status.
     */
    private ISettingService settingService;
    private ILoginService     loginService;
    /**
     * Receives pushed contact-setting changes; it is set by setDelegate and cleared in destroy, so
     * pushes that arrive after destroy are dropped.
     */
    private Delegate delegate;
    /**
     * Created in create and used by destroy, so destroy needs create to have run first.
     */
    private PushAnnotationCollector pushCollector;

    public MineSystemSettingModel(ISettingService settingService, ILoginService loginService){
        this.settingService = settingService;
        this.loginService = loginService;
        // Binding in the constructor sets the annotated service fields before any fetch or update
        // method can run; MineSystemSettingModel$$ModuleBinder.bind shows the four assignments.
        ModuleBinder.bindAll(this);
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        super.create();
        // Registers this model's @Push methods, such as onPushMailMembers, so push payloads reach
        // them until destroy unregisters them.
        pushCollector = new PushAnnotationCollector(this);
        pushCollector.registerAnnotatedListeners();
    }

    @Override
    public void destroy() {
        super.destroy();
        pushCollector.unregisterListeners();
        delegate = null;
    }

    @Override
    public void fetchSystemSetting(final IGetDataCallback<ISettingService.MineSystemSetting> callback) {
        // The service receives the callback after it passes through the callback manager, while
        // the value returned by getMineSystemSetting goes straight to the caller's callback.
        IGetDataCallback<ISettingService.MineSystemSetting> dataCallback = getCallbackManager().wrapAndAddCallback(callback);
        callback.onSuccess(settingService.getMineSystemSetting(dataCallback));
    }

    @Override
    public void fetchNotifyEnabled(final IGetDataCallback<Boolean> callback) {
        // The caller's callback may be null, so the inner adapter checks it before forwarding
        // either the Boolean or the error.
        contactService.getContactSetting(getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(ErrorResult error) {
                if(callback != null) {
                    callback.onError(error);
                }
            }
        }));
    }

    @Override
    public void fetchDisplayName(final Context context, final IGetDataCallback<String> callback) {
        // A null callback returns before anything starts, so no re-signin is attempted when there
        // is nothing to report to.
        if(callback == null){
            return;
        }

        final IGetDataCallback<String> resultCallback = getCallbackManager().wrapAndAddCallback(callback);
        // The proxy wraps a SignoutListener and runs this handler with the sign-out result;
        // anything other than a LogoutResponse, or an unsuccessful one, becomes a logout failed
        // error.
        SignoutListenerProxy proxy = new SignoutListenerProxy(new SignoutListener(context),
                new SignoutListenerProxy.RunnableWithParam() {
                    @Override
                    public void run(Object param) {
                        if (!(param instanceof LogoutResponse)) {
                            resultCallback.onError(new ErrorResult("logout failed"));
                            return;
                        }
                        LogoutResponse logoutResponse = (LogoutResponse)param;
                        if (logoutResponse.isSuccess()) {
                            // On success the login service is told first, using the application
                            // context, then LoginStatusChangedEvent(false) is broadcast, and only
                            // then does the response message reach the callback.
                            loginService.onLogoutSuccess(context.getApplicationContext());
                            EventBus.getDefault().trigger(new LoginStatusChangedEvent(false));
                            resultCallback.onSuccess(logoutResponse.getMessage());
                        } else {
                            resultCallback.onError(new ErrorResult("logout failed"));
                        }
                    }
                });


        SigninManager.getInstance().reSignin(context, proxy, new SigninListener(context));
    }

    @Override
    public void updateSetting(final boolean enable, final IGetDataCallback<Object> callback) {
        // The address book upload runs only when the requested state differs from
        // isSettingsSynced; for example, enable true while already synced does nothing, and no
        // callback fires.
        if(enable!= settingService.isSettingsSynced()) {
            // Success is ignored here, and only errors are passed on to the caller's callback.
            UIGetDataCallback<Object> dataCallback = getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<Object>() {
                @Override
                public void onSuccess(Object response) {

                }

                @Override
                public void onError(ErrorResult error) {
                    callback.onError(error);
                }
            });
            dingAddressBook.uploadAddressBook(enable, dataCallback);
        }
    }

    @Override
    public void saveNotifyEnabled(final boolean enabled, final IGetDataCallback<Boolean> callback) {
        // Success is reported as true whatever Boolean the contact service returns, and a null
        // callback is skipped on both paths.
        contactService.setContactSetting(enabled, new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if(callback != null){
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(ErrorResult error) {
                if(callback != null){
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void fetchAtEnabled(final IGetDataCallback<Boolean> callback) {
        final IGetDataCallback<Boolean> resultCallback = getCallbackManager().wrapAndAddCallback(callback);
        // Clears the SDK resource cache first; both outcomes then clean the local user cache in
        // handleResult.
        resourceService.clearResourceCache(new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                handleResult(true);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                handleResult(false);
            }

            private void handleResult(boolean sdkResult) {
                boolean isSuccess = DataCleanUtil.cleanUserCache(CommonConstants.getAppContext());
                if (resultCallback != null) {
                    // Reports success if either cleanup worked, so an SDK failure with a
                    // successful local clean still yields true; this path only ever calls
                    // onSuccess.
                    resultCallback.onSuccess(isSuccess || sdkResult);
                }
            }
        });
    }

    @Override
    public void fetchVersion(final IGetDataCallback<String> callback) {
        IGetDataCallback<Float> dataCallback = getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Float>() {
            @Override
            public void onSuccess(final Float callBack) {
                // The SDK size is a float scaled by 1024*1024 into bytes, so 1.5 becomes 1572864,
                // with any fraction cut off by the long cast.
                handleSize((long) (callBack * 1024 * 1024));
            }

            @Override public void onError(ErrorResult errorResult) {
                // An SDK error counts as zero bytes, so the formatted total falls back to the
                // local cache size alone.
                handleSize(0);
            }
            private void handleSize(long sdkSize){
                long androidSizeInB = DataCleanUtil.getUserCacheSize(
                        CommonConstants.getAppContext());
                Log.i("MineSystemSettingModel", "androidSizeInB:" + androidSizeInB + " sdkSizeInB:" + sdkSize);
                // The subtitle shows the sum of the local user cache and the SDK resource cache,
                // formatted by DataCleanUtil.
                String clearSize = DataCleanUtil.getFormatSize(androidSizeInB + sdkSize);
                if (callback != null) {
                    callback.onSuccess(clearSize);
                }
            }
        });
        resourceService.getResourceCacheSize(dataCallback);
    }

    @Override
    public void setSettingEnabled(boolean autoUpdateEnabled) {
        settingService.setAutoUpdateWorkStatus(autoUpdateEnabled);
    }

    @Override
    public void fetchTranslateEnabled(IGetDataCallback<Boolean> getNeedTranslationCallback) {
        // Reads the auto-update work status, the same value setSettingEnabled writes.
        settingService.getAutoUpdateWorkStatus(getCallbackManager().wrapAndAddGetDataCallback(getNeedTranslationCallback));
    }

    @Override
    public boolean isInternalVisible() {
        // Looked up on each call; it returns true when the current account belongs to the default
        // tenant.
        return LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isDefaultTenant();
    }

    /**
     * Handles pushContactSetting payloads gathered by pushCollector and forwards the
     * contact_setting_allow_chat_application flag only while a delegate is set.
     */
    @Push("pushContactSetting")
    public void onPushMailMembers(JSONObject dataObj) {
        boolean is_opened = dataObj.getBoolean(
                "contact_setting_allow_chat_application");
        if (delegate != null) {
            delegate.onSettingChanged(is_opened);
        }
    }
}
