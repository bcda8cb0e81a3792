package com.tt.frontendapiinterface;

/**
 * Receives the answer of an api call: the callback id the call came with and the JSON result.
 */
public interface ApiHandlerCallback {
    void callback(int callbackId, String result);
}
