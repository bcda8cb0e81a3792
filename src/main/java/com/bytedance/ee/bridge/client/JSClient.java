/*
 * Builds a BridgeEngine and a JSBridgeConnector from the Builder's settings and exposes connection
 * control, listener registration, activity lifecycle forwarding and request creation. call wraps a
 * request in a JSCall bound to this client, which can reach the connector, dispatcher and timeouts
 * through the package-private getters. The response factory and application are required; the
 * dispatcher falls back to a new JSDispatcher.
 */
package com.bytedance.ee.bridge.client;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ee.bridge.BridgeEngine;

/**
 * 封装 Native 与 RN 之间的通信
 */
public class JSClient {

    private IResponseFactory responseFactory;
    private long connectTimeout;
    private long requestTimeout;

    private JSBridgeConnector connector;
    private IJSDispatcher dispatcher;

    private JSClient(Builder builder) {
        // Fails with a NullPointerException before any engine work when the factory or application
        // is missing.
        checkNotNull(builder.responseFactory);
        checkNotNull(builder.application);
        // The Builder has no setters for these, so they are always 6_000 and 20_000.
        connectTimeout = builder.connectTimeout;
        requestTimeout = builder.requestTimeout;
        BridgeEngine.Builder engineBuilder = new BridgeEngine.Builder();
        engineBuilder.setApplication(builder.application);
        engineBuilder.setDebug(builder.debug);
        engineBuilder.setModuleName(builder.moduleName);
        engineBuilder.setBundleName(builder.bundleName);
        this.responseFactory = builder.responseFactory;
        // The Builder has no dispatcher setter, so this branch always creates a JSDispatcher.
        if (builder.dispatcher == null) {
            this.dispatcher = new JSDispatcher();
        } else {
            this.dispatcher = builder.dispatcher;
        }
        // Building the engine runs SoLoader.init; nothing starts until connect is called.
        this.connector = new JSBridgeConnector(engineBuilder.build(), dispatcher, responseFactory);
    }

    public IJSCall call(AbsJSRequest request) {
        return new JSCall(this, request);
    }

    /**
     * May be called from any thread; the connector moves the work to the main thread.
     */
    public void connect() {
        connector.connect();
    }

    public void disconnect() {
        connector.disconnect();
    }

    public void addEventListener(JSBridgeConnector.JSBridgeConnectorEvent event) {
        connector.addEventListener(event);
    }

    public void removeEventListener(JSBridgeConnector.JSBridgeConnectorEvent event) {
        connector.removeEventListener(event);
    }

    IJSDispatcher getDispatcher() {
        return dispatcher;
    }

    JSBridgeConnector getConnector() {
        return connector;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public void onActivityResume(Activity activity) {
        connector.onActivityResume(activity);
    }

    public void onActivityPause(Activity activity) {
        connector.onActivityPause(activity);
    }

    /**
     * Goes to BridgeEngine.resume, which may recreate the context and so lead to another
     * onConnected.
     */
    public void resume() {
        connector.onResume();
    }

    /**
     * Builder
     */
    public static class Builder {

        private Application application;
        private String moduleName;
        private String bundleName;
        private boolean debug;
        private IResponseFactory responseFactory;
        private long connectTimeout = 6_000L;
        private long requestTimeout = 20_000L;
        private IJSDispatcher dispatcher;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setBundleName(String bundleName) {
            this.bundleName = bundleName;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder setResponseFactory(IResponseFactory responseFactory) {
            this.responseFactory = responseFactory;
            return this;
        }

        public JSClient build() {
            return new JSClient(this);
        }

    }


    /**
     * Shared by the required Builder fields; the message does not say which one was null.
     */
    private void checkNotNull(Object p) {
        if (p == null) {
            throw new NullPointerException("jsclient build npe");
        }
    }
}
