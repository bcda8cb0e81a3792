/*
 * A checked exception holding an HTTP status code and body, both of which are also written into
 * its message.
 */
package com.bytedance.ee.bear.net;

class HttpException extends Exception {
    private int code;
    private String httpStr;

    HttpException(int code, String httpStr) {
        super("Okhttp error, code = " + code + ", body = " + httpStr);
        this.code = code;
        this.httpStr = httpStr;
    }
}
