/*
 * Remote contract for sending messages and managing push listeners. Each listener is passed as a
 * binder callback built on the nested interface, which reports its type and receives push payload
 * strings.
 */
package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.NoRegister;
import com.bytedance.ee.bear.binder.annotation.RemoteService;

@RemoteService
public interface FrontierService {
    void sendMessage(String params);

    void addPushReceiveListener(BinderIPushReceiveCallback callback);

    /**
     * Removal is keyed by a command id string rather than by listener instance.
     */
    void removeAllPushReceiveListener(String commandId);

    @NoRegister
    @RemoteService
    interface IPushReceiveCallback {
        String getType();

        void onReceiveAsync(String pushData);
    }
}
