package com.bytedance.ee.bear.jsbridge.jsapi;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.jsbridge.BridgeHandler;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ReflectUtil;

class OpenApiManager$1 implements BridgeHandler {

    IBearJSApiHandler handler;
    
    @Override
    public void handle(String data, final CallBackFunction callBackFunction) {
        final Class<?> argType = ReflectUtil.getGenericArgument(this.handler);
        if (argType == null) {
            this.handler.handle(null, callBackFunction);
        } else {
            Object arg = null;
            // A parse failure is only logged. The handler still runs with a null argument, so the
            // callback is always passed on and never silently dropped.
            try {
                arg = JSON.parseObject(data, argType);
            } catch (final Throwable t) {
                Log.logError("registerHandler", t);
            }
            this.handler.handle(arg, callBackFunction);
        }
    }
    
}
