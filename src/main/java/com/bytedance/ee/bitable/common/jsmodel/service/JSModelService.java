/*
 * Owns one JS client session for a base token. start() loads JS resources, then connects the
 * client and listens for its events. stop() disposes the load, sends a stop command, and
 * disconnects once that command finishes or fails. The data and edit providers share the same
 * client. Connection changes are fanned out to JSModelObserver instances, and JS-to-native notify
 * responses are handed to a JSNotifyManager.
 */
package com.bytedance.ee.bitable.common.jsmodel.service;

import android.app.Activity;

import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bear.facade.common.BaseApplication;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSResponse;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.services.jsres.GeckoRes;
import com.bytedance.ee.bitable.common.services.jsres.IGeckoResUpdate;
import com.bytedance.ee.bridge.client.JSBridgeConnector;
import com.bytedance.ee.bridge.client.JSClient;
import com.bytedance.ee.log.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JSModelService implements JSBridgeConnector.JSBridgeConnectorEvent<JSResponse> {

    private String baseToken;
    private JSClient jsClient;
    private JSDataProvider dataProvider;
    private IGeckoResUpdate geckoResUpdate;
    private GeckoRes geckoRes;
    private JSBaseEditProvider editProvider;

    /**
     * Guarded by synchronizing on the set itself; notifications iterate over a copy.
     */
    private Set<JSModelObserver> observers = new HashSet<>(1);

    private JSNotifyManager notifyManager = new JSNotifyManager();
    private Disposable subscription;
    /**
     * Set by the first releaseGeckoRes call, so geckoResUpdate.release runs at most once per
     * instance. That first call comes from whichever happens first: connect, disconnect or stop.
     * The flag persists across restart.
     */
    private boolean released;

    JSModelService(
            BaseApplication application,
            String baseToken
    ) {
        this.baseToken = baseToken;
        geckoResUpdate = application.getService(ModuleSingletonService.class).getSingleton(IGeckoResUpdate.class);
        // Both the resource updater and the client come from module-wide singletons, and the two
        // providers below wrap this same client.
        jsClient = application.getService(ModuleSingletonService.class).getSingleton(RNProvider.class).acquireClient();
        dataProvider = new JSDataProvider(jsClient);
        editProvider = new JSBaseEditProvider(jsClient);
    }

    public void start() {
        Log.i("jsmodel->JSModelService", "JSModelService hashcode: " + this.hashCode() + "->start");
        // The load result is stored before connecting, so getGeckoResVersion reflects it by the
        // time the client connects. A load failure is only logged, and the client is then never
        // connected.
        subscription = geckoResUpdate.loadGeckoRes().observeOn(BearSchedulers.getDefaultScheduler()).subscribe(geckoRes -> {
            this.geckoRes = geckoRes;
            Log.i("jsmodel->JSModelService", "geckores path: " + geckoRes.path + "->version: " + geckoRes.version);
            startJSClient();
        }, throwable -> {
            Log.i("jsmodel->JSModelService", "JSModelService hashcode: " + this.hashCode() + "->loadGeckoRes failed: " + throwable);
        });
    }

    public void stop() {
        Log.i("jsmodel->JSModelService", "JSModelService hashcode: " + this.hashCode() + "->stop");
        // subscription is null if start was never called.
        if (subscription != null) {
            subscription.dispose();
        }
        releaseGeckoRes();
        stopJSClient();
    }

    public String getGeckoResVersion() {
        if (geckoRes != null && geckoRes.version != null) {
            return geckoRes.version;
        }
        return "";
    }

    private void releaseGeckoRes() {
        if (!released) {
            geckoResUpdate.release();
            released = true;
        }
    }

    private void startJSClient() {
        Log.i("jsmodel->JSModelService", "JSModelService hashcode: " + this.hashCode() + "->doStartJSClient");
        jsClient.addEventListener(this);
        jsClient.connect();
    }


    private void stopJSClient() {
        stopJSClientWithCallbacks(null, null);
    }
    /**
     * On both success and error of the stop command, the client is disconnected and this listener
     * removed. The matching callback then runs, and null callbacks are skipped.
     */
    private void stopJSClientWithCallbacks(Consumer<JsToNativeMessageWrapper> success, Consumer<Throwable> error) {
        Log.i("jsmodel->JSModelService", "JSModelService hashcode: " + this.hashCode() + "->doStopJSClient");
        getDataProvider().sendStopCommand(baseToken, 4000L)
                .subscribe(it -> {
                    disconnectJSClient();
                    if (success != null) {
                        success.accept(it);
                    }
                }, err -> {
                    disconnectJSClient();
                    if (error != null) {
                        error.accept(err);
                    }
                });

    }

    private void disconnectJSClient() {
        jsClient.disconnect();
        jsClient.removeEventListener(this);
    }

    /**
     * Reconnects whether or not the stop command succeeded. The callback gets true or false for
     * the stop outcome only, not for the new connection.
     */
    public void restart(Consumer<Boolean> callback) {
        Log.i("jsmodel->JSModelService", "JSModelService hashcode: " + this.hashCode() + " restart");
        stopJSClientWithCallbacks(data -> {
            startJSClient();
            if (callback != null) {
                callback.accept(true);
            }
        }, err -> {
            startJSClient();
            if (callback != null) {
                callback.accept(false);
            }
        });
    }

    // 需要和activity生命周期进行绑定
    public void attach(Activity activity) {
        // Forwards resume to the client; detach forwards pause for the same activity.
        jsClient.onActivityResume(activity);
    }

    public void detach(Activity activity) {
        jsClient.onActivityPause(activity);
    }

    @Override
    public void onConnected() {
        Log.i("jsmodel->JSModelService", "JSModelService hashcode: " + this.hashCode() + " jsClient connected");
        // Observers are told before the resource handle is released.
        notifyConnected();
        releaseGeckoRes();
    }

    @Override
    public void onDisconnected() {
        Log.i("jsmodel->JSModelService", "JSModelService hashcode: " + this.hashCode() + " jsClient disconnected");
        notifyDisconnected();
        releaseGeckoRes();
    }

    public JSDataProvider getDataProvider() {
        return dataProvider;
    }

    public JSBaseEditProvider getEditProvider() {
        return editProvider;
    }

    public JSNotifyManager getNotifyManager() {
        return notifyManager;
    }

    public void addObserver(JSModelObserver observer) {
        synchronized (observers) {
            if (observer != null) {
                observers.add(observer);
            }
        }
    }

    public void removeObserver(JSModelObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * Copying under the lock lets observers add or remove themselves during a notification without
     * disturbing the loop.
     */
    private List<JSModelObserver> copyObservers() {
        synchronized (observers) {
            return new ArrayList<>(observers);
        }
    }

    private void notifyConnected() {
        for (JSModelObserver observer : copyObservers()) {
            observer.onJSClientConnected();
        }
    }

    private void notifyDisconnected() {
        for (JSModelObserver observer : copyObservers()) {
            observer.onJSClientDisconnected();
        }
    }

    @Override
    public void onResponse(JSResponse jsResponse) {
        // Only notify messages are dispatched; other responses are ignored here.
        if (jsResponse.getMessageWrapper().isJsToNativeNotify()) {
            Log.i("jsmodel->JSModelService", "jsToNativeNotify->type:" + jsResponse.getMessageWrapper().getJsToNativeMessage().getKindCase());
            notifyManager.dispatch(jsResponse.getMessageWrapper().getJsToNativeNotify());
        }
    }
}
