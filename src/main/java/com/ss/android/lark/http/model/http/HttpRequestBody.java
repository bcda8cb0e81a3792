/*
 * An immutable body. BaseOkHttpRequest parses its content type string with OkHttp and sends null
 * content as an empty string.
 */
package com.ss.android.lark.http.model.http;

/**
 * A request body: its content type and text.
 */
public class HttpRequestBody {

    private final String contentType;
    private final String content;

    public HttpRequestBody(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }
}
