/*
 * Wraps each NetRequest in a new NetReqContext with an empty URL, the secure flag as forceRetry,
 * and the common headers captured at construction.
 */
package com.bytedance.ee.bear.net;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * 将NetRequest构建为NetReqContext并返回
 */
class RequestToContextFun implements Function<NetRequest, NetReqContext> {

    private boolean secure;
    private final Map<String, String> headers  = new HashMap<>();

    public RequestToContextFun(boolean secure, Map<String, String> commonHeaders) {
        this.secure = secure;
        // The entries are copied into this object's own map, so later changes to the caller's map
        // do not reach contexts built afterwards.
        headers.putAll(commonHeaders);
    }

    @Override
    public NetReqContext apply(NetRequest request) throws Exception {
        return toContext(request);
    }

    public NetReqContext toContext(NetRequest request) throws Exception {
        NetReqContext context = new NetReqContext();
        context.setRequest(request);
        context.setUrl("");
        context.setForceRetry(secure);
        context.addHeaders(headers);
        return context;
    }
}
