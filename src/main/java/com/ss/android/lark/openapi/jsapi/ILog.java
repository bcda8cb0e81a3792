/*
 * Logging sink with warn, info, verbose, debug and error levels, each taking a tag and message and
 * optionally a Throwable; OpenApiManager gets one from IOpenApiConfig to log denied calls.
 */
package com.ss.android.lark.openapi.jsapi;

/**
 * 日志
 */
public interface ILog {

    void w(String tag, String msg);
    void w(String tag, String msg, Throwable throwable);
    void w(String tag, Throwable throwable);

    void i(String tag, String msg);
    void i(String tag, String msg, Throwable throwable);

    void v(String tag, String msg);
    void v(String tag, String msg, Throwable throwable);

    void d(String tag, String msg);
    void d(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);
    void e(String tag, String msg, Throwable throwable);
}
