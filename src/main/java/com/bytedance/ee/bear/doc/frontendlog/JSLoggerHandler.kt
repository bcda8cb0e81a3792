/*
 * Writes the message text of each front-end logger call to the native log under the tag
 * "JSLoggerHandler"; nothing is sent back to JS.
 */
package com.bytedance.ee.bear.doc.frontendlog

import com.bytedance.ee.bear.jsbridge.CallBackFunction
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler
import com.bytedance.ee.log.Log

/** 前端日志打印接口 */
class JSLoggerHandler : IBearJSApiHandler<LoggerMessage> {
    override fun handle(message: LoggerMessage?, function: CallBackFunction?) {
        // A null message logs a null text rather than failing.
        Log.logInfo("JSLoggerHandler", message?.logMessage)
    }

    companion object {
    }
}
