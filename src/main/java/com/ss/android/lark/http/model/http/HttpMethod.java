/*
 * Methods BaseOkHttpRequest can send; it uses GET when none is given.
 */
package com.ss.android.lark.http.model.http;

public enum HttpMethod {
    GET, POST, PUT, DELETE, PATCH
}
