/*
 * Checks each ServerResult. Code 5 first notifies every token-expire handler. Any non-zero code
 * then throws ServerResultException, and code 0 passes the result through unchanged.
 */
package com.bytedance.ee.bear.net;

import io.reactivex.functions.Function;

import java.util.List;

public class ErrorHandleFun<T extends ServerResult> implements Function<T, T> {

    private final List<TokenExpireHandler> tokenExpireHandlers;

    @Override
    public T apply(T serverResult) throws Exception {
        return checkResult(serverResult);
    }

    ErrorHandleFun(List<TokenExpireHandler> tokenExpireHandlers) {
        this.tokenExpireHandlers = tokenExpireHandlers;
    }

    public T checkResult(T serverResult) throws Exception {
        int code = serverResult.getCode();
        // Code 5 runs the handlers and still throws below, because 5 is non-zero.
        if (code == 5 && this.tokenExpireHandlers != null) {
            for (TokenExpireHandler handler : tokenExpireHandlers) {
                handler.onTokenExpire();
            }
        }
        if (code != 0) {
            // Only a RawServerResult puts its raw JSON into the exception; other results pass an
            // empty string.
            if (serverResult instanceof RawServerResult) {
                throw new ServerResultException(code, serverResult.getMsg(), serverResult.getData(), ((RawServerResult) serverResult).getJson());
            }
            throw new ServerResultException(code, serverResult.getMsg(), serverResult.getData(), "");
        }
        return serverResult;
    }
}
