/*
 * Gates each request on the login state: for a request context it asks the LoginChecker. When the
 * answer comes, it emits that same context with the session cookie and trace id set, or fails with
 * NotLoginException. Nothing is emitted before the callback runs, so the request waits on the
 * check.
 */
package com.bytedance.ee.bear.net;

import com.bytedance.ee.bear.account.NotLoginException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

/**
 * Lets a request go on only when the LoginChecker says the user is signed in; the session token it
 * gives goes with the request.
 */
class CheckLoginFun implements Function<NetReqContext, Flowable<NetReqContext>> {
    private final LoginChecker loginChecker;

    CheckLoginFun(LoginChecker loginChecker) {
        this.loginChecker = loginChecker;
    }

    @Override
    public Flowable<NetReqContext> apply(final NetReqContext context) throws Exception {
        return Flowable.create(new FlowableOnSubscribe<NetReqContext>() {
            @Override
            public void subscribe(final FlowableEmitter<NetReqContext> emitter) throws Exception {
                // The flow ends only inside this callback, so a checker that never calls back
                // leaves the request waiting with no value and no error.
                loginChecker.checkLogin(new CheckLoginCallback() {
                    @Override
                    public void onResult(boolean isLogin, String token, String userKey) {
                        // A subscriber that cancelled before the answer gets nothing, not even the
                        // error.
                        if (emitter.isCancelled()) {
                            return;
                        }
                        if (!isLogin) {
                            emitter.onError(new NotLoginException());
                            return;
                        }
                        if (token != null) {
                            context.getHeaders().put("Cookie", "session=" + token);
                        }
                        // A null user key becomes an empty trace id.
                        context.setTraceId(userKey == null ? "" : userKey);
                        emitter.onNext(context);
                        emitter.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.BUFFER);
    }
}
