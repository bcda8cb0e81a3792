/*
 * RxJava function that loads the logged-in user's token into a request holder before the request
 * goes on. For each holder, checkLogin wraps AccountDbManager.queryUser in a buffered Flowable. A
 * found user sets its token on the holder, which is then emitted and completed. An
 * EmptyResultSetException becomes NotLoginException, other errors pass through unchanged, and
 * either error is signalled only while the downstream has not cancelled.
 */
package com.bytedance.ee.bear.account;

import android.arch.persistence.room.EmptyResultSetException;

import com.bytedance.ee.log.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class CheckLoginFun<D extends TokenHolder> implements Function<D, Flowable<D>> {
    private AccountDbManager accountDbManager;

    public CheckLoginFun(AccountDbManager accountDbManager) {
        this.accountDbManager = accountDbManager;
    }

    @Override
    public Flowable<D> apply(final D tokenHolder) throws Exception {
        // 查询用户数据，判断用户是否登录
        return checkLogin(tokenHolder);
    }

    /**
     * 检测登录状态
     *
     * @param tokenHolder 需要token的请求
     */
    public Flowable<D> checkLogin(D tokenHolder) {
        return Flowable.create(emitter -> {
            accountDbManager.queryUser().subscribe(user -> {
                Log.d("CheckLoginFun", "Have logged in but not cache token, loaded it.");
                // The token is written into the same holder that is emitted, so downstream
                // receives it filled in.
                tokenHolder.setToken(user.getToken());
                emitter.onNext(tokenHolder);
                emitter.onComplete();
            }, throwable -> {
                // Room raises this when the user query finds no row, which is read as nobody
                // having logged in.
                if (throwable instanceof EmptyResultSetException) {
                    Log.d("CheckLoginFun", "Have not logged in! Can't send request.");
                    // 没有登录
                    if (!emitter.isCancelled()) {
                        emitter.onError(new NotLoginException());
                        emitter.onComplete();
                    }
                } else {
                    Log.d("CheckLoginFun", "Load token error! Can't send request.", throwable);
                    // 其他异常
                    if (!emitter.isCancelled()) {
                        emitter.onError(throwable);
                        emitter.onComplete();
                    }
                }
            });
        }, BackpressureStrategy.BUFFER);
    }
}
