/*
 * Bridge handler that gives the page a login-info object. It holds the app ID, terminal type,
 * device details, a language tag, the stored sessions and the access-control values from the
 * sign-in config. The work runs on the RxJava IO scheduler, which keeps the reads of stored
 * accounts off the main thread. The JSON reply is delivered on the Android main thread.
 * needPermission reports true for this handler.
 */
package com.ss.lark.signinsdk.web.handlers.signin;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;
import com.ss.android.lark.openapi.jsapi.entity.response.Language;
import com.ss.android.lark.openapi.jsapi.entity.response.LoginInfo;
import com.ss.android.lark.openapi.util.FastJsonUtil;
import com.ss.lark.signinsdk.ISigninConfig;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.account.model.AccountModel;
import com.ss.lark.signinsdk.account.model.TerminalType;
import com.ss.lark.signinsdk.base.Log;
import com.ss.lark.signinsdk.entity.AccessControlInfo;
import com.ss.lark.signinsdk.entity.AppInfo;
import com.ss.lark.signinsdk.entity.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class GetLoginInfoHandler extends AbstractJSApiHandler<BaseJSModel> {

    private Context mContext;

    public GetLoginInfoHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handle(BaseJSModel data, CallBackFunction function) {
        loadUserInfo(function);
    }

    private void loadUserInfo(final CallBackFunction function) {
        // Each handle call starts its own subscription, and the reply arrives asynchronously after
        // handle has returned.
        Observable.create(new ObservableOnSubscribe<LoginInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LoginInfo> emitter) {
                // The account manager is built with the context given to the constructor.
                SuiteAccountManager su = new SuiteAccountManager(mContext);
                List<AccountModel> sessions = su.getSessions();

                //登录相关信息
                ISigninConfig config = SigninManager.getInstance().getSignInConfig();
                DeviceInfo deviceInfo = config.getDeviceInfo();
                AppInfo appInfo = config.getAppInfo();
                AccessControlInfo controlInfo = config.getAccessControlInfo();

                // The tag is the language, a hyphen, then the country: Locale("en","US") gives
                // "en-US", and a locale with no country gives "en-" with the hyphen kept.
                Locale locale = config.getCommonEnv().getLanguageEnv().getLocale();
                StringBuilder sb = new StringBuilder(locale.getLanguage())
                        .append("-").append(TextUtils.isEmpty(locale.getCountry()) ? "" : locale.getCountry());

                Language language = new Language(sb.toString());

                // The config, device, app and access-control objects must all be non-null; an
                // exception in this method means the page receives no reply.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setAppId(appInfo.getApplicationId());
                loginInfo.setTerminalType(TerminalType.ANDROID.getValue());
                loginInfo.setDeviceName(deviceInfo.getDeviceName());
                loginInfo.setDeviceOs(deviceInfo.getDeviceOs());
                loginInfo.setDeviceModel(deviceInfo.getDeviceModel());
                loginInfo.setLocale(language.getName());
                loginInfo.setSessions(SuiteAccountManager.getSessions(sessions));
                loginInfo.setStagingFeatureId(controlInfo.getStagingFeatureId());
                loginInfo.setXldcFlowControl(controlInfo.getXldcFlowControl());
                // Only a single onNext is emitted, and the consumer below turns that one value
                // into the reply.
                emitter.onNext(loginInfo);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo allSession) throws Exception {
                        String allSessionsJson;
                        // A null value would be answered with an empty JSON object, "{}".
                        if (allSession != null) {
                            allSessionsJson = FastJsonUtil.toJson(allSession);
                        } else {
                            allSessionsJson = "{}";
                        }
                        function.onResult(allSessionsJson);
                        Log.i("SigninSDK", "GetLoginInfoHandler onSuccess");
                    }
                });
    }

    @Override
    public boolean needPermission() {
        return true;
    }
}
