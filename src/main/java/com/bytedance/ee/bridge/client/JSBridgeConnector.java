/*
 * Drives a BridgeEngine through three states and passes engine events to registered
 * JSBridgeConnectorEvent listeners. connect and disconnect hop to the main thread before touching
 * state; the engine calls onReady when a context is ready, and this object then registers itself
 * on the BridgeConnector and notifies listeners of onConnected. Incoming messages reach
 * onDataChanged, are turned into responses by the IResponseFactory on the IJSDispatcher, and go to
 * each listener through a copy of the listener list.
 */
package com.bytedance.ee.bridge.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ee.bridge.BridgeEngine;
import com.bytedance.ee.bridge.connectormodule.BridgeConnector;
import com.bytedance.ee.bridge.connectormodule.IDataChangeListener;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class JSBridgeConnector implements BridgeEngine.BridgeEngineEventListener, IDataChangeListener {

    private final BridgeEngine engine;
    private final IJSDispatcher dispatcher;
    private final IResponseFactory responseFactory;
    private BridgeConnector connector;

    // 1: disconnected, 2: connecting, 3: connected
    private AtomicInteger state = new AtomicInteger(1);
    /**
     * Guarded by synchronizing on the list itself; notifications iterate over copies.
     */
    private List<JSBridgeConnectorEvent> listeners = new ArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "RNBridge->JSBridgeConnector";

    /**
     * Empty: traffic is handled only through onDataChanged.
     */
    @Override
    public void onDataReceived(String data) {

    }

    public interface JSBridgeConnectorEvent<T extends AbsJSResponse> {
        /**
         * response 回调
         *
         * @param response
         */
        void onResponse(T response);

        void onConnected();

        void onDisconnected();
    }

    JSBridgeConnector(BridgeEngine engine, IJSDispatcher dispatcher, IResponseFactory responseFactory) {
        this.engine = engine;
        this.dispatcher = dispatcher;
        this.responseFactory = responseFactory;
    }

    /**
     * 在主线程启动引擎，引擎就绪后触发 onConnected
     */
    public void connect() {
        // Off the main thread the work is posted, so getState may still read 1 right after connect
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doConnect();
        } else {
            mainHandler.post(() -> {
                doConnect();
            });
        }
    }

    private void doConnect() {
        // Acts only from state 1. Example: two quick connect calls move 1 to 2 once and start the
        // engine once; the second sees 2 and returns.
        if (state.get() == 1) {
            state.set(2);
            engine.startReactInstance(this);
        }
    }

    public void disconnect() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doDisconnect();
        } else {
            mainHandler.post(() -> {
                doDisconnect();
            });
        }
    }

    private void doDisconnect() {
        // The engine is destroyed in every state, but removing this listener and onDisconnected
        // happen only from state 3; from 2, listeners get no callback before state returns to 1.
        engine.destroy();
        if (state.get() == 3) {
            engine.getConnector().removeEventListener(this);
            notifyDisconnected();
        }
        state.set(1);
    }

    @Override
    public void onReady() {
        BridgeConnector c = engine.getConnector();
        // Accepts the first ready signal while connecting, or a later one whose BridgeConnector
        // differs from the stored one, as after a recreated context. After disconnect, state 1
        // with an unchanged connector makes the signal ignored.
        if (state.get() == 2 || (this.connector != null && !this.connector.equals(c))) {
            connector = c;
            state.set(3);
            engine.getConnector().addEventListener(this);
            notifyConnected();
        }
    }

    public void onResume() {
        engine.resume();
    }

    public int getState() {
        return state.get();
    }

    /**
     * Needs a prior onReady; before it the engine's connector is null.
     */
    void sendMessage(String message) {
        engine.getConnector().sendMessage(message);
    }

    @Override
    public void onDataChanged(final String message) {
        // Null or empty messages are dropped before any dispatch.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        dispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                // Runs on the dispatcher; a null response from the factory is only logged and
                // listeners hear nothing.
                AbsJSResponse response = responseFactory.createResponse();
                if (response != null) {
                    response.parse(message);
                    dispatchResponse(response);
                    Log.logInfo(TAG,"responseId: "+response.getResponseId());
                }else {
                    Log.logInfo(TAG,"response is null ");
                }
            }
        });
    }

    /**
     * Copying under the lock lets callbacks add or remove listeners without a
     * ConcurrentModificationException and without holding the lock during callbacks.
     */
    private List<JSBridgeConnectorEvent> getListenersSnapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private void notifyDisconnected() {
        for (JSBridgeConnectorEvent listener : getListenersSnapshot()) {
            listener.onDisconnected();
        }
    }

    /**
     * Listeners are raw types, so each must accept whatever AbsJSResponse type the factory
     * creates.
     */
    @SuppressWarnings("unchecked")
    private void dispatchResponse(AbsJSResponse response) {
        for (JSBridgeConnectorEvent listener : getListenersSnapshot()) {
            listener.onResponse(response);
        }
    }

    private void notifyConnected() {
        for (JSBridgeConnectorEvent listener : getListenersSnapshot()) {
            listener.onConnected();
        }
    }

    void addEventListener(JSBridgeConnectorEvent jsBridgeConnectorEvent) {
        synchronized (listeners) {
            if (jsBridgeConnectorEvent != null) {
                // Null and duplicate listeners are skipped, so each listener gets each event once.
                if (!listeners.contains(jsBridgeConnectorEvent)) {
                    listeners.add(jsBridgeConnectorEvent);
                }
            }
        }
    }

    void removeEventListener(JSBridgeConnectorEvent jsBridgeConnectorEvent) {
        synchronized (listeners) {
            // Removing an unknown listener leaves the list unchanged.
            listeners.remove(jsBridgeConnectorEvent);
        }
    }

    void onActivityResume(Activity activity) {
        engine.onActivityResume(activity);
    }

    void onActivityPause(Activity activity) {
        engine.onActivityPause(activity);
    }
}
