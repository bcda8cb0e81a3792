/*
 * Turns one request into a Flowable that registers a listener on the client's connector each time
 * it is subscribed. The request is sent either at once or on the first onConnected callback, and
 * the Flowable emits the first response whose id equals the request's method, then completes. A
 * disconnect fails the stream, the timeout swaps in a TimeoutException, and cancelling removes the
 * listener. REQUEST_IDS is shared by every JSCall, so request ids rise across all requests sent.
 */
package com.bytedance.ee.bridge.client;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A request sent through its client's connector. The answer is the first response whose id is the
 * request's method.
 */
class JSCall implements IJSCall {

    /**
     * Process-wide counter: incrementAndGet gives the first send the id 1, the next send 2, and so
     * on across all requests.
     */
    private static final AtomicLong REQUEST_IDS = new AtomicLong();

    private final JSClient client;
    private final AbsJSRequest request;

    JSCall(JSClient client, AbsJSRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public AbsJSRequest request() {
        return request;
    }

    @Override
    public Flowable<AbsJSResponse> execute() {
        return execute(client.getRequestTimeout());
    }

    @Override
    public Flowable<AbsJSResponse> execute(long timeoutMillis) {
        // defer reads the connector and its state on each subscription rather than when execute is
        // called, so a Flowable kept and subscribed later picks its timeout from the state at that
        // moment.
        return Flowable.defer(() -> {
            JSBridgeConnector connector = client.getConnector();
            // Not connected yet: the request waits for the connection (which its owner starts) for
            // the connect timeout on top of the request's.
            long timeout = connector.getState() == 3 ? timeoutMillis : client.getConnectTimeout() + timeoutMillis;
            // For example, a connect timeout of 5000 and a timeoutMillis of 3000 give 8000 when
            // the state is not 3, and 3000 when it is.
            return Flowable.<AbsJSResponse>create(emitter -> {
                final String method = request.getMethod();
                // Guards against a double send: the state check below and onConnected may both
                // fire, and only the first compareAndSet wins.
                final AtomicBoolean sent = new AtomicBoolean();
                JSBridgeConnector.JSBridgeConnectorEvent<AbsJSResponse> listener =
                        new JSBridgeConnector.JSBridgeConnectorEvent<AbsJSResponse>() {
                            @Override
                            public void onResponse(AbsJSResponse response) {
                                // Notifications and responses to other requests reach this
                                // listener too; only a matching id ends the stream, and a null
                                // method never matches.
                                if (method != null && method.equals(response.getResponseId())) {
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onConnected() {
                                if (sent.compareAndSet(false, true)) {
                                    send(connector);
                                }
                            }

                            @Override
                            public void onDisconnected() {
                                // tryOnError, unlike onError, drops a disconnect that arrives
                                // after the stream has ended or been cancelled instead of
                                // reporting it as undeliverable.
                                emitter.tryOnError(new IllegalStateException("js bridge disconnected: " + method));
                            }
                        };
                // The listener is added before the state check, so a connection made in between
                // still reaches onConnected.
                connector.addEventListener(listener);
                emitter.setCancellable(() -> connector.removeEventListener(listener));
                if (connector.getState() == 3 && sent.compareAndSet(false, true)) {
                    send(connector);
                }
            }, BackpressureStrategy.BUFFER)
                    .timeout(timeout, TimeUnit.MILLISECONDS, Flowable.error(
                            new TimeoutException("js request timeout: " + request.getMethod())));
        });
    }

    private void send(JSBridgeConnector connector) {
        // Each send stamps a fresh id and time on the request object before its payload is taken,
        // so sending the same request again on a new subscription gives it a new id.
        request.setRequestId(REQUEST_IDS.incrementAndGet());
        request.setTimestamp(System.currentTimeMillis());
        connector.sendMessage(request.getPayload());
    }
}
