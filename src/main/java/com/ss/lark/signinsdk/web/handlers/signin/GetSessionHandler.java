/*
 * Bridge handler that looks up the stored session for a contact point sent by the page and returns
 * it as JSON. A missing model or empty contact point is answered with "{}" at once, on the calling
 * thread. Otherwise the lookup runs on the RxJava IO scheduler and the reply is delivered on the
 * Android main thread. needPermission reports true.
 */
package com.ss.lark.signinsdk.web.handlers.signin;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.ContactPoint;
import com.ss.android.lark.openapi.jsapi.entity.response.Session;
import com.ss.android.lark.openapi.util.FastJsonUtil;
import com.ss.lark.signinsdk.account.SuiteAccountManager;
import com.ss.lark.signinsdk.account.model.AccountModel;
import com.ss.lark.signinsdk.base.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GetSessionHandler extends AbstractJSApiHandler<ContactPoint> {

    private Context mContext;

    public GetSessionHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handle(final ContactPoint model, CallBackFunction function) {
        loadSession(model, function);
    }

    private void loadSession(final ContactPoint model, final CallBackFunction function) {
        // Empty input is answered synchronously, before any background work starts.
        if (model == null || TextUtils.isEmpty(model.getContactPoint())) {
            function.onResult("{}");
            return;
        }
        Observable.create(new ObservableOnSubscribe<Session>() {
            @Override
            public void subscribe(ObservableEmitter<Session> emitter) {
                SuiteAccountManager su = new SuiteAccountManager(mContext);
                // A missing account or an empty session string leaves the default Session in
                // place, so the page still gets that object serialized rather than "{}".
                AccountModel accountModel = su.getSession(model.getContactPoint());
                Session session = new Session();
                if (accountModel != null && !TextUtils.isEmpty(accountModel.getSession())) {
                    session = new Session(accountModel.getSession());
                }
                emitter.onNext(session);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Session>() {
                    @Override
                    public void accept(Session session) throws Exception {
                        // subscribe always emits a constructed Session, so this consumer takes the
                        // serializing branch.
                        if (session == null) {
                            function.onResult("{}");
                            Log.i("SigninSDK", "GetSessionHandler onFailed");
                        } else {
                            String feedListResult = getAppListResult(session);
                            function.onResult(feedListResult);
                            Log.i("SigninSDK", "GetSessionHandler onSuccess");
                        }
                    }
                });
    }

    /**
     * Serializes the session with FastJsonUtil; a null session gives "{}".
     */
    private String getAppListResult(Session session) {
        if (session == null) {
            return "{}";
        }
        String allSessionsJson = FastJsonUtil.toJson(session);
        return allSessionsJson;
    }

    @Override
    public boolean needPermission() {
        return true;
    }
}
