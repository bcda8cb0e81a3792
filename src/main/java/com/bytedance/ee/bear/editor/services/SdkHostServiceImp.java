package com.bytedance.ee.bear.editor.services;

import android.app.Application;
import android.os.Bundle;
import android.os.IBinder;

import com.bytedance.ee.bear.contract.AbsHostService;
import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.contract.HostServiceProxy;
import com.bytedance.ee.log.Log;

/**
 * The host service when the editor runs inside a host app: each call goes to the host through the
 * binder the host handed over ({@link com.bytedance.ee.bear.editor.DocEditor#setSdkHostBinder}).
 * Before the host has handed one over, calls are logged and dropped.
 */
public class SdkHostServiceImp extends AbsHostService {

    private static volatile IBinder hostBinder;

    public static void setHostBinder(IBinder binder) {
        hostBinder = binder;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void destroy() {
    }

    private HostService host() {
        IBinder binder = hostBinder;
        if (binder == null) {
            Log.w("SdkHostServiceImp", "no host binder set");
            return null;
        }
        return new HostServiceProxy().getHostService(binder);
    }

    @Override
    public void sendEvent(String name, String eventJson) {
        HostService host = host();
        if (host != null) {
            host.sendEvent(name, eventJson);
        }
    }

    @Override
    public void goToProfileMain(String userId) {
        HostService host = host();
        if (host != null) {
            host.goToProfileMain(userId);
        }
    }

    @Override
    public Bundle doCommand(Bundle bundle) {
        HostService host = host();
        return host == null ? null : host.doCommand(bundle);
    }

    @Override
    public void notifyAnnouncementChange(String appType, String objToken, boolean isVisible) {
        HostService host = host();
        if (host != null) {
            host.notifyAnnouncementChange(appType, objToken, isVisible);
        }
    }
}
