/*
 * Connects to a push channel in another component through a binder and routes incoming push
 * messages to callbacks registered per message type. init queries a content provider built from
 * the app package name, takes a BinderParcel from the cursor extras, wraps its binder as an
 * Iwschannel and registers one push listener. Listeners live in a map guarded by this object's
 * monitor. The push callback reads the map under that lock and broadcasts outside it. sendMessage
 * only works after init has obtained the channel.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AbsFrontierService;
import com.bytedance.ee.bear.contract.BinderIPushReceiveCallback;
import com.bytedance.ee.bear.contract.FrontierService;
import com.bytedance.ee.bear.contract.push.WsBaseBean;
import com.bytedance.ee.bear.contract.push.WsResponseBean;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.DebugChecker;
import com.ss.android.lark.wschannel.service.BinderParcel;
import com.ss.android.lark.wschannel.service.IPushListener;
import com.ss.android.lark.wschannel.service.Iwschannel;

import java.util.HashMap;

public class SdkFrontierServiceImpl extends AbsFrontierService {

    /**
     * Maps each message type to its callbacks. The HashMap is not thread-safe, so every access
     * holds this object's lock, through the synchronized methods or the block inside onPush.
     */
    private HashMap<String, RemoteCallbackList<BinderIPushReceiveCallback>> pushReceiveListeners;
    /**
     * Stays null unless every step of init succeeds; sendMessage checks for that.
     */
    private Iwschannel wsChannel;

    public SdkFrontierServiceImpl() {
        Log.logInfo("SdkFrontierServiceImpl", "SdkFrontierServiceImpl construction!!");
        pushReceiveListeners = new HashMap<>();
    }

    @Override
    public void init(Application application) {
        Log.logInfo("SdkFrontierServiceImpl", "SdkFrontierServiceImpl init");
        Uri CONTENT_URI;
        if (DebugChecker.isDebuggable(application)) {
            CONTENT_URI = Uri.parse("content://" + application.getPackageName() + ".debug" + ".improvider");
        } else {
            CONTENT_URI = Uri.parse("content://" + application.getPackageName() + ".improvider");
        }
        Log.logInfo("SdkFrontierServiceImpl", "uri is:" + CONTENT_URI);
        Cursor cursor;
        try {
            Log.logInfo("SdkFrontierServiceImpl", "uri is:" + CONTENT_URI);
            // The query can throw or return null when no matching provider exists; both cases
            // leave the channel unset.
            cursor = application.getContentResolver().query(CONTENT_URI, null, null, null, null);
        } catch (Exception e) {
            cursor = null;
            Log.logInfo("SdkFrontierServiceImpl", "can not find cursor");
            Log.logError("SdkFrontierServiceImpl", e);
        }
        if (cursor != null) {
            Log.logInfo("SdkFrontierServiceImpl", "cursor is not null");
            IBinder bind = fetchBinder(cursor);
            // Closed right after the binder is read, so the cursor never leaks, even when no
            // binder is found.
            cursor.close();
            if (bind != null) {
                Log.logInfo("SdkFrontierServiceImpl", "binder is not null");
                wsChannel = com.ss.android.lark.wschannel.service.Iwschannel.Stub.asInterface(bind);
                if (wsChannel != null) {
                    // The push listener is registered only when a channel exists.
                    bindPushReceive();
                } else {
                    Log.logInfo("SdkFrontierServiceImpl", "mWsChannel is null!!");
                }
            } else {
                Log.logInfo("SdkFrontierServiceImpl", "cursor bind is null!!");
            }
        } else {
            Log.logInfo("SdkFrontierServiceImpl", "cursor bind is null!!");
        }

    }


    @Override
    public void destroy() {

    }

    @Override
    public synchronized void addPushReceiveListener(BinderIPushReceiveCallback callback) {
        if (callback == null) {
            return;
        }
        RemoteCallbackList<BinderIPushReceiveCallback> listeners;
        // Reuses the list that already exists for this type or starts a new one. Putting it back
        // afterwards is harmless when the list already exists.
        if ((listeners = pushReceiveListeners.get(callback.getType())) == null) {
            listeners = new RemoteCallbackList<>();
        }
        // RemoteCallbackList ignores a second registration of the same binder, so duplicate
        // callbacks are delivered once.
        listeners.register(callback);
        pushReceiveListeners.put(callback.getType(), listeners);
    }

    @Override
    public synchronized void removeAllPushReceiveListener(String type) {
        // Removes every callback of the type at once; a type with no list is a no-op.
        pushReceiveListeners.remove(type);
    }

    @Override
    public void sendMessage(String msg) {
        // Does nothing if init did not set wsChannel. Only RemoteException is caught here.
        if (wsChannel == null) {
            Log.logInfo("SdkFrontierServiceImpl", "mWsChannel is null!!");
            return;
        }
        try {
            // The two numeric arguments are fixed for every message; only the text varies.
            wsChannel.sendFrontierRequest(1, 2, msg);
        } catch (RemoteException e) {
            Log.logError("SdkFrontierServiceImpl", e);
        }
    }

    private IBinder fetchBinder(Cursor cursor) {
        IBinder bind = null;
        try {
            // Any failure here, such as missing extras, a missing parcel or a null BinderParcel,
            // is caught and makes the method return null.
            Bundle extra = cursor.getExtras();
            // The Bundle needs this class loader to unparcel BinderParcel, which the default
            // loader may not find.
            extra.setClassLoader(BinderParcel.class.getClassLoader());
            BinderParcel binderParcel = extra.getParcelable("service_channel");
            bind = binderParcel.getBinder();
        } catch (Exception e) {
            Log.logError("SdkFrontierServiceImpl", e);
        }
        return bind;
    }

    private void bindPushReceive(){
        try {
            Log.logInfo("SdkFrontierServiceImpl", "bindWebSockPushReceive");
            wsChannel.addPushListener(new IPushListener.Stub() {
                @Override
                public boolean onPush(int service, int payloadType, String payload) throws RemoteException {
                    Log.logInfo("SdkFrontierServiceImpl", "service = " + service + ", payloadType = " + payloadType + ", payload = " + payload);
                    Log.logInfo("SdkFrontierServiceImpl", "service = " + service + ", payloadType = " + payloadType + ", payload = " + payload);
                    Log.logVerbose("SdkFrontierServiceImpl", "service = " + service + ", payloadType = " + payloadType + ", payload = " + payload);
                    // The payload is parsed twice: the outer response bean, then its body, to read
                    // the type. Callbacks receive the body string, not the raw payload.
                    WsResponseBean wsResponseBean = WsResponseBean.parseBean(payload);
                    if (wsResponseBean != null && !TextUtils.isEmpty(wsResponseBean.getBody())) {
                        WsBaseBean wsBaseBean = WsBaseBean.parseBean(wsResponseBean.getBody());
                        if (wsBaseBean == null) {
                            // Messages without a type bean are dropped; those with an empty body
                            // are never parsed.
                            return false;
                        }
                        String type = wsBaseBean.getType();
                        RemoteCallbackList<BinderIPushReceiveCallback> callbackList;
                        // The lock covers only the map read, so slow callbacks do not block adding
                        // or removing listeners.
                        synchronized (SdkFrontierServiceImpl.this) {
                            callbackList = pushReceiveListeners.get(type);
                        }
                        if (callbackList != null) {
                            // beginBroadcast returns the number of live callbacks and must be
                            // paired with finishBroadcast, which the finally block guarantees even
                            // when a callback throws.
                            int n = callbackList.beginBroadcast();
                            try {
                                // a failing callback ends the broadcast for the remaining ones
                                try {
                                    for (int i = 0; i < n; i++) {
                                        ((FrontierService.IPushReceiveCallback) callbackList.getBroadcastItem(i))
                                                .onReceiveAsync(wsResponseBean.getBody());
                                    }
                                } catch (Exception e) {
                                    Log.logError("SdkFrontierServiceImpl", e);
                                }
                            } finally {
                                callbackList.finishBroadcast();
                            }

                        }
                    }
                    // Returns false on every path, whether or not a callback handled the message.
                    return false;
                }
            });
        } catch (RemoteException e) {
            Log.logInfo("test", "mWsChannel add throw expcetion!");
            Log.logError("SdkFrontierServiceImpl", e);
        }
    }
}
