package com.bytedance.ee.bridge.client;

/**
 * One message from JS. Subclasses parse its text; a response to a request carries the request's
 * method (its id) as responseId, a notification none.
 */
public abstract class AbsJSResponse {

    public abstract void parse(String message);

    public abstract String getResponseId();
}
