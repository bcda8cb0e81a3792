package com.bytedance.ee.bridge.client;

/**
 * Makes the response object each message from JS is parsed into.
 */
public interface IResponseFactory {
    AbsJSResponse createResponse();
}
