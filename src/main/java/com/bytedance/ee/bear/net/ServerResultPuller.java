/*
 * Builds a per-request RxJava chain that turns a NetRequest into a parsed T. The request becomes a
 * context, login is optionally checked, the HTTP call is made, code and msg are extracted, errors
 * are handled, and the raw json is parsed by the supplied Parser. The steps after the context is
 * built run on the io scheduler, and results are delivered on the main scheduler. All
 * configuration is fixed at construction and shared by every pull.
 */
package com.bytedance.ee.bear.net;

import android.text.TextUtils;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责从服务器拉取数据并解析为T。
 * 组装发送请求前，接收结果后的动作（比如：检测登录，错误处理）
 */
public class ServerResultPuller<T extends Serializable> {


    private final Parser<T> parser;
    private final boolean secure;
    private final OkHttpInstance okHttpInstance;

    private HeaderInterceptor mHeaderInterceptor;

    private final List<TokenExpireHandler> tokenExpireHandlers;
    private final LoginChecker loginChecker;
    private INetworkMonitor networkMonitor;
    private Map<String, String> commonHeaders= new HashMap<>();

    /**
     * @param parser       解析器
     * @param loginChecker 登录监测器
     */
    public ServerResultPuller(
            OkHttpInstance okHttpInstance,
            INetworkMonitor iNetworkMonitor,
            Parser<T> parser,
            HeaderInterceptor headerInterceptor ,
            LoginChecker loginChecker,
            List<TokenExpireHandler> tokenExpireHandlers,
            boolean secure,
            Map<String, String> pCommonHeaders) {

        this.okHttpInstance = okHttpInstance;
        this.parser = parser;
        this.mHeaderInterceptor = headerInterceptor;
        this.tokenExpireHandlers = tokenExpireHandlers;
        this.loginChecker = loginChecker;
        this.secure = secure;
        this.networkMonitor = iNetworkMonitor;

        // Entries whose key or value is null or empty are dropped, so only complete headers reach
        // RequestToContextFun.
        for (Map.Entry<String, String> entry : pCommonHeaders.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            commonHeaders.put(key, value);
        }
    }

    public Flowable<T> pull(NetRequest command) {
        return pullWithChecker(command, loginChecker);
    }

    /**
     * The checker passed here is used instead of the field; with null, the login step is skipped.
     */
    public Flowable<T> pullWithChecker(NetRequest command, LoginChecker loginChecker){

        // observeOn(io) moves the login check and the network call off the subscribing thread.
        Flowable flowable = Flowable.just(command)
                .map(new RequestToContextFun( secure, commonHeaders))
                .observeOn(BearSchedulers.io());

        if(loginChecker != null) {
            // 检查登录
            Log.d("ServerResultPuller", "pull: login checker is provided.");
            flowable = flowable.flatMap(new CheckLoginFun(loginChecker));
        }

        // Each step feeds the next: the CloudReqFun output goes to ParseCodeFun as a string, and
        // the RawServerResult left after ErrorHandleFun is reduced to its raw json. So the whole
        // body, not the extracted data field, is what the Parser receives.
        return flowable
                .flatMap(new CloudReqFun(okHttpInstance, networkMonitor , mHeaderInterceptor))
                .map(new ParseCodeFun())
                .map(new ErrorHandleFun(tokenExpireHandlers))
                .map((io.reactivex.functions.Function<RawServerResult, String>) RawServerResult::getJson)
                .map(new ParseFunction(parser))
                .observeOn(BearSchedulers.main());
    }


}
