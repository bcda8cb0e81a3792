package com.tt.miniapphost;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;

/**
 * Makes the handler of an api the host adds, or null for an api it does not know.
 */
public interface ExtApiHandlerCreator {
    ApiHandler create(String event, String params, int callbackId, ApiHandlerCallback callback);
}
